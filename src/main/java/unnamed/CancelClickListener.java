package unnamed;

import android.content.DialogInterface;

/** Kind 2: a dialog's "Cancel" button cancels the dialog (its cancel listener runs). */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
