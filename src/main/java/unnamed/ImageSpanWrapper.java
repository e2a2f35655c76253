package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws a drawable in place of the spanned text, centred on the line, with padding pixels of space
 * on each side (AppHelpers3.buildIconLabel's icons in front of list labels).
 */
public final class ImageSpanWrapper extends ReplacementSpan {
    public final int padding;
    public final Drawable drawable;

    public ImageSpanWrapper(int padding, Drawable drawable) {
        this.padding = padding;
        this.drawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return drawable.getBounds().width() + 2 * padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int height = drawable.getBounds().height();
        canvas.save();
        canvas.translate(x + padding, top + (bottom - top - height) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
