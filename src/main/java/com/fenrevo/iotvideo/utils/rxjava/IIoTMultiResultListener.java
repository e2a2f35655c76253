package com.fenrevo.iotvideo.utils.rxjava;

/**
 * Result of a request answered by several packets: onNext for each packet returns true when the
 * answer is complete, then onComplete follows.
 */
public interface IIoTMultiResultListener<T> {
    void onStart();

    boolean onNext(T result);

    void onComplete();

    void onError(int errorCode, String errorMsg);
}
