/*
 * Wraps one native automatic gain control instance and runs 16-bit PCM through it in 10 ms frames.
 * The constructor creates the native handle; initAgcControl derives the frame size from the audio
 * format and passes the shared static config to native init; setAgcControlConfig sends the target
 * level and gain; agcAudioData processes data; freeAgcControl releases the handle. Every call
 * checks the current ABI and the handle first and, on failure, returns -1 or the input unchanged.
 * Init must run before processing, because agcAudioData returns its input untouched while the
 * frame length is still 0.
 */
package com.fenrevo.iotvideo.iotvideoplayer.webrtc;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WebRtcAgcControl {
    private static final String TAG = "WebRtcAgcControl";

    /**
     * Shared by all instances: while false, init and config both return -1, so the frame length
     * stays 0 and agcAudioData passes audio through unchanged.
     */
    public static boolean isOpenAgc = false;
    /**
     * Shared by all instances and read at the moment init or setAgcControlConfig runs, so edits
     * made later apply only to later calls.
     */
    public static WebRtcAgcConfig config = new WebRtcAgcConfig();

    private int m10msAudioPcmLength;

    private long nativeAgcInstance = 0;

    //10ms audio samples number
    private int m10msAudioSamples;
    private int audioSample;

    public WebRtcAgcControl() {
        nativeAgcInstance = nativeAgcCreate();
        // The field is public and static, so it may have been set to null; defaults are restored
        // here.
        if (config == null) {
            config = new WebRtcAgcConfig();
        }
        LogUtils.i(TAG, "WebRtcAgcControl create native instance addr:" + nativeAgcInstance + "; config:" + config);
    }

    public byte[] agcAudioData(byte[] input) {
        if (input == null || input.length <= 0) {
            LogUtils.e(TAG, "agcAudioData failure:input data or outData is invalid");
            return input;
        }
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "agcAudioData failure:don't support abi");
            return input;
        }
        if (nativeAgcInstance == 0) {
            LogUtils.e(TAG, "agcAudioData failure:native obj has not created");
            return input;
        }
        // without a frame length the loop below would never advance
        if (m10msAudioPcmLength <= 0) {
            LogUtils.e(TAG, "agcAudioData failure:is not inited");
            return input;
        }
        // Starts from a copy so that trailing bytes that do not fill a whole frame reach the
        // output unprocessed: with a 320-byte frame and 1000 input bytes, frames at offsets 0, 320
        // and 640 are processed and bytes 960 to 999 are copied through as they were.
        byte[] outData = input.clone();
        byte[] buf = new byte[m10msAudioPcmLength];
        // One 16-bit sample takes two bytes, so each frame holds half as many shorts as bytes.
        short[] audioData = new short[m10msAudioPcmLength / 2];
        short[] outAudioData = new short[m10msAudioPcmLength / 2];
        for (int i = 0; i + m10msAudioPcmLength <= input.length; i += m10msAudioPcmLength) {
            System.arraycopy(input, i, buf, 0, m10msAudioPcmLength);
            ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audioData);
            nativeAgcProcess(nativeAgcInstance, audioData, 1, m10msAudioSamples, outAudioData, 0, 0, 0, false);
            // The processed samples overwrite buf in the same little-endian layout, and buf is
            // then copied to the frame's offset in the output.
            ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(outAudioData);
            System.arraycopy(buf, 0, outData, i, m10msAudioPcmLength);
        }
        return outData;
    }

    public void freeAgcControl() {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "freeAgcControl failure:don't support abi");
            return;
        }
        if (nativeAgcInstance == 0) {
            LogUtils.e(TAG, "freeAgcControl failure:native obj has not created");
            return;
        }
        nativeAgcFree(nativeAgcInstance);
        // Zeroing the handle makes a repeated free, or any later call, stop at the handle check
        // instead of reusing freed native memory.
        nativeAgcInstance = 0;
    }

    public int initAgcControl(int sampleRate, int bytesPerSample, int channelNums) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "initAgcControl failure:don't support abi");
            return -1;
        }
        if (!isOpenAgc) {
            LogUtils.i(TAG, "initAgcControl failure:is not open agc");
            return -1;
        }
        if (nativeAgcInstance == 0) {
            LogUtils.e(TAG, "initAgcControl failure:native obj has not created");
            return -1;
        }
        this.audioSample = sampleRate;

        // Samples per 10 ms: 8000 Hz gives 80; a rate below 100 gives 0, which falls back to 80.
        m10msAudioSamples = sampleRate / 100;
        // Bytes per 10 ms frame, for example 16000 Hz × 2 bytes × 1 channel × 10 / 1000 = 320. It
        // is set before native init, so processing proceeds even when nativeAgcInit returns an
        // error.
        m10msAudioPcmLength = sampleRate * bytesPerSample * channelNums * 10 / 1000;
        if (m10msAudioSamples <= 0) {
            m10msAudioSamples = 80;
        }

        LogUtils.i(TAG, "initAgcControl m10msAudioPcmLength:" + m10msAudioPcmLength);

        // Returns the native result; the level range and mode come from the static config as it
        // stands now.
        return nativeAgcInit(nativeAgcInstance, config.minLevel, config.maxLevel, config.agcMode.mode, sampleRate);
    }

    public int setAgcControlConfig(boolean saturationWarning) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "setAgcControlConfig failure:don't support abi");
            return -1;
        }
        if (!isOpenAgc) {
            LogUtils.i(TAG, "initAgcControl failure:is not open agc");
            return -1;
        }
        if (nativeAgcInstance == 0) {
            LogUtils.e(TAG, "setAgcControlConfig failure:native obj has not created");
            return -1;
        }
        // saturationWarning is forwarded as the native limiter flag, and the target level and gain
        // are narrowed to short.
        return nativeAgcSetConfig(nativeAgcInstance, (short) config.targetLevelDbfs, (short) config.audioGainDB, saturationWarning);
    }

    private native long nativeAgcCreate();

    private native int nativeAgcFree(long addr);

    private native int nativeAgcInit(long addr, int minLevel, int maxLevel, int agcMode, int sampleRate);

    private native int nativeAgcProcess(long addr, short[] inMic, int samples, int samplerate, short[] outMicL, int outMicLevelis, int inMicLevelis, int echo, boolean saturationWarning);

    private native int nativeAgcAddMic(long addr, short[] in, int samples, int num);

    private native int nativeAgcAddFarend(long addr, short[] in, int samples);

    private native int nativeAgcVirtualMic(long addr, short[] in, int num, int samples, int micLevelIn, int micLevelOut);

    private native int nativeAgcSetConfig(long addr, short agcTargetLevelDbfs, short agcCompressionGaindB, boolean limiterEnable);
}
