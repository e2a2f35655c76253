/*
 * Handles Dexter's result for the storage permission on behalf of a LiveViewActivity. A grant
 * takes a snapshot with the stored action. A permanent denial opens the settings dialog. When a
 * rationale is due, the permission dialog gets the token so the request can go on or stop.
 */
package unnamed;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public final class StoragePermissionListener implements PermissionListener {

    public final LiveViewActivity activity;

    /**
     * Passed unchanged to takeSnapshot once permission is granted.
     */
    public final int action;

    public StoragePermissionListener(LiveViewActivity liveViewActivity, int i) {
        this.activity = liveViewActivity;
        this.action = i;
    }

    @Override
    public final void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        // A denial that is not permanent does nothing.
        if (permissionDeniedResponse.isPermanentlyDenied()) {
            CommonUtils.showSettingsDialog(this.activity, R.string.perm_needed_storage);
        }
    }

    @Override
    public final void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        int[] values = LiveViewActivity.INT_VALUES;
        this.activity.takeSnapshot(this.action);
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        CommonUtils.showPermissionDialog(this.activity, permissionToken, R.string.perm_needed_storage);
    }
}
