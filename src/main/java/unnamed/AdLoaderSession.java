/*
 * Decodes Tuya camera audio frames into 16-bit PCM and feeds it to an audio reader that returns a
 * sound level. decodeTuyaAudio turns the frame's payload type into a codec id and builds a decoder
 * for each new codec, rate and channel format. It decodes the payload in chunks into a shared
 * short buffer, mixes it down to mono and passes it to a reader created lazily from the stored
 * context and camera settings. releaseAudio tears down the decoder and reader, and both methods
 * synchronize on the instance.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Pair;

import com.dalralix.dvr.audio.AudioResult;
import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdLoaderSession {
    /**
     * Cast to Context to start the stream and to look up AlarmScheduler.
     */
    public Object context;
    public Object adUnitId;
    /**
     * Current decoder, or null when none is configured.
     */
    public Object pendingCallback;
    /**
     * AudioReader, created on the first chunk that yields PCM.
     */
    public Object requestParams;
    /**
     * Format key [codec, sampleRate, channels] of the current decoder.
     */
    public Object adConfig;
    /**
     * Reusable PCM buffer; decoding assumes it is a non-null short[].
     */
    public Object loaderState;

    public AdLoaderSession(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Arguments are stored by position, so the first becomes context, the second adUnitId and the
     * third pendingCallback.
     */
    public AdLoaderSession(Object adUnitId, Object validation, Object responseData, Object requestParams, Object adConfig, Object loaderState) {
        this.context = adUnitId;
        this.adUnitId = validation;
        this.pendingCallback = responseData;
        this.requestParams = requestParams;
        this.adConfig = adConfig;
        this.loaderState = loaderState;
    }

    public AdLoaderSession() {}

    /**
     * Casts to an erased type variable so any Throwable escapes unchecked, and the return type
     * lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
            throws T {
        throw (T) t;
    }

    public final synchronized Short decodeTuyaAudio(TuyaAudioFrame frame, ArloErrorHandler request) throws IOException {
        byte b;
        short s;
        // Payload types 99, 97, 111, 8 and 0 map to codec ids 0, 11, 14, 1 and 2, and any other
        // type throws.
        switch (frame.payloadType) {
            default: {
                throw new IOException("Unsupported Tuya audio payload type " + frame.payloadType);
            }
            case 99: {
                s = 0;
                break;
            }
            case 97: {
                s = 11;
                break;
            }
            case 111: {
                s = 14;
                break;
            }
            case 8: {
                s = 1;
                break;
            }
            case 0: {
                s = 2;
                break;
            }
        }
        // Only codec 0 has its bit width checked, and it must be 16.
        if (s == 0 && (b = frame.bitWidth) != 16) {
            throw new IOException("Unsupported Tuya PCM bit width " + (int) b);
        }
        byte[] bs = s == 11 ? AppHelpers.wrapAacAdtsHeader(frame) : frame.payload;
        // codec 11 reports nominal rates that map to the standard 11025/22050/44100 Hz
        int sampleRate = s == 11 ? (frame.sampleRate == 11000 ? 11025 : (frame.sampleRate == 22000 ? 22050 :
                (frame.sampleRate == 44000 ? 44100 : frame.sampleRate))) : (s == 14 ? 48000 : frame.sampleRate);
        // A codec-11 stereo frame at 22000 Hz gives the key [11, 22050, 2]; codec 14 always uses
        // 48000 Hz; an unchanged key reuses the existing decoder.
        List<Integer> formatKey = java.util.Arrays.asList((int) s, sampleRate, (int) frame.channels);
        if (!Objects.equals(this.adConfig, formatKey)) {
            // Releasing first also drops the reader, so it is rebuilt at the new decoder's sample
            // rate.
            releaseAudio();
            AdpcmDecoder codecDecoder = AudioCodecFactory.create(s);
            if (codecDecoder == null) {
                throw new IOException("Unsupported Tuya audio codec " + s);
            }
            this.pendingCallback = codecDecoder;
            codecDecoder.configure(0, sampleRate, (short) frame.channels, s == 11 ? (short) 1 : (short) -99);
            this.adConfig = formatKey;
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("ProtocolTuya");
            LogLevel audioService = LogLevel.INFO;
            Throwable invalidate = new Throwable();
            if (logger.isLoggable(audioService)) {
                String provider = "[Tuya] Audio playback: " + AudioCodecFactory.describe(s) + " " + sampleRate + "Hz channels=" + (int) frame.channels;
                Logger2.INSTANCE.log(audioService, provider, (Throwable) null, invalidate);
            }
        }
        AdpcmDecoder codecDecoder = (AdpcmDecoder) this.pendingCallback;
        if (codecDecoder == null) {
            return null;
        }
        // The buffer holds at least channels × 5760 samples, 11520 for stereo, and here it only
        // grows.
        int v = Math.max(codecDecoder.getBufferSize(bs.length), frame.channels * 5760);
        if (((short[]) this.loaderState).length < v) {
            this.loaderState = new short[v];
        }
        Short level = null;
        int n = 0;
        // Each decode reads from offset n. The loop stops if a call consumes nothing or more than
        // remains. The returned level comes from the last chunk that produced PCM, or is null if
        // none did.
        while (n < bs.length) {
            AudioResult currentSample = codecDecoder.decode(n, bs.length - n, bs, (short[]) this.loaderState);
            int notificationPrefs = currentSample.sizeRawData;
            if (notificationPrefs <= 0 || notificationPrefs > bs.length - n) break;
            if (currentSample.sizePcmData > 0) {
                AudioReader notificationInterval = (AudioReader) this.requestParams;
                if (notificationInterval == null) {
                    notificationInterval = AppUtils2.startCameraStream((Context) this.context, (CameraSettings) this.adUnitId, request,
                            codecDecoder.getSampleRate());
                    this.requestParams = notificationInterval;
                }
                short[] samples = (short[]) this.loaderState;
                int i = currentSample.sizePcmData;
                byte channels = frame.channels;
                // multi-channel output is downmixed to mono by averaging the channels
                if (channels != 1) {
                    // The mix is done in place. Writing samples[j] never overwrites unread input,
                    // because j ≤ j·channels. Stereo samples 100 and 201 average to 150 by integer
                    // division, and the count becomes frames.
                    final int frames = i / channels;
                    for (int j = 0; j < frames; ++j) {
                        int sum = 0;
                        for (int k = 0; k < channels; ++k) {
                            sum += samples[j * channels + k];
                        }
                        samples[j] = (short) (sum / channels);
                    }
                    i = frames;
                }
                notificationInterval.processShorts((short[]) this.loaderState, i, System.currentTimeMillis(),
                        AlarmScheduler.getInstance((Context) this.context).active);
                level = notificationInterval.currentShortLevel;
            }
            n += currentSample.sizeRawData;
        }
        return level;
    }




    /**
     * Does nothing when there is no decoder and no reader. Clearing the key makes the next frame
     * rebuild the decoder, and the empty buffer is regrown on the next decode.
     */
    public final synchronized void releaseAudio() {
        if (this.pendingCallback == null && this.requestParams == null) {
            return;
        }
        if (this.pendingCallback != null) {
            ((AdpcmDecoder) this.pendingCallback).release();
        }
        this.pendingCallback = null;
        if (this.requestParams != null) {
            ((AudioReader) this.requestParams).releaseTrack();
        }
        this.requestParams = null;
        this.adConfig = null;
        this.loaderState = new short[0];
    }


}
