/*
 * Feeds an Observable's events to a multi-result listener and lets that listener decide when a
 * stream is done. Once its onNext returns true, this observer reports itself finished to the
 * MessageMgr singleton. Errors become a code and message before they reach the listener.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class IoTMultiResultObserver<T> implements Observer<T> {
    private static final String TAG = "IoTMultiResultObserver";
    private IIoTMultiResultListener resultListener;
    private boolean isFinished = false;

    public IoTMultiResultObserver(IIoTMultiResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        resultListener.onStart();
    }

    @Override
    public void onNext(T t) {
        if (resultListener != null) {
            // The listener's return value is the finish signal: false keeps waiting for more
            // items, and true ends the stream here.
            this.isFinished = resultListener.onNext(t);
            if (isFinished) {
                MessageMgr.getInstance().onObserverFinished(this);
            }
        }
        LogUtils.i(TAG, "onNext isFinished:" + isFinished);
    }

    @Override
    public void onError(Throwable e) {
        isFinished = true;
        // Any throwable other than ResultThrowable collapses to code -1, so its original cause is
        // not passed on.
        if (e instanceof ResultThrowable) {
            ResultThrowable ex = (ResultThrowable) e;
            resultListener.onError(ex.errorCode, ex.errorMsg);
        } else {
            resultListener.onError(-1, "error");
        }
    }

    @Override
    public void onComplete() {
        LogUtils.d(TAG, "onComplete");
        if (resultListener != null) {
            resultListener.onComplete();
        }
    }
}
