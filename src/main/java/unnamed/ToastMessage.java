package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * The audio panel's status message (AudioPanel.tracker): set text and the flags, then show().
 * isLong picks the long duration; replaceCurrent lets the next message replace this one at once;
 * isError shows the text in bold.
 */
public final class ToastMessage {
    public final Context context;
    public String text = "";
    public boolean isLong;
    public boolean isError;
    public boolean replaceCurrent = true;

    public ToastMessage(Context context) {
        this.context = context;
    }

    public void show() {
        Toast2 toast = Toast2.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.cancelable = replaceCurrent;
        toast.emphasized = isError;
        toast.show();
    }
}
