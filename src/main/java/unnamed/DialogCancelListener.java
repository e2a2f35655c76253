/*
 * Forwards a dialog cancel to the owning PasscodeDialog's listener, passing the AlertDialog given
 * at construction. The listener is read at cancel time, and a null listener means nothing happens.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final AlertDialog item;
    public final PasscodeDialog owner;

    public DialogCancelListener(PasscodeDialog dialog, AlertDialog item) {
        this.owner = dialog;
        this.item = item;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        PasscodeDialogListener listener = this.owner.listener;
        if (listener != null) {
            listener.onDialogCancelled(item);
        }
    }
}
