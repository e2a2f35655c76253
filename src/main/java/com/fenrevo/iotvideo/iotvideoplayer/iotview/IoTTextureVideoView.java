package com.fenrevo.iotvideo.iotvideoplayer.iotview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.TextureView;

import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoGestureRender;
import com.fenrevo.iotvideo.iotvideoplayer.render.AudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.render.FrameRender;

/**
 * Video view on a TextureView: each frame is drawn on the texture's canvas.
 */
public class IoTTextureVideoView extends TextureView implements IIoTVideoView {
    private final FrameRender mVideoRender = new FrameRender(this::drawFrame);
    private final AudioRender mAudioRender = new AudioRender();

    public IoTTextureVideoView(Context context) {
        super(context);
    }

    private void drawFrame() {
        Bitmap frame = mVideoRender.getFrame();
        if (!isAvailable() || frame == null) {
            return;
        }
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(frame, mVideoRender.getDrawMatrix(getWidth(), getHeight()), null);
        } finally {
            unlockCanvasAndPost(canvas);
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
}
