package unnamed;

import android.view.View;

import com.dalralix.dvr.transfer.ImportCameraSettingsActivity;

public final class ImportActivityListener implements ScopedCallback, ViewInsetsListener {
    public final ImportCameraSettingsActivity activity;

    public ImportActivityListener(ImportCameraSettingsActivity morphology) {
        this.activity = morphology;
    }

    @Override
    public final void onResult(Object obj) {
        int i = ImportCameraSettingsActivity.REQUEST_NONE;
        // The result must be a non-null Boolean. On true the permission snackbar is dismissed and
        // cleared, and the transfer starts only if the activity has started. On false the local
        // network snackbar is shown.
        if (((Boolean) obj).booleanValue()) {
            ActivityRef rectRight = this.activity.permissionSnackbar;
            if (rectRight != null) {
                rectRight.dismiss(3);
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
    public final km8 applyWindowInsets(View view, km8 windowInsetsCompat) {
        int i = ImportCameraSettingsActivity.REQUEST_NONE;
        ls3 insets = windowInsetsCompat.a.h(647);
        // Pads the view by the insets plus 24 dp left and right and 12 dp top and bottom. The
        // insets object is returned unchanged.
        view.setPadding(insets.a + this.activity.dpToPx(24), insets.b + this.activity.dpToPx(12), insets.c + this.activity.dpToPx(24), insets.d + this.activity.dpToPx(12));
        return windowInsetsCompat;
    }
}
