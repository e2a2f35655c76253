/*
 * A runnable whose mode is picked by the constructor. The one-argument form focuses the edit text
 * and posts a follow-up task to it. The two-argument form only changes the edit text's input type.
 */
package unnamed;

import android.widget.EditText;

public final class EditTextFocusRunnable implements Runnable {
    public final byte mode;
    public final EditText editText;

    public EditTextFocusRunnable(EditText editText) {
        this.mode = 0;
        this.editText = editText;
    }

    public EditTextFocusRunnable(CameraLoginDialogs dialogs, EditText editText) {
        this.mode = 1;
        this.editText = editText;
    }

    @Override
    public void run() {
        byte m = this.mode;
        EditText et = this.editText;
        // Only 0 or 1 is ever set, and any non-zero value takes the input-type branch.
        switch (m) {
            case 0: {
                et.requestFocus();
                et.post(new EditTextTask(et, (byte) 1));
                break;
            }
            default: {
                et.setInputType(145);
                break;
            }
        }
    }
}
