package unnamed;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * The action of BackgroundFragment's storage-permission snackbar: with a rationale due it asks for
 * the permission again (the answer comes back to onRequestPermissionsResult), otherwise it opens
 * the app's system settings, where the user has to grant it by hand.
 */
public final class StorageSettingsAction implements View.OnClickListener {
    public final Snackbar snackbar;
    public final boolean askAgain;
    public final BackgroundFragment fragment;
    public final FragmentActivity activity;

    public StorageSettingsAction(Snackbar snackbar, boolean askAgain, BackgroundFragment fragment, FragmentActivity activity) {
        this.snackbar = snackbar;
        this.askAgain = askAgain;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        snackbar.dismiss();
        if (askAgain) {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, BackgroundFragment.REQUEST_CODE_STORAGE);
            return;
        }
        CommonUtils.openAppSettings(activity);
    }
}
