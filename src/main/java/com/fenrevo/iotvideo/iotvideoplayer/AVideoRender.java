/*
 * Provides a default IVideoRender for subclasses to extend: every lifecycle and frame callback is
 * an empty body, so a subclass overrides only the hooks it needs. The one piece of state is the
 * camera id, which is stored and returned unchanged.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

/**
 * 视频渲染模块
 */
public abstract class AVideoRender implements IVideoRender {

    /**
     * Stays 0 until setCameraId is called.
     */
    protected long mCameraId;

    @Override
    public void onInit(AVHeader avHeader) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void setCameraId(long cameraId) {
        mCameraId = cameraId;
    }

    @Override
    public long getCameraId() {
        return mCameraId;
    }

    @Override
    public boolean onFrameReady(long pts) {
        // By default, every pts is reported as false.
        return false;
    }

    @Override
    public void onFrameUpdate(AVData avData) {
    }
}
