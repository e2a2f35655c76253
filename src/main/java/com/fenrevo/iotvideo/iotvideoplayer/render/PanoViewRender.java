/*
 * Connects the render lifecycle callbacks to a PanoVideoRenderView. Pause and resume are passed on
 * to the view, release is only logged, and frame-ready notices go to an optional listener. The
 * header, frame and queued-event callbacks take no action here, so no frame data passes through
 * this class.
 */
package com.fenrevo.iotvideo.iotvideoplayer.render;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.PanoVideoRenderView;
import com.fenrevo.iotvideo.utils.LogUtils;

public class PanoViewRender extends AIoTBaseRender {

    private static final String TAG = "PanoViewRender";
    /**
     * This may be null if the constructor was given null, which is why onPause and onResume check
     * it first.
     */
    private final PanoVideoRenderView mPanoVideoRenderView;

    public PanoViewRender(PanoVideoRenderView renderView) {
        mPanoVideoRenderView = renderView;
    }

    @Override
    public void onInit(AVHeader mAVHeader) {

    }

    @Override
    public void onFrameUpdate(AVData avData) {

    }

    @Override
    public void onPause() {
        LogUtils.i(TAG,"onPause");
        if (mPanoVideoRenderView!= null) {
            mPanoVideoRenderView.pauseView();
        }
    }

    @Override
    public void onResume() {
        LogUtils.i(TAG,"onResume");
        if (mPanoVideoRenderView != null) {
            mPanoVideoRenderView.resumeView();
        }
    }

    @Override
    public void onRelease() {
        LogUtils.i(TAG,"onRelease");
    }

    @Override
    public void queueEvent(Runnable runnable) {

    }

    /**
     * This can be replaced at any time; while it is unset, frame-ready notices are dropped.
     */
    private OnFrameReadyListener mOnFrameReadyListener;

    public void setOnFrameReadyListener(OnFrameReadyListener listener) {
        mOnFrameReadyListener = listener;
    }

    @Override
    public boolean onFrameReady(long frameTimestamp) {
        if (mOnFrameReadyListener != null) {
            mOnFrameReadyListener.onFrameReady(frameTimestamp);
        }
        // This returns true whether or not a listener is set.
        return true;
    }

    public interface OnFrameReadyListener {
        void onFrameReady(long frameTimestamp);
    }

}
