/*
 * Maps audio fields of an AVHeader to sample rates, channel counts, Android AudioFormat constants
 * and sample sizes. Each mapping falls back to mono, 8000 Hz and 16-bit PCM when the header is
 * null or holds a value it does not recognise. It also declares two native entry points that
 * combine media files into a target path, with results returned as int codes from native code.
 */
package com.fenrevo.iotvideo.utils;

import android.media.AudioFormat;

import com.fenrevo.iotvideo.iotvideoplayer.OnMaskListener;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;

/**
 * 音视频处理工具类。
 */
public final class AVUtils {
    public static native int remuxings(String[] paths, String target);
    public static native int videoToMaskVideo(String videoPath, String outputPath, String maskVideoFilePath, IVideoEncoder encoder, OnMaskListener listener);

    /**
     * Accepts only the listed rates; a null header, a missing key or any unlisted value gives
     * 8000. For example, 44100 returns 44100, while 44000 falls to the default and returns 8000.
     */
    public static int getSampleRate(AVHeader avHeader) {
        switch (null != avHeader ? avHeader.getInteger("audio-sample-rate", 8000) : 8000) {
            case 8000:
            default:
                return 8000;
            case 11025:
                return 11025;
            case 16000:
                return 16000;
            case 22050:
                return 22050;
            case 32000:
                return 32000;
            case 44100:
                return 44100;
            case 48000:
                return 48000;
            case 96000:
                return 96000;
            case 64000:
                return 64000;
            case 12000:
                return 12000;
            case 24000:
                return 24000;
        }
    }

    /**
     * Same whitelist and 8000 fallback as getSampleRate, but it reads the "sendAudioSampleRate"
     * key instead of "audio-sample-rate".
     */
    public static int getSendAudioSampleRate(AVHeader avHeader) {
        switch (null != avHeader ? avHeader.getInteger("sendAudioSampleRate", 8000) : 8000) {
            case 8000:
            default:
                return 8000;
            case 11025:
                return 11025;
            case 16000:
                return 16000;
            case 22050:
                return 22050;
            case 32000:
                return 32000;
            case 44100:
                return 44100;
            case 48000:
                return 48000;
            case 96000:
                return 96000;
            case 64000:
                return 64000;
            case 12000:
                return 12000;
            case 24000:
                return 24000;
        }
    }

    /**
     * An "audio-mode" of 0 gives 1 channel and 1 gives 2; any other value, a missing key or a null
     * header gives 1.
     */
    public static int getChannelCounts(AVHeader avHeader) {
        if (null != avHeader) {
            int audioMode = avHeader.getInteger("audio-mode", 0);
            if (audioMode == 0) {
                return 1;
            } else if (audioMode == 1) {
                return 2;
            }
        }

        return 1;
    }

    /**
     * Uses the same audio-mode rule as getChannelCounts, so a layout and a count taken from one
     * header always agree: CHANNEL_IN_MONO pairs with 1 and CHANNEL_IN_STEREO with 2.
     */
    public static int getChannelLayout(AVHeader avHeader) {
        if (null != avHeader) {
            int audioMode = avHeader.getInteger("audio-mode", 0);
            if (audioMode == 0) {
                return AudioFormat.CHANNEL_IN_MONO;
            } else if (audioMode == 1) {
                return AudioFormat.CHANNEL_IN_STEREO;
            }
        }
        return AudioFormat.CHANNEL_IN_MONO;
    }

    /**
     * Only an explicit "audio-bit-width" of 0 selects 8-bit PCM; the default 1, a null header and
     * every other value give 16-bit.
     */
    public static int getSampleFormat(AVHeader avHeader) {
        int bitWidth = (null != avHeader ? avHeader.getInteger("audio-bit-width", 1) : 1);
        if (bitWidth == 0) {
            return AudioFormat.ENCODING_PCM_8BIT;
        }
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    /**
     * Returns bytes per sample (1 or 2) by the same bit-width test as getSampleFormat, so size and
     * format stay consistent.
     */
    public static int getSampleSize(AVHeader avHeader) {
        int bitWidth = (null != avHeader ? avHeader.getInteger("audio-bit-width", 1) : 1);
        if (bitWidth == 0) {
            return 8 / 8;
        }
        return 16 / 8;
    }
}
