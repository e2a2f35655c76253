/*
 * Holds one pending multi-result request: its message id, timestamp, optional path, the RxJava
 * emitter that pushes results, and the observer and listener that receive them. The three
 * constructors differ only in whether they set the response flag or the path.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.ObservableEmitter;

public class IoTMultiResultEmitter <T> {
    public final IoTMultiResultObserver<T> observer;
    /**
     * These are boxed from the constructors' long arguments, so they are non-null right after
     * construction but can be reassigned, unlike the final fields.
     */
    public Long messageId;
    public Long timeStamp;

    public final ObservableEmitter emitter;
    public final IIoTMultiResultListener listener;
    /**
     * Stays true unless the first constructor passes false; the other two constructors leave it
     * alone.
     */
    public boolean response = true;
    /**
     * Null unless the path-taking constructor is used.
     */
    public String path;

    public IoTMultiResultEmitter(long messageId, long timeStamp, boolean response, ObservableEmitter emitter, IoTMultiResultObserver<T> observer, IIoTMultiResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.listener = listener;
        this.observer = observer;
        this.response = response;

    }

    public IoTMultiResultEmitter(long messageId, long timeStamp, ObservableEmitter emitter, IoTMultiResultObserver<T> observer, IIoTMultiResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;

        this.listener = listener;
        this.observer = observer;
    }

    public IoTMultiResultEmitter(long messageId, String path, long timeStamp, ObservableEmitter emitter, IoTMultiResultObserver<T> observer, IIoTMultiResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.path = path;
        this.listener = listener;
        this.observer = observer;
    }
}
