/*
 * Java face of a native audio decoder and resampler from the ffmpeg library. The init methods take
 * the stream formats. decodeAudio and resample write into caller arrays at the given offsets and
 * report sizes through AudioResult.
 */
package com.dalralix.dvr.audio.jni;

import com.dalralix.dvr.audio.AudioResult;

public final class AudioCodecNative {

    public AudioCodecNative() {
        // Runs on each construction; the JVM ignores later loads of an already loaded library.
        System.loadLibrary("ffmpeg");
    }

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private long _pAudioContext;

    public native boolean initCodec(int codecId, int bitrate, int sampleRate, short channels, short bitsPerSample);
    public native boolean decodeAudio(byte[] aData, int aOffset, int aSize, short[] bData, int bOffset, int bSize, AudioResult result);
    public native void closeCodec();

    public native boolean initResampler(int inSampleRate, short inChannels, int outSampleRate, short outChannels);
    public native boolean resample(short[] aData, int aOffset, int aSize, short[] bData, int bOffset, int bSize, AudioResult result);
    public native void closeResampler();
}
