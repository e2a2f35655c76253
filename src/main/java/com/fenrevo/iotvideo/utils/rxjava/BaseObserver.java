/*
 * Turns a disposable RxJava observer into a success/fail pair: items go to onSuccess, errors go to
 * onFail, and subclasses must still supply onComplete.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserver<T> extends DisposableObserver<T> {

    @Override
    public abstract void onComplete() ;


    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }


    public abstract void onSuccess(T t);
    public abstract void onFail(Throwable e);
}
