package com.fenrevo.iotvideo.iotvideoplayer.iotview;

import android.view.MotionEvent;

import com.fenrevo.iotvideo.iotvideoplayer.render.IVideoViewFlingProcessor;

/**
 * Touch gestures on a video view and the listeners they reach.
 */
public interface IIoTVideoGesture {
    interface OnZoomListener {
        void onZoom(float scale, float centerX, float centerY);
    }

    interface OnMoveListener {
        void onMove(float dx, float dy);
    }

    interface OnDownListener {
        void onDown(MotionEvent event);
    }

    interface OnClickUpListener {
        void onClickUp(MotionEvent event);
    }

    interface OnFlingListener {
        void onFling(int direction);
    }

    interface OnDoubleClickListener {
        void onDoubleClick(MotionEvent event);
    }

    interface OnSingleTapUp {
        void onSingleTapUp(MotionEvent event);
    }

    interface OnLongPressListener {
        void onLongPress(MotionEvent event);
    }

    void setEnableGesture(boolean enableGesture);

    boolean onTouchEvent(MotionEvent event);

    void setOnZoomListener(OnZoomListener listener);

    void setOnMoveListener(OnMoveListener listener);

    void setOnDownListener(OnDownListener listener);

    void setOnClickUpListener(OnClickUpListener listener);

    void setOnFlingListener(OnFlingListener listener);

    void setOnDoubleClickListener(OnDoubleClickListener listener);

    void setSingleTapUpListener(OnSingleTapUp listener);

    void setLongPressedListener(OnLongPressListener listener);

    void setFlingProcessor(IVideoViewFlingProcessor processor);
}
