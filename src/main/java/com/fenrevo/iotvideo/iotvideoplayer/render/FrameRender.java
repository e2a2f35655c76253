package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;

import java.nio.ByteBuffer;

/**
 * Render of the surface, texture and GL video views: turns each decoded I420 frame into a bitmap
 * and tells its view to draw it with the current zoom and pan.
 */
public class FrameRender extends AIoTBaseRender {
    private final Runnable mInvalidate;
    private final Object mLock = new Object();
    private Bitmap mBitmap;
    private boolean mPaused;

    public FrameRender(Runnable invalidate) {
        mInvalidate = invalidate;
    }

    @Override
    public boolean onFrameReady(long pts) {
        return !mPaused;
    }

    @Override
    public void onFrameUpdate(AVData avData) {
        if (mPaused || avData == null || avData.data == null || avData.width <= 0 || avData.height <= 0) {
            return;
        }
        int w = avData.width;
        int h = avData.height;
        int[] argb = new int[w * h];
        ByteBuffer y = avData.data.duplicate();
        // the SDK's planes: U in data2, V in data1
        ByteBuffer u = avData.data2 != null ? avData.data2.duplicate() : null;
        ByteBuffer v = avData.data1 != null ? avData.data1.duplicate() : null;
        int cw = (w + 1) / 2;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int yy = (y.get(row * w + col) & 0xff) - 16;
                int ci = (row / 2) * cw + col / 2;
                int uu = (u != null ? u.get(ci) & 0xff : 128) - 128;
                int vv = (v != null ? v.get(ci) & 0xff : 128) - 128;
                int r = clamp((298 * yy + 409 * vv + 128) >> 8);
                int g = clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8);
                int b = clamp((298 * yy + 516 * uu + 128) >> 8);
                argb[row * w + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        synchronized (mLock) {
            mBitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        }
        mInvalidate.run();
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }

    /** The last frame, or null before the first one. */
    public Bitmap getFrame() {
        synchronized (mLock) {
            return mBitmap;
        }
    }

    /** Maps the frame onto the view with the current zoom and pan. */
    public Matrix getDrawMatrix(int viewWidth, int viewHeight) {
        Matrix m = new Matrix();
        Bitmap frame = getFrame();
        if (frame == null) {
            return m;
        }
        setViewSize(viewWidth, viewHeight);
        m.setScale(viewWidth / (float) frame.getWidth() * mScale, viewHeight / (float) frame.getHeight() * mScale);
        m.postTranslate(mTranslateX, mTranslateY);
        return m;
    }

    @Override
    public void onPause() {
        mPaused = true;
    }

    @Override
    public void onResume() {
        mPaused = false;
    }

    @Override
    public void onRelease() {
        synchronized (mLock) {
            mBitmap = null;
        }
    }

    @Override
    public void queueEvent(Runnable runnable) {
        runnable.run();
    }
}
