/*
 * Draws one indicator dot as a circle at centerX, centerY, taking radius, stroke, colors and
 * animation type from the selected holder's DotConfig. Nothing is drawn unless normalDrawable is
 * set. The type and the flag passed to draw decide scaling, and currentPosition against
 * selectedPosition decides color and paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class DotDrawer {
    public DotDrawable activeDrawable;
    public DotDrawable idleDrawable;
    public DotDrawable highlightDrawable;
    public DotDrawable selectedDrawable;
    public DotDrawable unselectedDrawable;
    public DotDrawable normalDrawable;
    public DotHolder selectedHolder;
    public DotHolder unselectedHolder;
    public DotHolder highlightHolder;

    public AnimationState animationState;
    public int centerX;
    public int centerY;

    public int currentPosition;

    public final void draw(Canvas canvas, boolean z) {
        Paint paint;
        if (this.normalDrawable != null) {
            DotHolder dotHolder = this.selectedHolder;
            DotConfig dotConfig = (DotConfig) dotHolder.config;
            float radius = dotConfig.radius;
            int strokeWidth = dotConfig.strokeWidth;
            float scale = dotConfig.scale;
            int color = dotConfig.color;
            int selectedColor = dotConfig.selectedColor;
            int selectedPosition = dotConfig.selectedPosition;
            AnimationType type = dotConfig.getType();
            // SCALE applies the scale when z is false and SCALE_DOWN when z is true; e.g. radius
            // 10 with scale 0.7 draws radius 7.
            if (type == AnimationType.SCALE && !z || type == AnimationType.SCALE_DOWN && z) {
                radius *= scale;
            }
            int position = this.currentPosition;
            if (position == selectedPosition) {
                color = selectedColor;
            }
            // FILL outlines unselected dots with the stroke paint at strokeWidth; the selected
            // dot, and every other type, use the fill paint.
            if (type != AnimationType.FILL || position == selectedPosition) {
                paint = (Paint) dotHolder.fillPaint;
            } else {
                Paint strokePaint = (Paint) dotHolder.strokePaint;
                strokePaint.setStrokeWidth(strokeWidth);
                paint = strokePaint;
            }
            paint.setColor(color);
            canvas.drawCircle(this.centerX, this.centerY, radius, paint);
        }
    }
}
