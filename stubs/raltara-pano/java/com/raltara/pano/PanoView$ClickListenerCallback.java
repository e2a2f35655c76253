package com.raltara.pano;

import android.view.MotionEvent;

/**
 * Stand-in for the panorama view's tap callback (com.raltara.pano, not served).
 */
public interface PanoView$ClickListenerCallback {
    void doubleClick(MotionEvent event);

    void oneClick(MotionEvent event);
}
