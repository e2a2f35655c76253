package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Positive button of PtzControls.showInputDialog: hands the number in the dialog's field to the
 * callback. A field that holds no number does nothing.
 */
public final class InputConfirmListener implements DialogInterface.OnClickListener {
    public final InputCallback callback;
    public final EditText editText;
    public final byte kind;

    public InputConfirmListener(InputCallback callback, EditText editText, byte kind) {
        this.callback = callback;
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Integer value = kotlin.text.StringsKt.toIntOrNull(editText.getText().toString().trim());
        if (value != null) {
            callback.onInput(value);
        }
    }
}
