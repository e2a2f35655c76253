/*
 * Passes a Single's start, result and error to a result listener, turning errors into a code and
 * message.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ResultObserver<T> implements SingleObserver<T> {

    private IResultListener resultListener;


    public ResultObserver(IResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        resultListener.onStart();
    }

    @Override
    public void onSuccess(T t) {
        resultListener.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Only ResultThrowable keeps its own code and text; everything else becomes code -1 with
        // "error", and the cause is lost.
        if (e instanceof ResultThrowable) {
            ResultThrowable ex = (ResultThrowable) e;
            resultListener.onError(ex.errorCode, ex.errorMsg);
        } else {
            resultListener.onError(-1, "error");
        }
    }


}
