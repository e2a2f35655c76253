package com.fenrevo.iotvideo.utils.rxjava;

/**
 * Result of one SDK request: onStart when it is sent, then onSuccess or onError.
 */
public interface IResultListener<T> {
    void onStart();

    void onSuccess(T result);

    void onError(int errorCode, String errorMsg);
}
