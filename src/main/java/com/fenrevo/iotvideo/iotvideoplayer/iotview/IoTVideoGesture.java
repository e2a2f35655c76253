package com.fenrevo.iotvideo.iotvideoplayer.iotview;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fenrevo.iotvideo.iotvideoplayer.render.DefaultVideoFlingProcessor;
import com.fenrevo.iotvideo.iotvideoplayer.render.IVideoViewFlingProcessor;

/**
 * Pinch zoom, drag, taps, long press and fling on a video view, reported to the listeners set.
 */
public class IoTVideoGesture implements IIoTVideoGesture {
    private final Context mContext;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private boolean mEnableGesture = true;
    private float mScale = 1f;
    private IIoTVideoView mRenderView;
    private IVideoViewFlingProcessor mFlingProcessor = new DefaultVideoFlingProcessor();
    private OnZoomListener mOnZoomListener;
    private OnMoveListener mOnMoveListener;
    private OnDownListener mOnDownListener;
    private OnClickUpListener mOnClickUpListener;
    private OnFlingListener mOnFlingListener;
    private OnDoubleClickListener mOnDoubleClickListener;
    private OnSingleTapUp mOnSingleTapUp;
    private OnLongPressListener mOnLongPressListener;

    public IoTVideoGesture(Context context) {
        mContext = context;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (mOnDownListener != null) {
                    mOnDownListener.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnSingleTapUp != null) {
                    mOnSingleTapUp.onSingleTapUp(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onDoubleClick(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnLongPressListener != null) {
                    mOnLongPressListener.onLongPress(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mOnMoveListener != null && !mScaleDetector.isInProgress()) {
                    mOnMoveListener.onMove(dx, dy);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mOnFlingListener != null && mFlingProcessor != null && e1 != null) {
                    RectF rect = mRenderView != null && mRenderView.getVideoRender() != null
                            ? mRenderView.getVideoRender().getVideoRealRectF() : null;
                    int direction = mFlingProcessor.onProcessorFling(mContext, e1, e2, vx, vy, rect);
                    if (direction >= 0) {
                        mOnFlingListener.onFling(direction);
                    }
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScale *= detector.getScaleFactor();
                if (mRenderView != null && mRenderView.getVideoRender() != null) {
                    mScale = Math.max(1f, mScale);
                }
                if (mOnZoomListener != null) {
                    mOnZoomListener.onZoom(mScale, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    public void setRenderView(IIoTVideoView renderView) {
        mRenderView = renderView;
        mScale = renderView != null && renderView.getVideoRender() != null ? renderView.getVideoRender().getScale() : 1f;
    }

    @Override
    public void setEnableGesture(boolean enableGesture) {
        mEnableGesture = enableGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableGesture) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mOnClickUpListener != null) {
            mOnClickUpListener.onClickUp(event);
        }
        return true;
    }

    @Override
    public void setOnZoomListener(OnZoomListener listener) {
        mOnZoomListener = listener;
    }

    @Override
    public void setOnMoveListener(OnMoveListener listener) {
        mOnMoveListener = listener;
    }

    @Override
    public void setOnDownListener(OnDownListener listener) {
        mOnDownListener = listener;
    }

    @Override
    public void setOnClickUpListener(OnClickUpListener listener) {
        mOnClickUpListener = listener;
    }

    @Override
    public void setOnFlingListener(OnFlingListener listener) {
        mOnFlingListener = listener;
    }

    @Override
    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
    }

    @Override
    public void setSingleTapUpListener(OnSingleTapUp listener) {
        mOnSingleTapUp = listener;
    }

    @Override
    public void setLongPressedListener(OnLongPressListener listener) {
        mOnLongPressListener = listener;
    }

    @Override
    public void setFlingProcessor(IVideoViewFlingProcessor processor) {
        mFlingProcessor = processor;
    }
}
