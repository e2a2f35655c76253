/*
 * Dialog button handler for PermissionsActivity whose behaviour is chosen by the action byte.
 * Action 0 opens the app's system settings. Any other value navigates up and then finishes the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalralix.dvr.activity.PermissionsActivity;

public final class PermissionsDialogListener implements DialogInterface.OnClickListener {

    public final byte action;
    public final PermissionsActivity activity;

    public PermissionsDialogListener(PermissionsActivity permissionsActivity, byte action) {
        this.action = action;
        activity = permissionsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        Activity activity = this.activity;
        switch (action) {
            case 0:
                CommonUtils.openAppSettings(activity);
                return;
            default: {
                int requestCode = PermissionsActivity.requestCode;
                ActivityHelper.navigateUp(activity);
                // Finishing comes after navigateUp, so the activity is still alive while the up
                // navigation is issued.
                activity.finish();
                return;
            }
        }
    }
}
