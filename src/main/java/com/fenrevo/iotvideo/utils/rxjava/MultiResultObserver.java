/*
 * Forwards an Observable's events to a multi-result listener and calls onSuccess once per item, so
 * one subscription can produce many successes.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MultiResultObserver<T> implements Observer<T> {

    private IMultiResultListener resultListener;

    public MultiResultObserver(IMultiResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        resultListener.onStart();
    }

    @Override
    public void onNext(T t) {
        resultListener.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Only ResultThrowable keeps its own code and text; every other error becomes code -1 with
        // "error".
        if (e instanceof ResultThrowable) {
            ResultThrowable ex = (ResultThrowable) e;
            resultListener.onError(ex.errorCode, ex.errorMsg);
        } else {
            resultListener.onError(-1, "error");
        }
    }

    /**
     * Completion is not forwarded, so the listener gets no signal when a stream ends without
     * error.
     */
    @Override
    public void onComplete() {

    }
}
