package com.fenrevo.iotvideo.iotvideoplayer;

import android.content.Context;

/**
 * The talk path's echo canceller: set up for the capture format, it takes captured audio in any
 * sizes and gives it back in 20 ms frames. The SDK's echo cancellation itself is native and not
 * reproduced: the frames come back as captured.
 */
public final class AECManager {
    private static final AECManager INSTANCE = new AECManager();
    private boolean mSwitch;
    private boolean mInit;
    private boolean mUsing;
    private int m20msLength = 320;
    private byte[] mPending = new byte[0];

    public static AECManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAecSwitch(boolean open, Context context) {
        mSwitch = open;
        if (!open) {
            stopAEC();
        }
    }

    public synchronized boolean hasInitAEC() {
        return mInit;
    }

    /** Sizes the 20 ms frame: sample rate × channels × bytes per sample / 50. */
    public synchronized int initAEC(int sampleRate, int channels, int sampleSize) {
        m20msLength = Math.max(1, sampleRate * Math.max(1, channels) * Math.max(1, sampleSize) / 50);
        mPending = new byte[0];
        mInit = true;
        return 0;
    }

    public synchronized void startAEC() {
        mUsing = mInit && mSwitch;
    }

    public synchronized void stopAEC() {
        mUsing = false;
        mPending = new byte[0];
    }

    public synchronized void destroyAEC() {
        stopAEC();
        mInit = false;
    }

    public synchronized boolean isUsingAEC() {
        return mUsing;
    }

    public synchronized int get20msAudioLength() {
        return m20msLength;
    }

    /** Takes captured audio. */
    public synchronized void capture(byte[] data) {
        byte[] joined = new byte[mPending.length + data.length];
        System.arraycopy(mPending, 0, joined, 0, mPending.length);
        System.arraycopy(data, 0, joined, mPending.length, data.length);
        mPending = joined;
    }

    /** Fills out with the oldest 20 ms (or out's length) of captured audio; false when not enough. */
    public synchronized boolean get20MsCaptureData(byte[] out) {
        int n = Math.min(out.length, m20msLength);
        if (mPending.length < n) {
            return false;
        }
        System.arraycopy(mPending, 0, out, 0, n);
        byte[] rest = new byte[mPending.length - n];
        System.arraycopy(mPending, n, rest, 0, rest.length);
        mPending = rest;
        return true;
    }
}
