package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.p2p.P2PTransport;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IIoTMultiResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IoTMultiResultEmitter;
import com.fenrevo.iotvideo.utils.rxjava.IoTMultiResultObserver;
import com.fenrevo.iotvideo.utils.rxjava.ResultEmitter;
import com.fenrevo.iotvideo.utils.rxjava.ResultObserver;
import com.fenrevo.iotvideo.utils.rxjava.ResultThrowable;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Sends the SDK's messages to devices, to the server and to device models, and hands their
 * answers to the listeners on the main thread: single answers through ResultObserver, answers in
 * several packets through IoTMultiResultObserver.
 */
public class MessageMgr {
    private static final String TAG = "MessageMgr";
    /** Reported when no answer came within the message's time limit. */
    public static final int ERROR_TIMEOUT = 21001;
    public static final int APP_LINK_ONLINE = 1;
    public static final int APP_LINK_OFFLINE = 2;

    private static final MessageMgr INSTANCE = new MessageMgr();

    private final AtomicLong mNextId = new AtomicLong(1);
    private final Map<Long, IoTMultiResultEmitter<DataMessage>> mMultiEmitters = new ConcurrentHashMap<>();
    private final Map<Long, ResultEmitter<DataMessage>> mEmitters = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<IAppLinkListener> mAppLinkListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IModelListener> mModelListeners = new CopyOnWriteArrayList<>();

    public static MessageMgr getInstance() {
        return INSTANCE;
    }

    /** The app's link state last reported (APP_LINK_ONLINE once registered and online). */
    private volatile int mAppLinkState = APP_LINK_OFFLINE;

    public static int getSdkStatus() {
        return INSTANCE.mAppLinkState;
    }

    public void sendDataToDevice(String deviceId, byte[] data, boolean needResponse, int timeout,
                                 byte channel, byte type, IResultListener<DataMessage> listener) {
        send(P2PTransport.TARGET_DEVICE, deviceId, data, needResponse, timeout, channel, type, listener);
    }

    /** Sends to a device at an address on the local network (the port given) instead of by id. */
    public void sendDataToDeviceWithIp(String deviceIp, byte[] data, boolean needResponse, int timeout,
                                       byte channel, byte type, int dstPort, IResultListener<DataMessage> listener) {
        send(P2PTransport.TARGET_DEVICE, deviceIp + ":" + dstPort, data, needResponse, timeout, channel, type, listener);
    }

    public void sendDataToServer(String path, byte[] data, IResultListener<DataMessage> listener) {
        send(P2PTransport.TARGET_SERVER, path, data, true, 20, (byte) 0, 0, listener);
    }

    /** Writes one property of a device model ("_@." + device id): field and JSON value. */
    public void writeProperty(String path, String field, String value, IResultListener<DataMessage> listener) {
        byte[] data = (field + "=" + value).getBytes(StandardCharsets.UTF_8);
        send(P2PTransport.TARGET_MODEL, path, data, true, 20, (byte) 0, 0, listener);
    }

