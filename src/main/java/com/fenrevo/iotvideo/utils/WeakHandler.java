/*
 * Handler that forwards each message to an IHandlerConsumer held only through a weak reference.
 * Pending messages therefore do not keep the consumer alive; once it has been collected, arriving
 * messages are silently dropped.
 */
package com.fenrevo.iotvideo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends IHandlerConsumer> extends Handler {

    private final WeakReference<T> mWeakHandler;

    public WeakHandler(T handler, Looper mainLooper) {
        super(mainLooper);
        mWeakHandler = new WeakReference(handler);
    }

    /**
     * Uses the Handler no-argument constructor, which binds to the calling thread's Looper.
     */
    public WeakHandler(T handler) {
        mWeakHandler = new WeakReference(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        T consumer = mWeakHandler != null ? mWeakHandler.get() : null;
        if (consumer != null) {
            consumer.receiveHandlerMessage(msg);
        }
    }
}
