/*
 * Wraps an Android Handler, passing posts, sends and removals straight through. Messages are
 * handed out inside MessageRequest wrappers drawn from a static pool that all instances share,
 * with a new wrapper created when the pool is empty.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class HandlerMessenger {
    public static final ArrayList messagePool = new ArrayList(50);
    public final Handler handler;

    public HandlerMessenger(Handler handler) {
        this.handler = handler;
    }

    public static MessageRequest obtainFromPool() {
        // Locked because every instance shares the pool. Taking from the end avoids shifting the
        // list.
        synchronized (messagePool) {
            return messagePool.isEmpty() ? new MessageRequest() : (MessageRequest) messagePool.remove(messagePool.size() - 1);
        }
    }

    public final MessageRequest obtainMessage(int what) {
        MessageRequest message = obtainFromPool();
        message.message = this.handler.obtainMessage(what);
        return message;
    }

    public final MessageRequest obtainMessageWithPayload(int what, Object obj) {
        MessageRequest message = obtainFromPool();
        message.message = handler.obtainMessage(what, obj);
        return message;
    }

    public final void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    public final void removeAllCallbacks() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public final void removeMessages(int i) {
        // A message code of 0 fails the check before any removal happens.
        Assertions2.check(i != 0);
        handler.removeMessages(i);
    }

    public final void sendEmpty(int what) {
        handler.sendEmptyMessage(what);
    }

}
