/*
 * A panorama view that owns one audio render and one video render and returns them through the
 * IIoTVideoView getters. Frames reach the view only through the video render's frame-ready
 * callback, which passes each frame id to setVideoFrame. Drawing, pausing and resuming all hold
 * one lock on a paused flag, so a pause cannot change the frame or the flag in the middle of a
 * draw.
 */
package com.fenrevo.iotvideo.iotvideoplayer.iotview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoGestureRender;
import com.fenrevo.iotvideo.iotvideoplayer.render.AudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.render.PanoViewRender;
import com.fenrevo.iotvideo.utils.LogUtils;

import javax.microedition.khronos.opengles.GL10;

import com.raltara.pano.PanoView;

/**
 * 全景视频渲染View
 */
public class PanoVideoRenderView extends PanoView implements IIoTVideoView {
    private static final String TAG = "PanoVideoRenderView";

    private PanoViewRender mVideoRender;
    private AudioRender mAudioRender;
    private boolean isPauseRender = false;
    /**
     * Held by onDrawFrame, onPause and onResume so that reading and writing isPauseRender, and the
     * frame reset, happen one at a time.
     */
    private final Object mDrawLock = new Object();

    public PanoVideoRenderView(Context context) {
        this(context, null);
    }

    public PanoVideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPlatformType(1);
        mAudioRender = new AudioRender();
        mVideoRender = new PanoViewRender(this);
        // Registered in the constructor, so every frame the video render reports from then on goes
        // to setVideoFrame.
        mVideoRender.setOnFrameReadyListener(new PanoViewRender.OnFrameReadyListener() {
            @Override
            public void onFrameReady(long frameId) {
                LogUtils.i(TAG, "onFrameReady frameId:" + Long.toHexString(frameId));
                setVideoFrame(frameId);
            }
        });
        setShowMode(1);
    }

    @Override
    public IAudioRender getAudioRender() {
        return mAudioRender;
    }

    @Override
    public IVideoGestureRender getVideoRender() {
        return mVideoRender;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (mDrawLock) {
            // While paused, the parent's draw is skipped completely rather than drawing an empty
            // frame.
            if (!isPauseRender) {
                super.onDrawFrame(gl);
            }
        }
    }

    @Override
    public void onPause() {
        LogUtils.i(TAG, "onPause");
        synchronized (mDrawLock) {
            // Inside the lock, the frame id is set to 0 before the flag, so no draw in progress
            // sees a half-paused state. The parent's pause runs only after the lock is released.
            setVideoFrame(0L);
            isPauseRender = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtils.i(TAG, "onResume");
        synchronized (mDrawLock) {
            // Cleared before the parent resumes, so the first draw callback after resume is not
            // skipped.
            isPauseRender = false;
        }
        super.onResume();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }
}
