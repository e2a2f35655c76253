/*
 * Runs a native device-list query on an RxJava io thread and hands the result to a callback on the
 * Android main thread. The stored Disposable allows only one query at a time and lets
 * cancelQueryDevList stop delivery. Once a query completes, fails or is cancelled, a new
 * getDeviceList call starts another.
 */
package com.fenrevo.iotvideo.netconfig.wired;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.netconfig.DeviceInfo;
import com.fenrevo.iotvideo.utils.LogUtils;

import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class WiredNetConfig {

    private static final String TAG = "WiredNetConfig";

    private static native DeviceInfo[] nativeGetDeviceList();

    /**
     * The observer of the running query; it counts as disposed once the query completes or errors,
     * which opens getDeviceList to a new call.
     */
    private Disposable mFindDeviceDisposable;

    public interface FindDeviceCallBack {
        void onResult(DeviceInfo[] deviceInfo);
    }

    public void getDeviceList(FindDeviceCallBack callBack) {
        // A call made while a query is still running is dropped, and its callback is never
        // invoked.
        if (mFindDeviceDisposable != null && !mFindDeviceDisposable.isDisposed()) {
            LogUtils.i(TAG, "finding device and ignore this time");
            return;
        }
        Observable source = Observable.create(new ObservableOnSubscribe<DeviceInfo[]>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceInfo[]> subscriber) {
                DeviceInfo[] deviceInfo = null;
                // On an unsupported ABI the native method is not called, deviceInfo stays null,
                // and the query is reported as an error.
                if (IoTVideoSdk.isSupportedCurrentAbi()) {
                     deviceInfo = nativeGetDeviceList();
                }
                ObservableEmitter emitter = (ObservableEmitter) subscriber;
                // The isDisposed checks stop emissions after cancelQueryDevList has disposed the
                // observer.
                if (null == deviceInfo && !emitter.isDisposed()) {
                    emitter.onError(new Throwable("get deviceInfo error"));
                } else if (!emitter.isDisposed()) {
                    emitter.onNext(deviceInfo);
                }
                if(!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // On success the array, possibly empty, goes to the callback; any error becomes
        // onResult(null), so callers see null for failure.
        LambdaObserver observer = new LambdaObserver(new Consumer<DeviceInfo[]>() {
                    @Override
                    public void accept(DeviceInfo[] deviceInfo) {
                        if (null != callBack) {
                            callBack.onResult(deviceInfo);
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onResult(null);
                        }
                    }
                }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        // Subscribing starts the native call on the io scheduler, and this method returns without
        // waiting for it.
        source.subscribe(observer);
        mFindDeviceDisposable = observer;
    }

    public void cancelQueryDevList() {
        if (mFindDeviceDisposable != null && !mFindDeviceDisposable.isDisposed()) {
            mFindDeviceDisposable.dispose();
        }
        // Reset to null even when nothing was running, so the next getDeviceList always starts a
        // query.
        mFindDeviceDisposable = null;
    }
}