    private void send(int target, String name, byte[] data, boolean needResponse, int timeout, byte channel,
                      int type, IResultListener<DataMessage> listener) {
        final long msgId = mNextId.getAndIncrement();
        Single<DataMessage> single = Single.create(emitter -> {
            ResultEmitter<DataMessage> entry = new ResultEmitter<>(msgId, name, System.currentTimeMillis(),
                    emitter, listener);
            entry.response = needResponse;
            mEmitters.put(msgId, entry);
            P2PTransport.sendMessage(target, name, channel, type, msgId, data, new P2PTransport.MessageCallback() {
                @Override
                public void onReply(long id, int replyType, int error, boolean last, byte[] reply) {
                    ResultEmitter<DataMessage> e = mEmitters.remove(id);
                    if (e == null || e.emitter.isDisposed()) {
                        return;
                    }
                    if (error != 0) {
                        e.emitter.onError(new ResultThrowable(error, "device error"));
                    } else {
                        e.emitter.onSuccess(new DataMessage(id, replyType, error, reply));
                    }
                }

                @Override
                public void onFailure(long id, int errorCode) {
                    ResultEmitter<DataMessage> e = mEmitters.remove(id);
                    if (e != null && !e.emitter.isDisposed()) {
                        e.emitter.onError(new ResultThrowable(errorCode, "connect failure"));
                    }
                }
            });
            if (!needResponse && mEmitters.remove(msgId) != null) {
                // nothing to wait for: sent is done
                P2PTransport.cancelMessage(msgId);
                emitter.onSuccess(new DataMessage(msgId, type, 0, new byte[0]));
            }
        });
        single.timeout(timeout, TimeUnit.SECONDS)
                .onErrorResumeNext(t -> Single.error(timeoutOr(msgId, t)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<>(listener));
    }

    private Throwable timeoutOr(long msgId, Throwable t) {
        if (t instanceof TimeoutException) {
            mEmitters.remove(msgId);
            mMultiEmitters.remove(msgId);
            P2PTransport.cancelMessage(msgId);
            LogUtils.e(TAG, "message " + msgId + " timed out");
            return new ResultThrowable(ERROR_TIMEOUT, "timeout");
        }
        return t;
    }

    public void sendDataToDeviceWithMultiRet(String deviceId, byte[] data, int timeout, byte channel, int type,
                                             IIoTMultiResultListener<DataMessage> listener) {
        sendDataToDeviceWithMultiRet(deviceId, 0, data, timeout, channel, type, listener);
    }

    /**
     * Sends to one camera of a device and passes each answer packet to the listener until its
     * onNext says the answer is complete (or the device's last packet came), then onComplete.
     */
    public void sendDataToDeviceWithMultiRet(String deviceId, int cameraId, byte[] data, int timeout, byte channel,
                                             int type, IIoTMultiResultListener<DataMessage> listener) {
        final long msgId = mNextId.getAndIncrement();
        final IoTMultiResultObserver<DataMessage> observer = new IoTMultiResultObserver<>(listener);
        String name = cameraId == 0 ? deviceId : deviceId + "#" + cameraId;
        Observable<DataMessage> observable = Observable.create(emitter -> {
            mMultiEmitters.put(msgId, new IoTMultiResultEmitter<>(msgId, System.currentTimeMillis(), emitter,
                    observer, listener));
            P2PTransport.sendMessage(P2PTransport.TARGET_DEVICE, name, channel, type, msgId, data,
                    new P2PTransport.MessageCallback() {
                        @Override
                        public void onReply(long id, int replyType, int error, boolean last, byte[] reply) {
                            IoTMultiResultEmitter<DataMessage> e = mMultiEmitters.get(id);
                            if (e == null || e.emitter.isDisposed()) {
                                return;
                            }
                            if (error != 0) {
                                mMultiEmitters.remove(id);
                                e.emitter.onError(new ResultThrowable(error, "device error"));
                                return;
                            }
                            e.emitter.onNext(new DataMessage(id, replyType, error, reply));
                            if (last) {
                                mMultiEmitters.remove(id);
                                e.emitter.onComplete();
                            }
                        }

                        @Override
                        public void onFailure(long id, int errorCode) {
                            IoTMultiResultEmitter<DataMessage> e = mMultiEmitters.remove(id);
                            if (e != null && !e.emitter.isDisposed()) {
                                e.emitter.onError(new ResultThrowable(errorCode, "connect failure"));
                            }
                        }
                    });
        });
        observable.timeout(timeout, TimeUnit.SECONDS)
                .onErrorResumeNext((io.reactivex.functions.Function<Throwable, Observable<DataMessage>>)
                        t -> Observable.error(timeoutOr(msgId, t)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** An observer's listener has the whole answer: later packets are dropped and it completes. */
    public void onObserverFinished(IoTMultiResultObserver<?> observer) {
        for (Map.Entry<Long, IoTMultiResultEmitter<DataMessage>> entry : mMultiEmitters.entrySet()) {
            if (entry.getValue().observer == observer) {
                mMultiEmitters.remove(entry.getKey());
                P2PTransport.cancelMessage(entry.getKey());
                entry.getValue().emitter.onComplete();
            }
        }
    }

    public void addAppLinkListener(IAppLinkListener listener) {
        mAppLinkListeners.addIfAbsent(listener);
    }

    public void removeAppLinkListeners() {
        mAppLinkListeners.clear();
    }

    public void addModelListener(IModelListener listener) {
        mModelListeners.addIfAbsent(listener);
    }

    public void removeModelListeners() {
        mModelListeners.clear();
    }

    /** Tells the app-link listeners the app's new link state. */
    public void notifyAppLinkState(int state) {
        mAppLinkState = state;
        for (IAppLinkListener l : mAppLinkListeners) {
            l.onAppLinkStateChanged(state);
        }
    }

    /** Hands a device's model message to the model listeners. */
    public void notifyModelMessage(ModelMessage message) {
        for (IModelListener l : mModelListeners) {
            l.onNotify(message);
        }
    }
}
