package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** The owner of an AdvancedImageView (its imageListener): the camera tile, ImageLayout. */
public interface ImageListener {
    void onSingleTap(View view, MotionEvent event);

    void onDoubleTapAction(View view, MotionEvent event);

    void onLongPress(View view, MotionEvent event);

    void onSwipeUp(View view);

    void onSwipeDown(View view);

    void onSwipeLeft(View view);

    void onSwipeRight(View view);

    void onScrollChannel(View view, MotionEvent e1, MotionEvent e2);
}
