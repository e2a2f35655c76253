package com.raltara.pano;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the vendor's native panorama view (com.raltara.pano, not served): a GLSurfaceView
 * that keeps the platform type, show mode and current frame id it is given, clears its surface on
 * each draw, and reports single and double taps. The panorama unwarping itself is native and not
 * reproduced.
 */
public class PanoView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private int mPlatformType;
    private int mShowMode;
    private volatile long mVideoFrame;
    private boolean mPaused;
    private PanoView$ClickListenerCallback mClickListenerCallback;
    private final GestureDetector mGestureDetector;

    public PanoView(Context context) {
        this(context, null);
    }

    public PanoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mClickListenerCallback != null) {
                    mClickListenerCallback.oneClick(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mClickListenerCallback != null) {
                    mClickListenerCallback.doubleClick(e);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setClickListenerCallback(PanoView$ClickListenerCallback callback) {
        mClickListenerCallback = callback;
    }

    public void setPlatformType(int platformType) {
        mPlatformType = platformType;
    }

    public int getPlatformType() {
        return mPlatformType;
    }

    public void setShowMode(int showMode) {
        mShowMode = showMode;
        requestRender();
    }

    public int getShowMode() {
        return mShowMode;
    }

    /** Sets the frame to show (0 for none) and asks for a draw. */
    public void setVideoFrame(long frameId) {
        mVideoFrame = frameId;
        if (!mPaused) {
            requestRender();
        }
    }

    public long getVideoFrame() {
        return mVideoFrame;
    }

    public void pauseView() {
        mPaused = true;
    }

    public void resumeView() {
        mPaused = false;
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
