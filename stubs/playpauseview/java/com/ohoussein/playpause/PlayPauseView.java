// Stand-in for PlayPauseView of the unserved play/pause view library (com.ohoussein.playpause).
// Written from its callers: PlaybackTimelineFragment switches it with change(isPlay, withAnimation)
// and AnimationProperty animates its colour through getColor/setColor. Draws a play triangle or two
// pause bars on a filled circle; the switch fades between them.
package com.ohoussein.playpause;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int color = Color.DKGRAY;
    private boolean isPlay = true;
    /** 0 shows the play triangle, 1 the pause bars. */
    private float progress;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public boolean isPlay() {
        return isPlay;
    }

    /** isPlay true shows the play icon, false the pause icon. */
    public void change(boolean isPlay, boolean withAnimation) {
        this.isPlay = isPlay;
        float target = isPlay ? 0f : 1f;
        if (!withAnimation) {
            progress = target;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            progress = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2f;
        float cx = w / 2f, cy = h / 2f;
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        float s = r * 0.45f;
        if (progress < 1f) {
            paint.setAlpha((int) (255 * (1f - progress)));
            path.reset();
            path.moveTo(cx - s * 0.7f, cy - s);
            path.lineTo(cx + s, cy);
            path.lineTo(cx - s * 0.7f, cy + s);
            path.close();
            canvas.drawPath(path, paint);
        }
        if (progress > 0f) {
            paint.setAlpha((int) (255 * progress));
            float bar = s * 0.5f;
            canvas.drawRect(cx - s * 0.8f, cy - s, cx - s * 0.8f + bar, cy + s, paint);
            canvas.drawRect(cx + s * 0.8f - bar, cy - s, cx + s * 0.8f, cy + s, paint);
        }
    }
}
