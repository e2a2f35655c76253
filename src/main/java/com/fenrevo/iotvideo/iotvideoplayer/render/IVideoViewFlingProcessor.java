package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Turns a fling on the video into a direction: 0 left, 1 right, 2 down, 3 up, -1 none.
 */
public interface IVideoViewFlingProcessor {
    int onProcessorFling(Context context, MotionEvent e1, MotionEvent e2,
                         float velocityX, float velocityY, RectF videoRect);
}
