/*
 * Java side of a native stream connection from the ffmpeg library. The constructor loads the
 * library and calls init. connect opens a URL with idle and timeout limits. getFrame fills a
 * caller ByteBuffer, and disconnect closes the connection. destroy runs only from finalize.
 */
package com.dalralix.dvr.conn.jni;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class ProtocolNative {

    public ProtocolNative() {
        System.loadLibrary("ffmpeg");
        // Must follow loadLibrary, or the native method cannot be linked.
        init();
    }

    // Used by native
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private long _pProtocolContext;

    private native void init();
    private native void destroy();
    public native void interrupt();
    public native String getLastError();

    public native int connect(String url, int timeToIdleSec, int timeToLongIdleSec, int timeoutMs, VideoCodecContext videoCodecContext, AudioCodecContext audioCodecContext);
    /**
     * The atomic holders act as out-parameters for frame size and timestamp, since Java passes
     * ints and longs by value.
     */
    public native int getFrame(ByteBuffer frameBuffer, AtomicInteger frameSize, AtomicLong frameTsMs);
    public native void disconnect();

    @Override
    public final void finalize() throws Throwable {
        destroy();
        super.finalize();
    }
}
