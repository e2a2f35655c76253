/*
 * Dialog dismiss listener that clears one CameraLoginDialogs flag picked by kind: 0 clears
 * loginInProgress, 1 clears secondaryOffloadEnabled.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissFlagResetter implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final CameraLoginDialogs target;


    public DismissFlagResetter(CameraLoginDialogs dialogs, byte kind) {
        this.kind = kind;
        this.target = dialogs;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        byte kind = this.kind;
        CameraLoginDialogs dialogs = this.target;
        switch (kind) {
            case 0:
                dialogs.loginInProgress = false;
                break;
            case 1:
                dialogs.secondaryOffloadEnabled = false;
                break;
            // Every other kind, such as 2, lands here and clears verifyDialogShown.
            default:
                dialogs.verifyDialogShown = false;
        }
    }
}
