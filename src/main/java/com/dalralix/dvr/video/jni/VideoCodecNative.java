package com.dalralix.dvr.video.jni;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.nio.ByteBuffer;

import lombok.SneakyThrows;
import unnamed.DecoderException;

public final class VideoCodecNative {

    /**
     * Only native code uses this field. Keep its name and type for JNI field lookup.
     */
    private long _pDecoderContext;

    /**
     * Lets DecoderException leave the constructor without a throws clause.
     */
    @SneakyThrows
    public VideoCodecNative(VideoCodecContext context) {
        System.loadLibrary("ffmpeg");
        // A false result throws, so a constructed object always holds an initialized codec.
        boolean isOk = initCodec(0, context);
        if (!isOk) {
            throw new DecoderException("Codec " + (int) context.getCodecType() + " cannot be initialized");
        }
    }

    private native boolean initCodec(int nDecode, VideoCodecContext videoCodecContext);

    /**
     * Copy Annex B NAL units from directly allocated buffer.
     * @param directBuffer directly allocated ByteBuffer
     * @param nSize number of NAL bytes to copy
     */
    public native int consumeNalUnitsFromDirectBuffer2(ByteBuffer directBuffer, int nSize, long lFrameNum);

    /**
     * Check if frame is ready to be copied.
     */
    public native boolean isFrameReady();
    /**
     * Decode 1 video frame from NAL units to output
     * @param outputBuffer buffer receiving the decoded video frame
     */
    public native long decodeFrameToDirectBuffer(ByteBuffer outputBuffer);

    public native int getWidth();
    public native int getHeight();
    /** Get output frame size in bytes. */
    public native int getOutputByteSize();

    public native void closeCodec();

    /**
     * Frees native codec resources when the object is collected.
     */
    @Override
    public final void finalize() throws Throwable {
        closeCodec();
        super.finalize();
    }

}
