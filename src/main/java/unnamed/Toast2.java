package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.Toast;

/**
 * A toast that, unless told otherwise, replaces the one shown before it, so quick repeats do not queue up.
 * cancelable=false keeps this one from being replaced by the next; emphasized shows the text in bold.
 */
public final class Toast2 {
    private static Toast2 current;

    public final Context context;
    public final CharSequence text;
    public final int duration;
    public boolean cancelable = true;
    public boolean emphasized;
    private Toast toast;

    private Toast2(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public static Toast2 makeText(Context context, CharSequence text, int duration) {
        return new Toast2(context, text, duration);
    }

    public static Toast2 make(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public void show() {
        CharSequence shown = text;
        if (emphasized && text != null) {
            SpannableString bold = new SpannableString(text);
            bold.setSpan(new StyleSpan(Typeface.BOLD), 0, bold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shown = bold;
        }
        synchronized (Toast2.class) {
            Toast2 previous = current;
            if (previous != null && previous.cancelable && previous.toast != null) {
                previous.toast.cancel();
            }
            toast = Toast.makeText(context, shown, duration);
            current = this;
        }
        toast.show();
    }
}
