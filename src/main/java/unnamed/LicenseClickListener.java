package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The buttons of the live view's invalid-licence dialog (DispatchRunnable3 task 24): kind 0 "Buy"
 * opens the app's store page (no purchase happens here), kind 1 "Exit" closes the activity.
 */
public final class LicenseClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final byte kind;

    public LicenseClickListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ActivityHelper.openUrl(this.activity, "market://details?id=" + this.activity.getPackageName());
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
