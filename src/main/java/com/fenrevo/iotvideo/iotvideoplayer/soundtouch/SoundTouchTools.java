/*
 * Declares native bindings for audio sample processing with sample rate, channel, pitch, tempo and
 * rate settings; every method is implemented in native code, so this class holds no Java state of
 * its own.
 */
package com.fenrevo.iotvideo.iotvideoplayer.soundtouch;

public class SoundTouchTools {

    public native void init();

    public native void release();

    public native void setSampleRate(int sampleRate);

    public native void setPitchSemiTones(float pitch);

    public native void setTempoChange(float tempo);

    public native void setRateChange(float rate);

    public native void setChannels(int channels);

    public native void clear();

    @Deprecated
    public native void putSamples(byte[] audioData, int length);

    @Deprecated
    public native byte[] receiveSamples();

    public native byte[] processSamples(short[] audioData, int nSampleCount);
}
