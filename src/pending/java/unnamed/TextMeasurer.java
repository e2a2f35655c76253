/*
 * Caches the width and ascent of text measured with an anti-aliased TextPaint, and keeps that
 * paint in line with a TextAppearanceSpec. setState marks the cache dirty and notifies a weakly
 * held StateListener2.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class TextMeasurer {
    public final TextPaint paint = new TextPaint(1);
    public final FontCallbackAdapter callback = new FontCallbackAdapter(this, (byte) 1);
    public float width;
    public float ascent;
    public boolean dirty = true;
    public TextAppearanceSpec state;
    public WeakReference viewRef = new WeakReference(null);

    public TextMeasurer(StateListener2 listener) {
        this.viewRef = new WeakReference(listener);
    }

    public final float measureWidth(String str) {
        // The cache is not keyed by the string: while it is not dirty, the width of the last
        // measured text is returned.
        if (this.dirty) {
            measure(str);
        }
        return this.width;
    }

    public final void measure(String str) {
        Paint textPaint = this.paint;
        // Null text sets both width and ascent to 0.
        this.width = str == null ? 0.0f : textPaint.measureText(str, 0, str.length());
        this.ascent = str != null ? Math.abs(textPaint.getFontMetrics().ascent) : 0.0f;
        this.dirty = false;
    }

    public final void setState(TextAppearanceSpec appearance, Context context) {
        // Passing the same appearance object again is ignored.
        if (this.state != appearance) {
            this.state = appearance;
            Reference weakReference = this.viewRef;
            if (appearance != null) {
                FontCallbackAdapter fontCallback = this.callback;
                appearance.updateMeasureState(context, this.paint, fontCallback);
                StateListener2 listener = (StateListener2) weakReference.get();
                if (listener != null) {
                    // Copies the listener's drawable state onto the paint before updateDrawState
                    // is called.
                    this.paint.drawableState = listener.getState();
                }
                this.state.updateDrawState(context, this.paint, fontCallback);
                this.dirty = true;
            }
            // This also runs for a null appearance, so the listener is reset even when no spec
            // applies.
            StateListener2 listener2 = (StateListener2) weakReference.get();
            if (listener2 != null) {
                listener2.reset();
                listener2.onStateChange(listener2.getState());
            }
        }
    }
}
