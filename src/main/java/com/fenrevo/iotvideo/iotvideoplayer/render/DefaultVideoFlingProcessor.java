package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Reports a fling longer than 50dp along its main axis, whatever the video's position.
 */
public class DefaultVideoFlingProcessor implements IVideoViewFlingProcessor {

    @Override
    public int onProcessorFling(Context context, MotionEvent e1, MotionEvent e2,
                                float velocityX, float velocityY, RectF videoRect) {
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        int min = dip2px(context, 50);
        if (Math.abs(dx) > Math.abs(dy)) {
            return Math.abs(dx) > min ? (dx > 0 ? 1 : 0) : -1;
        }
        return Math.abs(dy) > min ? (dy > 0 ? 2 : 3) : -1;
    }

    protected int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
