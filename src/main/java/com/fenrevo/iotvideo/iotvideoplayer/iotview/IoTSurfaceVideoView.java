package com.fenrevo.iotvideo.iotvideoplayer.iotview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoGestureRender;
import com.fenrevo.iotvideo.iotvideoplayer.render.AudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.render.FrameRender;

/**
 * Video view on a SurfaceView: each frame is drawn on the surface's canvas.
 */
public class IoTSurfaceVideoView extends SurfaceView implements IIoTVideoView, SurfaceHolder.Callback {
    private final FrameRender mVideoRender = new FrameRender(this::drawFrame);
    private final AudioRender mAudioRender = new AudioRender();
    private volatile boolean mHasSurface;

    public IoTSurfaceVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    private void drawFrame() {
        Bitmap frame = mVideoRender.getFrame();
        if (!mHasSurface || frame == null) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(frame, mVideoRender.getDrawMatrix(getWidth(), getHeight()), null);
        } finally {
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public IVideoGestureRender getVideoRender() {
        return mVideoRender;
    }

    @Override
    public IAudioRender getAudioRender() {
        return mAudioRender;
    }

    @Override
    public void onPause() {
        mVideoRender.onPause();
    }

    @Override
    public void onResume() {
        mVideoRender.onResume();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mVideoRender.setViewSize(width, height);
        drawFrame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }
}
