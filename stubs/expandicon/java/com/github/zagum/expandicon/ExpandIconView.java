// Stand-in for ExpandIconView of the unserved expand-arrow view library (com.github.zagum.expandicon).
// Written from its caller: PlaybackTimelineFragment sets the arrow with setState(state, animate)
// and ExpandListener switches it between MORE and LESS. Draws a chevron pointing down (MORE) or
// up (LESS).
package com.github.zagum.expandicon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ExpandIconView extends View {
    public static final int MORE = 0;
    public static final int LESS = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = MORE;
    /** -1 draws the arrow pointing down, +1 pointing up. */
    private float tilt = -1f;

    public ExpandIconView(Context context) {
        this(context, null);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    public int getState() {
        return state;
    }

    public void setState(int state, boolean animate) {
        if (state != MORE && state != LESS) {
            throw new IllegalArgumentException("Unknown state " + state);
        }
        this.state = state;
        float target = state == MORE ? -1f : 1f;
        if (!animate) {
            tilt = target;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(tilt, target);
        animator.setDuration(150);
        animator.addUpdateListener(a -> {
            tilt = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Switches between MORE and LESS. */
    public void switchState(boolean animate) {
        setState(state == MORE ? LESS : MORE, animate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float s = Math.min(w, h) * 0.25f;
        float cx = w / 2f, cy = h / 2f;
        paint.setStrokeWidth(Math.max(2f, s * 0.25f));
        float dy = s * 0.5f * tilt;
        canvas.drawLine(cx - s, cy - dy, cx, cy + dy, paint);
        canvas.drawLine(cx, cy + dy, cx + s, cy - dy, paint);
    }
}
