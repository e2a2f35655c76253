package unnamed;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogHolder item;
    public final PasscodeDialog owner;

    public DialogCancelListener(PasscodeDialog dialog, DialogHolder item) {
        this.owner = dialog;
        this.item = item;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        PasscodeDialogListener listener = this.owner.listener;
        if (listener != null) {
            listener.onCancelled(item);
        }
    }
}
