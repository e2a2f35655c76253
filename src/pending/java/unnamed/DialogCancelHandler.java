/*
 * One cancel listener whose byte kind picks the action. Kind 0 calls onCancel on the target with
 * its N0 dialog when that is non-null, kind 1 performs a DialogAction, and kinds 2 and 3 cancel a
 * JavaScript alert result or prompt result. Any other kind dismisses a DialogController. The
 * target is cast per kind without checks, so a mismatch throws ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final byte kind;
    public final Object target;

    public DialogCancelHandler(Object value, byte type) {
        kind = type;
        target = value;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        byte type = kind;
        Object value = target;
        switch (type) {
            case 0:
                androidx.fragment.app.g dialogFragment = (androidx.fragment.app.g) value;
                Dialog dialog = dialogFragment.N0;
                if (dialog != null) {
                    dialogFragment.onCancel(dialog);
                    return;
                }
                return;
            case 1:
                DialogAction action = (DialogAction) value;
                action.perform();
                return;
            case 2:
                JsResult jsResult = (JsResult) value;
                jsResult.cancel();
                return;
            case 3:
                JsPromptResult jsPromptResult = (JsPromptResult) value;
                jsPromptResult.cancel();
                return;
            default:
                DialogController controller = (DialogController) value;
                // A null controller is ignored instead of failing.
                if (controller != null) {
                    controller.dismiss();
                    return;
                }
                return;
        }
    }
}
