/*
 * Draws the inherited ColorTarget content everywhere except inside a rectangle held in a
 * ClipState, until mutate swaps in a new state. The constructor never sets clipState, so it must
 * be assigned before drawing, setClipBounds or mutate.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ClipRectDrawable extends ColorTarget {
    public static final int DEFAULT_CLIP;
    public ClipState clipState;

    static {
        DEFAULT_CLIP = 0;
    }

    public ClipRectDrawable(ShapeState state) {
        super(state);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if(this.clipState.clipBounds.isEmpty()) {
            super.drawContent(canvas);
        }
        else {
            canvas.save();
            canvas.clipOutRect(this.clipState.clipBounds);
            super.drawContent(canvas);
            canvas.restore();
        }
    }

    public final void setClipBounds(float left, float top, float right, float bottom) {
        // Updates the rectangle in place and invalidates only when a coordinate differs, so
        // repeating the same bounds causes no redraw. Any other holder of the same clipState
        // object sees the new bounds.
        RectF rectF = this.clipState.clipBounds;
        if(left != rectF.left || top != rectF.top || right != rectF.right || bottom != rectF.bottom) {
            rectF.set(left, top, right, bottom);
            this.invalidateSelf();
        }
    }

    @Override
    public final Drawable mutate() {
        this.clipState = new ClipState(this.clipState);
        return this;
    }
}
