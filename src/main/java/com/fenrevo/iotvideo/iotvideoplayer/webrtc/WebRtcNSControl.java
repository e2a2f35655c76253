/*
 * Wraps one native noise suppression instance and runs 16-bit PCM through it in 10 ms chunks. The
 * constructor creates the handle; initNSControl checks the mode and channel count, derives the
 * chunk size, then runs native init and sets the policy; nsAudioData processes every chunk,
 * including a shorter trailing one; freeNSControl closes any debug streams and releases the
 * handle. Processing requires init first, since audioSample stays 0 until init gets past its
 * checks. When the debug streams are set, each call's raw input and output are appended to them.
 */
package com.fenrevo.iotvideo.iotvideoplayer.webrtc;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WebRtcNSControl {

    private static final String TAG = "WebRtcNSControl";
    private static final String DEBUG_FILE_DIRECT = "/sdcard/Android/data/com.fenrevo.iotvideo.test/files/Movies";
    private static final String DEBUG_BEFORE_NS_FILE_NAME = "ns_before.pcm";
    private static final String DEBUG_AFTER_NS_FILE_NAME = "ns_after.pcm";
    private static final boolean SAVE_DEBUG_DATA_TO_FILE = false;
    /**
     * The two streams are written and closed together, guarded only by mBeforeNSStream, so
     * mAfterNSStream must be set whenever mBeforeNSStream is.
     */
    private FileOutputStream mBeforeNSStream;
    private FileOutputStream mAfterNSStream;
    // 定义麦克风最大能够支持的声道数
    public static final int MAX_SUPPORT_AUDIO_CHANNEL_COUNT = 2;
    // 定义降噪强度
    /** 轻微降噪 */
    public static final int NS_MODE_MILD = 0;
    /** 中等降噪 */
    public static final int NS_MODE_MEDIUM = 1;
    /** 强降噪 */
    public static final int NS_MODE_AGGRESSIVE = 2;
    /**
     * Aggressive until initNSControl replaces it; the constructor logs this default.
     */
    private int mNSMode = NS_MODE_AGGRESSIVE;

    private int m10msAudioPcmLength;

    private long nativeNSInstance = 0;

    /**
     * Also serves as the init flag in nsAudioData. It is set before native init runs, so
     * processing proceeds even when nsxInit fails.
     */
    private int audioSample;

    /**
     * Passed to every native process call as the channel count.
     */
    private int mAudioChannels = 1;

    public WebRtcNSControl() {
        nativeNSInstance = nsxCreate();
        LogUtils.i(TAG, "WebRtcNSControl create native instance addr:" + nativeNSInstance
                + "; nsMode:" + mNSMode);
    }

    public void freeNSControl() {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "freeNSControl failure:don't support abi");
            return;
        }
        if (nativeNSInstance == 0) {
            LogUtils.e(TAG, "freeNSControl failure:native obj has not created");
            return;
        }
        // Debug data is flushed and closed before the native handle is freed; a close failure is
        // only logged, and freeing still goes ahead.
        if (mBeforeNSStream != null) {
            try {
                mBeforeNSStream.flush();
                mBeforeNSStream.close();
                mBeforeNSStream = null;
                mAfterNSStream.flush();
                mAfterNSStream.close();
                mAfterNSStream = null;
            } catch (IOException e) {
                LogUtils.e(TAG, "freeNSControl close file stream exception:" + e.getMessage());
            }
        }
        nsxFree(nativeNSInstance);
        // Zeroing the handle makes a repeated free, or any later call, stop at the handle check.
        nativeNSInstance = 0;
    }

    public int initNSControl(int audioSample, int bytesPerSample, int channelNums, int nsMode) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "initNSControl failure:don't support abi");
            return -1;
        }
        if (nativeNSInstance == 0) {
            LogUtils.e(TAG, "initNSControl failure:native obj has not created");
            return -1;
        }
        // Accepts only the three defined strengths, 0 to 2.
        if (nsMode < NS_MODE_MILD || nsMode > NS_MODE_AGGRESSIVE) {
            LogUtils.e(TAG, "initNSControl failure:the value of nsMode is invalid, nsMode:" + nsMode);
            return -1;
        }
        // Accepts one or two channels only.
        if (channelNums <= 0 || MAX_SUPPORT_AUDIO_CHANNEL_COUNT < channelNums) {
            LogUtils.e(TAG, "initNSControl failure:the count of channel is invalid, channelNums:" + channelNums);
            return -1;
        }
        this.audioSample = audioSample;
        // Bytes per 10 ms chunk, for example 16000 Hz × 2 bytes × 2 channels × 10 / 1000 = 640,
        // which is 320 shorts.
        this.m10msAudioPcmLength = audioSample * bytesPerSample * channelNums * 10 / 1000;
        this.mNSMode = nsMode;
        this.mAudioChannels = channelNums;
        LogUtils.i(TAG, "initNSControl m10msAudioPcmLength:" + m10msAudioPcmLength + ", mNSMode:" + mNSMode + ", mAudioChannels:" + mAudioChannels);
        // The policy is always set even if init returns an error.
        // The result is the init code if it is non-zero, else the policy code.
        int initResult = nsxInit(nativeNSInstance, audioSample);
        int policyResult = nsxSetPolicy(nativeNSInstance, mNSMode);
        return initResult != 0 ? initResult : policyResult;
    }

    public byte[] nsAudioData(byte[] input) {
        if (input == null || input.length <= 0) {
            LogUtils.e(TAG, "nsAudioData failure:input data or outData is invalid");
            return input;
        }
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "nsAudioData failure:don't support abi");
            return input;
        }
        if (nativeNSInstance == 0) {
            LogUtils.e(TAG, "nsAudioData failure:native obj has not created");
            return input;
        }
        if (audioSample <= 0) {
            LogUtils.e(TAG, "nsAudioData failure:is not inited");
            return input;
        }
        // Every output byte is written by the loop, because the chunks cover the whole input,
        // including the last partial one.
        byte[] outData = new byte[input.length];
        byte[] buf = new byte[m10msAudioPcmLength];
        short[] audioData = new short[m10msAudioPcmLength / 2];
        short[] outAudioData = new short[m10msAudioPcmLength / 2];
        for (int i = 0; i < input.length; i += m10msAudioPcmLength) {
            int dataLength = m10msAudioPcmLength;
            // A short tail shrinks the sample arrays to fit: 700 bytes with a 320-byte chunk gives
            // full chunks at 0 and 320, then 60 bytes at 640, so 30 samples. An odd tail byte is
            // copied into buf but is not part of any sample, so it reaches the output unchanged.
            if (i + dataLength > input.length) {
                dataLength = input.length - i;
                audioData = new short[dataLength / 2];
                outAudioData = new short[dataLength / 2];
            }
            System.arraycopy(input, i, buf, 0, dataLength);
            // buf always has full chunk length, but only audioData.length samples are read from
            // its start, and only that many are written back.
            ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audioData);
            nsxProcess(nativeNSInstance, audioData, mAudioChannels, outAudioData);
            ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(outAudioData);
            System.arraycopy(buf, 0, outData, i, dataLength);
        }
        // Both whole buffers are appended only after processing, so the two debug files stay
        // aligned byte for byte.
        if (mBeforeNSStream != null) {
            try {
                mBeforeNSStream.write(input);
                mAfterNSStream.write(outData);
            } catch (IOException e) {
                LogUtils.e(TAG, "nsAudioData save debug data exception:" + e.getMessage());
            }
        }
        return outData;
    }

    private native long nsCreate();

    private native int nsFree(long addr);

    private native int nsInit(long addr, int sampleRate);

    private native int nsSetPolicy(long addr, int mode);

    private native int nsProcess(long addr, float[] inMic, int sampleRate, float[] outMic);

    private native long nsxCreate();

    private native int nsxFree(long addr);

    private native int nsxInit(long addr, int sampleRate);

    private native int nsxSetPolicy(long addr, int mode);

    /**
     * Input and output arrays have equal length in every call from nsAudioData, one chunk of
     * interleaved samples each.
     */
    private native int nsxProcess(long addr, short[] inMic, int channels, short[] outMic);
}
