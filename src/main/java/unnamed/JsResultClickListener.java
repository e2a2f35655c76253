/*
 * Dialog click handler that settles a pending WebView JavaScript dialog: action 0 cancels the
 * JsResult, and any other value confirms it.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final byte action;

    public JsResultClickListener(JsResult result, byte action) {
        this.action = action;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                result.cancel();
                break;
            // Any non-zero action, including a negative byte, confirms.
            default:
                result.confirm();
                break;
        }
    }
}
