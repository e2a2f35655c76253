/*
 * Serves ImportCameraSettingsActivity both as the callback for a Boolean activity result and as
 * its window-insets listener, reading and changing the activity's snackbar and started state.
 */
package unnamed;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.snackbar.Snackbar;

import com.dalralix.dvr.transfer.ImportCameraSettingsActivity;

public final class ImportActivityListener implements ActivityResultCallback<Boolean>, OnApplyWindowInsetsListener {
    public final ImportCameraSettingsActivity activity;

    public ImportActivityListener(ImportCameraSettingsActivity morphology) {
        this.activity = morphology;
    }

    @Override
    public final void onActivityResult(Boolean obj) {
        int i = ImportCameraSettingsActivity.REQUEST_NONE;
        // Unboxing throws NullPointerException on a null result. On true the permission snackbar
        // is dismissed and cleared, and the transfer starts only if the activity has started; on
        // false the local-network snackbar is shown.
        if (obj.booleanValue()) {
            Snackbar rectRight = this.activity.permissionSnackbar;
            if (rectRight != null) {
                rectRight.dismiss();
            }
            this.activity.permissionSnackbar = null;
            if (this.activity.started) {
                this.activity.startTransfer();
                return;
            }
            return;
        }
        this.activity.showLocalNetworkSnackbar();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i = ImportCameraSettingsActivity.REQUEST_NONE;
        // Padding is the system bar and cutout insets plus dpToPx(24) at the sides and dpToPx(12)
        // at the top and bottom; the insets are returned unchanged.
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(insets.left + this.activity.dpToPx(24), insets.top + this.activity.dpToPx(12), insets.right + this.activity.dpToPx(24), insets.bottom + this.activity.dpToPx(12));
        return windowInsetsCompat;
    }
}
