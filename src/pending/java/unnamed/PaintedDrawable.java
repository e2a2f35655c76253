/*
 * An abstract base holding fill, stroke and text paints plus a DrawableSource; subclasses must
 * implement drawContent to draw onto a Canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class PaintedDrawable extends ActionQueueBase {
    
    public Paint fillPaint;
    public Paint strokePaint;
    public DrawableSource drawable;
    public Paint textPaint;
    
    public abstract void drawContent(Canvas canvas);
    
    public PaintedDrawable(Object object) {
        super(object);
    }
}
