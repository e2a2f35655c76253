/*
 * Runs one cleanup or follow-up action when a dialog is dismissed, with the kind byte choosing the
 * branch and the shared target cast to the type that branch expects. Kinds 0 to 6 each have their
 * own case, and any other value falls to the scanner-menu branch. A target of the wrong type fails
 * with ClassCastException only at dismissal time.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.MenuItem;

import com.dalralix.dvr.activity.LoginGoogleDriveActivity;
import com.dalralix.dvr.activity.LoginOneDriveActivity;
import com.dalralix.dvr.activity.PermissionsActivity;
import com.karumi.dexter.PermissionToken;
import com.selsavo.ui.widget.ImageLayout;

public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    public final Object target;
    public final byte kind;

    public DismissDispatcher(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ((CloudCameraSetupHelper) this.target).executor.shutdownNow();
                return;
            case 1:
                int layoutDefault = ImageLayout.DEFAULT_ZERO;
                // The ImageLayout must sit in a BaseActivity context, because the permission
                // request needs that activity.
                BaseActivity baseActivity = (BaseActivity) ((ImageLayout) this.target).getContext();
                baseActivity.getClass();
                CommonUtils.requestCameraPermission(baseActivity);
                return;
            case 2:
                LoginGoogleDriveActivity loginGoogleDriveActivity = (LoginGoogleDriveActivity) this.target;
                int resultCode = LoginGoogleDriveActivity.DEFAULT_RESULT_CODE;
                // Closing the dialog ends the activity through its own finishing method with a
                // null result and false.
                loginGoogleDriveActivity.finishWithResult(null, false);
                return;
            case 3:
                LoginOneDriveActivity loginOneDriveActivity = (LoginOneDriveActivity) this.target;
                int flag = LoginOneDriveActivity.DEFAULT_FLAG;
                loginOneDriveActivity.finishLogin(null, false);
                return;
            case 4:
                CloudLoginDialog refreshHost = (CloudLoginDialog) this.target;
                // Removes any queued refresh runnable so it stops reposting to the main thread
                // once the dialog is gone.
                refreshHost.mainHandler.removeCallbacks(refreshHost.refreshHandler);
                return;
            case 5:
                ((PermissionToken) this.target).cancelPermissionRequest();
                return;
            case 6:
                PermissionsActivity permissionsActivity = (PermissionsActivity) this.target;
                // Requests only when not yet granted; the result arrives in
                // onRequestPermissionsResult with request code 0.
                if (permissionsActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    Log.i("j00", "Asking to grant WRITE_EXTERNAL_STORAGE permission");
                    permissionsActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                    return;
                }
                return;
            default:
                ScannerFragment scanMenuHost = (ScannerFragment) this.target;
                // Unchecks the advanced-mode item only while no scan runs; a null item, as before
                // the menu exists, is skipped.
                if (!scanMenuHost.isScanning()) {
                    MenuItem menuItem = scanMenuHost.advancedModeItem;
                    if (menuItem != null) {
                        menuItem.setChecked(false);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
