package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.dalralix.dvr.activity.LiveViewActivity;

/**
 * The "Grant" action of the local network permission snackbar (kind 0): the permission was
 * refused, so the app's system settings page is opened where the user can grant it.
 */
public final class PermissionRequestLauncher implements View.OnClickListener {
    public final LiveViewActivity activity;
    public final byte kind;

    public PermissionRequestLauncher(LiveViewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
    }
}
