/*
 * Turns a fling gesture into a direction code, but only when the content rectangle's edge on that
 * side lies within the margin of zero. The axis with the larger travel is chosen, and the travel
 * must exceed 50 dp horizontally or 25 dp vertically. The codes are 1 for positive x, 0 for
 * negative x, 2 for positive y, 3 for negative y and -1 for none.
 */
package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.fenrevo.iotvideo.utils.LogUtils;

public class VerticalFilterFlingProcessor extends DefaultVideoFlingProcessor {
    /**
     * This is the tolerance, in the rectangle's own units, for treating an edge coordinate as
     * zero.
     */
    private static final int MARGIN = 5;

    @Override
    public int onProcessorFling(Context context, MotionEvent e1, MotionEvent e2,
                                float velocityX, float velocityY, RectF mRectF) {
        int direction = -1;
        float offsetX = Math.abs(e2.getX() - e1.getX());
        float offsetY = Math.abs(e2.getY() - e1.getY());
        boolean hasLeft = true;
        boolean hasRight = true;
        boolean hasTop = true;
        boolean hasBottom = true;
        // With no rectangle, all four flags stay true and the result is always -1. Left and right
        // count as away from zero beyond ±5 in either sign, but top only above 5 and bottom only
        // below -5.
        if (mRectF != null) {
            hasLeft = mRectF.left > MARGIN || mRectF.left < -MARGIN;
            hasRight = mRectF.right > MARGIN || mRectF.right < -MARGIN;
            hasTop = mRectF.top > MARGIN;
            hasBottom = mRectF.bottom < -MARGIN;
        }
        // When both offsets are equal, the vertical branch is taken.
        if (offsetX > offsetY) {
            float offset = e2.getX() - e1.getX();
            // For example, with left=3, hasLeft is false; a swipe from x=100 to x=300 gives an
            // offset of 200, so if 50 dp is under 200 px the result is 1.
            if (Math.abs(offset) > dip2px(context, 50)) { // Horizontal
                if (offset > 0) {
                    if (!hasLeft) {
                        direction = 1;
                    }
                } else {
                    if (!hasRight) {
                        direction = 0;
                    }
                }
            }
        } else {
            float offset = e2.getY() - e1.getY();
            if (Math.abs(offset) > dip2px(context, 25)) { // Vertical
                if (offset > 0) {
                    if (!hasTop) {
                        direction = 2;
                    }
                } else {
                    if (!hasBottom) {
                        direction = 3;
                    }
                }
            }
        }
        LogUtils.logMessage(direction, "onFling id:",
                "IoTVideoView");
        return direction;
    }
}
