/*
 * A FrameLayout that hosts one swappable video render child and routes touch gestures to it.
 * Touches go first to an IoTVideoGesture, and zoom and move events come back through onZoom and
 * onMove. Those methods adjust the child's render and then notify any external listeners.
 * setRenderView builds the child for a type, replaces any old child, and wires gestures, pano
 * clicks and rectangle updates to it. getRenderView creates a GL child on first use. Pause, resume
 * and show-mode calls do nothing until a child exists.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.raltara.pano.PanoView$ClickListenerCallback;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IIoTVideoGesture;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IIoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTGLVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTSurfaceVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTTextureVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTVideoGesture;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.PanoVideoRenderView;
import com.fenrevo.iotvideo.iotvideoplayer.render.IVideoViewFlingProcessor;
import com.fenrevo.iotvideo.utils.LogUtils;

public class IoTVideoView extends FrameLayout implements
        IIoTVideoGesture.OnZoomListener,
        IIoTVideoGesture.OnMoveListener {
    private static final String TAG = "IoTVideoView";
    /**
     * Render types for setRenderView; any other value builds the same GL view as
     * RENDER_VIEW_GL_SURFACE_VIEW.
     */
    public static final int RENDER_VIEW_SURFACE_VIEW = 0;
    public static final int RENDER_VIEW_GL_SURFACE_VIEW = 1;
    public static final int RENDER_VIEW_TEXTURE_VIEW = 2;
    public static final int RENDER_VIEW_PANO_VIEW = 3;
    IIoTVideoView renderView = null;
    private IIoTVideoGesture ioTVideoGesture;
    /**
     * Last type passed to setRenderView, -1 before the first call; used only to skip rebuilding.
     */
    private int mRenderType = -1;
    IIoTVideoGesture.OnZoomListener mOnZoomListener;
    IIoTVideoGesture.OnMoveListener mOnMoveListener;
    /**
     * Kept here as well as in the gesture handler because the pano view's click callback reads
     * them at click time.
     */
    IIoTVideoGesture.OnDoubleClickListener mDoubleClickListener;
    IIoTVideoGesture.OnSingleTapUp mSingleTapUp;

    /**
     * ioTVideoGesture is built in the constructor, so gesture setters work any time after
     * construction.
     */
    public void setEnableGesture(boolean enableGesture) {
        ioTVideoGesture.setEnableGesture(enableGesture);
    }

    public void setOnZoomListener(IIoTVideoGesture.OnZoomListener onZoomListener) {
        mOnZoomListener = onZoomListener;
    }

    public void setOnMoveListener(IIoTVideoGesture.OnMoveListener onMoveListener) {
        mOnMoveListener = onMoveListener;
    }

    public IoTVideoView(Context context) {
        this(context, null);
    }

    public IoTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Registering this view as zoom and move listener makes every gesture zoom or move pass
     * through onZoom and onMove first.
     */
    private void init() {
        ioTVideoGesture = new IoTVideoGesture(getContext());
        ioTVideoGesture.setOnZoomListener(this);
        ioTVideoGesture.setOnMoveListener(this);

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture handler sees each event first; FrameLayout's own handling runs only when it
        // returns false.
        return ioTVideoGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public IIoTVideoView getRenderView() {
        LogUtils.d("IoTVideoView","getRenderView render view  is null:"+(renderView == null));
        // Builds a child lazily on first access; type 1 is RENDER_VIEW_GL_SURFACE_VIEW.
        if(renderView == null){
            setRenderView(1);
        }
        return renderView;
    }

    public void setOnDownListener(IIoTVideoGesture.OnDownListener onDownListener) {
        ioTVideoGesture.setOnDownListener(onDownListener);
    }

    public void setOnClickUpListener(IIoTVideoGesture.OnClickUpListener onClickUpListener) {
        ioTVideoGesture.setOnClickUpListener(onClickUpListener);
    }

    public void setOnFlingListener(IIoTVideoGesture.OnFlingListener onFlingListener) {
        ioTVideoGesture.setOnFlingListener(onFlingListener);
    }

    public void setOnDoubleClickListener(IIoTVideoGesture.OnDoubleClickListener onDoubleClickListene) {
        ioTVideoGesture.setOnDoubleClickListener(onDoubleClickListene);
        mDoubleClickListener = onDoubleClickListene;
    }

    public void setSingleTapUpListener(IIoTVideoGesture.OnSingleTapUp listener) {
        ioTVideoGesture.setSingleTapUpListener(listener);
        mSingleTapUp = listener;
    }

    public void setFlingProcessor(IVideoViewFlingProcessor listener) {
        ioTVideoGesture.setFlingProcessor(listener);
    }

    public void setLongPressedListener(IIoTVideoGesture.OnLongPressListener onLongPressListener) {
        ioTVideoGesture.setLongPressedListener(onLongPressListener);
    }

    public float getScale(){
        // With no child or render, 1.0 is returned as the unscaled value.
        if(renderView != null && renderView.getVideoRender() != null){
            return renderView.getVideoRender().getScale();
        }
        return 1.0f;
    }


    @Override
    public void onZoom(float scale, float centerX, float centerY) {
        if (renderView != null && renderView.getVideoRender() != null) {
            // the listener receives the value returned by the render
            centerY = renderView.getVideoRender().scaleTo(scale, centerX, centerY);
        }
        // The external listener is called even when no render exists, and then gets the unchanged
        // arguments.
        if (mOnZoomListener != null) {
            mOnZoomListener.onZoom(scale, centerX, centerY);
        }
    }

    /**
     * A programmatic zoom takes the same path as a gesture, so the external zoom listener is
     * notified too.
     */
    public void scaleVideo(float scale, float x, float y) {
        onZoom(scale, x, y);
    }

    public void updateRect(float left, float right, float top, float bottom) {

    }

    @Override
    public void onMove(float dx, float dy) {
        if (renderView != null && renderView.getVideoRender() != null) {
            // The render receives dx negated, while the external listener gets the raw dx and dy.
            renderView.getVideoRender().translateBy(-dx, dy);
        }
        if (mOnMoveListener != null) {
            mOnMoveListener.onMove(dx, dy);
        }
    }

    /**
     * Does nothing before a child has been created.
     */
    public void onPause() {
        LogUtils.i(TAG, "onPause");
        if (renderView != null) {
            renderView.onPause();
        }
    }

    public void onResume() {
        LogUtils.i(TAG, "onResume");
        if (renderView != null) {
            renderView.onResume();
        }
    }

    public void setRenderView(int renderType) {
        LogUtils.i(TAG, "setRenderView renderType:" + renderType + "; mRenderType:" + mRenderType);
        // Rebuilding is skipped only when the type matches and a child is still attached. A
        // different type, or a removed child, builds a fresh view.
        if (mRenderType == renderType && renderView != null && getChildCount() > 0) {
            LogUtils.e(TAG, "repeat set same render view");
            return;
        }
        // Stored as given, so an unknown type is remembered even though it yields a GL view.
        mRenderType = renderType;
        if (renderType == RENDER_VIEW_SURFACE_VIEW) {
            renderView = new IoTSurfaceVideoView(getContext());
        } else if (RENDER_VIEW_TEXTURE_VIEW == renderType) {
            renderView = new IoTTextureVideoView(getContext());
        } else if (RENDER_VIEW_PANO_VIEW == renderType) {
            renderView = new PanoVideoRenderView(getContext());
            ((PanoVideoRenderView) renderView).setClickListenerCallback(new PanoView$ClickListenerCallback() {
                @Override
                public void doubleClick(MotionEvent event) {
                    if (mDoubleClickListener != null) {
                        mDoubleClickListener.onDoubleClick(event);
                    }
                }

                @Override
                public void oneClick(MotionEvent event) {
                    if (mSingleTapUp != null) {
                        mSingleTapUp.onSingleTapUp(event);
                    }
                }
            });
        } else {
            renderView = new IoTGLVideoView(getContext());
        }
        LogUtils.i(TAG, "setRenderView before add, child count:" + getChildCount());
        // The old child is removed, so only the new render view is attached, filling this layout.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView((View) renderView, lp);

        ((View) renderView).post(new Runnable() {
            @Override
            public void run() {
                // Runs later from the view's message queue, so the size logged is the one at that
                // time, not during setRenderView.
                LogUtils.i(TAG, "setRenderView video view width:" + getWidth() + "; height:" + getHeight());
            }
        });
        // Only an IoTVideoGesture is handed the new child.
        if (ioTVideoGesture instanceof IoTVideoGesture) {
            ((IoTVideoGesture) ioTVideoGesture).setRenderView(renderView);
        }

        // Rectangle changes reported by the render are routed to this view's updateRect.
        renderView.getVideoRender().setOnRectChangeListener(new OnRectChangeListener() {
            @Override
            public void updateRect(float l, float t, float r, float b) {
                IoTVideoView.this.updateRect(l, t, r, b);
            }
        });

    }

    public void setShowMode(int index) {
        // Has effect only when the current child is a PanoVideoRenderView; other types ignore the
        // index.
        if (renderView != null) {
            if (renderView instanceof PanoVideoRenderView) {
                ((PanoVideoRenderView) renderView).setShowMode(index);
            }
        }
    }
}
