/*
 * Converts audio between PCM and AMR through native code. A single lazily created instance holds
 * one native streaming encoder, used in the order initEncoder, then pcm2Amr on byte arrays, then
 * releaseEncoder. The file-to-file conversions run the native call on an RxJava IO thread and
 * report a boolean to a listener on the Android main thread.
 */
package com.fenrevo.iotvideo.utils;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class AudioTransformUtils {
    private static final String TAG = "AudioUtils";
    /**
     * Shared by every caller of the singleton; set true just before native init and false after
     * native release, and pcm2Amr(byte[]) refuses to encode while it is false.
     */
    private boolean isInitEncoder = false;

    private static AudioTransformUtils mAudioTransformUtils;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AudioTransformUtils getInstance() {
        if (mAudioTransformUtils == null) {
            mAudioTransformUtils = new AudioTransformUtils();
        }
        return mAudioTransformUtils;
    }

    private AudioTransformUtils() {

    }

    private native int nativeAmr2Pcm(String pcmPath, String amrPath, AVHeader avHeader);

    private native int nativePcm2Amr(String pcmPath, String amrPath, AVHeader avHeader);

    private native void nativeInitEncoder(AVHeader avHeader);

    private native AVData nativeEncodeData(AVData avData);

    private native void nativeReleaseEncoder();

    /**
     * A null header returns early, leaving the flag unchanged and the native encoder
     * uninitialised.
     */
    public void initEncoder(AVHeader avHeader) {
        if (avHeader == null) {
            LogUtils.e(TAG, "initEncoder avHeader is null");
            return;
        }
        LogUtils.i(TAG, "initEncoder " + avHeader.toString());
        isInitEncoder = true;
        nativeInitEncoder(avHeader);
    }

    /**
     * Returns null when the encoder is not initialised, when the input is null, or when native
     * code returns no data. Otherwise it wraps the PCM bytes in a flipped buffer and returns the
     * bytes of the encoded buffer.
     */
    public byte[] pcm2Amr(byte[] pcmArray) {
        if (!isInitEncoder) {
            LogUtils.e(TAG, "pcm2Amr encoder is uninitialized");
            return null;
        }

        if (pcmArray == null) {
            LogUtils.e(TAG, "pcm2Amr bytes is null");
            return null;
        }

        AVData avData = new AVData();
        avData.data = byte2Buffer(pcmArray);
        avData.size = pcmArray.length;
        AVData retData = nativeEncodeData(avData);
        if (retData != null && retData.data != null) {
            // array() yields the whole backing array of the returned buffer, whatever its position
            // or limit.
            return retData.data.array();
        }
        return null;
    }

    /**
     * Calls native release even when no init happened, then clears the flag so pcm2Amr rejects
     * data until initEncoder runs again.
     */
    public void releaseEncoder() {
        nativeReleaseEncoder();
        isInitEncoder = false;
    }

    private ByteBuffer byte2Buffer(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.put(bytes);
        ((Buffer) buffer).flip();// need flip
        return buffer;
    }

    /**
     * Returns null without starting work if the header is null (the listener is not told) or the
     * PCM file is missing (the listener gets false synchronously on the caller's thread).
     */
    public Disposable pcm2Amr(String pcmPath, String amrPath, AVHeader avHeader, OnTransformResultListener listener) {
        if (avHeader == null) {
            LogUtils.e(TAG, "pcm2Amr avHeader is null");
            return null;
        }

        File pcmFile = new File(pcmPath);
        if (!pcmFile.exists()) {
            if (listener != null) {
                listener.onResult(false);
            }
            LogUtils.e(TAG, "pcm2Amr failed pcmFile don't exists");
            return null;
        }

        ObservableOnSubscribe<Boolean> observable = new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                int ret = nativePcm2Amr(pcmPath, amrPath, avHeader);
                // A native result above 0 means success; zero or negative maps to false. Only
                // onNext is emitted, with no onComplete.
                emitter.onNext(ret > 0 ? true : false);
            }
        };

        // subscribeOn keeps the blocking native conversion off the caller's thread, and observeOn
        // delivers the result to the listener on the main thread.
        Observable source = Observable.create(observable).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread());
        // With ON_ERROR_MISSING, an exception from the native call is routed to RxJava's global
        // error handler and the listener is not called. The observer is returned as a Disposable
        // so the caller can dispose it to drop the pending result.
        LambdaObserver subscriber = new LambdaObserver(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ret) {
                if (listener != null) {
                    listener.onResult(ret);
                }
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        source.subscribe(subscriber);
        return subscriber;
    }

    /**
     * Mirrors pcm2Amr(String…) with the same parameter order (pcmPath first), but checks that the
     * AMR input exists and runs the reverse native conversion.
     */
    public Disposable amr2Pcm(String pcmPath, String amrPath, AVHeader avHeader, OnTransformResultListener listener) {
        if (avHeader == null) {
            LogUtils.e(TAG, "amr2pcm avHeader is null");
            return null;
        }

        File amrFile = new File(amrPath);
        if (!amrFile.exists()) {
            if (listener != null) {
                listener.onResult(false);
            }
            LogUtils.e(TAG, "amr2Pcm failed amrFile don't exists");
            return null;
        }

        ObservableOnSubscribe<Boolean> observable = new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                int ret = nativeAmr2Pcm(pcmPath, amrPath, avHeader);
                emitter.onNext(ret > 0 ? true : false);
            }
        };

        Observable source = Observable.create(observable).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread());
        LambdaObserver subscriber = new LambdaObserver(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ret) {
                if (listener != null) {
                    listener.onResult(ret);
                }
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        source.subscribe(subscriber);
        return subscriber;
    }

    /**
     * Receives true only when the native conversion returned a positive value.
     */
    public interface OnTransformResultListener {
        void onResult(boolean result);
    }

}
