/*
 * Handles a dialog button press with an action chosen by the type byte given at construction;
 * which button was pressed is ignored. Type 0 opens the app settings. Types 1 to 3, and every
 * other value, open preferences with one or two extra strings, and any exception from that is
 * printed and swallowed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class OnPrefDialogClickListener implements DialogInterface.OnClickListener {
    public final byte type;
    public final Context context;
    public OnPrefDialogClickListener(Context context, byte type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;

        switch (this.type) {
            case 0: CommonUtils.openAppSettings(context); break;
            case 1:
                try {
                    ApiUtils.startPrefsWithExtras(context, "com.dalralix.dvr.intent.extra.TELEGRAM_LINK");
                } catch (Exception e) {
                    e.printStackTrace();
                } break;
            case 2:
                try {
                    // Type 2 is the only action that passes two extras.
                    ApiUtils.startPrefsWithExtras(context, "com.dalralix.dvr.intent.extra.CLOUD_LINK",
                            "com.dalralix.dvr.intent.extra.CLOUD_FINISH");
                } catch (Exception e) {
                    e.printStackTrace();
                } break;
            case 3:
                try {
                    ApiUtils.startPrefsWithExtras(context, "com.dalralix.dvr.intent.extra.EMAIL_LINK");
                } catch (Exception e) {
                    e.printStackTrace();
                } break;
            // Every type other than 0 to 3, negative values included, takes this branch.
            default:
                try {
                    ApiUtils.startPrefsWithExtras(context, "com.dalralix.dvr.intent.extra.FTP_LINK");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
