package com.fenrevo.iotvideo.netconfig.wired;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.netconfig.DeviceInfo;
import com.fenrevo.iotvideo.utils.LogUtils;

import unnamed.ConsumerObserver;
import unnamed.Disposable;
import unnamed.Emitter;
import unnamed.EmitterImpl;
import unnamed.AndroidSchedulers;
import unnamed.Schedulers;
import unnamed.SubscribeAdapter;
import unnamed.SubscriberSource;
import unnamed.Publisher3;
import unnamed.ValueCallback2;

/**
 * Looks up wired-LAN devices through native code on the IO scheduler. Results are delivered on the
 * main thread.
 */
public class WiredNetConfig {

    private static final String TAG = "WiredNetConfig";

    private static native DeviceInfo[] nativeGetDeviceList();

    private Disposable mFindDeviceDisposable;

    public interface FindDeviceCallBack {
        void onResult(DeviceInfo[] deviceInfo);
    }

    public void getDeviceList(FindDeviceCallBack callBack) {
        // Only one query runs at a time. A call made while one is pending is dropped, and its
        // callback never runs.
        if (mFindDeviceDisposable != null && !mFindDeviceDisposable.isDisposed()) {
            LogUtils.i(TAG, "finding device and ignore this time");
            return;
        }
        SubscriberSource source = new SubscribeAdapter(new Publisher3<DeviceInfo[]>() {
            @Override
            public void subscribe(Emitter<DeviceInfo[]> subscriber) {
                DeviceInfo[] deviceInfo = null;
                // On an unsupported ABI the native call is skipped, so deviceInfo stays null and
                // an error is emitted.
                if (IoTVideoSdk.isSupportedCurrentAbi()) {
                     deviceInfo = nativeGetDeviceList();
                }
                EmitterImpl emitter = (EmitterImpl) subscriber;
                // Each emit checks isDisposed, so a cancelled query delivers nothing.
                if (null == deviceInfo && !emitter.isDisposed()) {
                    emitter.onError(new Throwable("get deviceInfo error"));
                } else if (!emitter.isDisposed()) {
                    emitter.onNext(deviceInfo);
                }
                if(!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        }, (byte) 0).subscribeOn(Schedulers.IO)
                .observeOn(AndroidSchedulers.mainThread());
        ConsumerObserver observer = new ConsumerObserver(new ValueCallback2<DeviceInfo[]>() {
                    @Override
                    public void accept(DeviceInfo[] deviceInfo) {
                        if (null != callBack) {
                            callBack.onResult(deviceInfo);
                        }
                    }
                },new ValueCallback2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (null != callBack) {
                            // Errors reach the caller as onResult(null), the same as a failed
                            // lookup.
                            callBack.onResult(null);
                        }
                    }
                });
        source.subscribe(observer);
        // Kept so a later call can tell a query is still running, and so cancelQueryDevList can
        // dispose it.
        mFindDeviceDisposable = observer;
    }

    public void cancelQueryDevList() {
        if (mFindDeviceDisposable != null && !mFindDeviceDisposable.isDisposed()) {
            mFindDeviceDisposable.dispose();
        }
        // Cleared even when already disposed, so the next getDeviceList always starts a new query.
        mFindDeviceDisposable = null;
    }
}
