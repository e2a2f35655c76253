package unnamed;

import android.os.Handler;

import kotlin.jvm.functions.Function0;

/**
 * Schedules one delayed reconnect of a camera session on its handler. While one is pending,
 * {@link #flag} is set: further errors don't schedule another, and the session doesn't start
 * right away.
 */
public final class ReconnectTimer {
    /** The code gives no delay; the sessions wait this long before reconnecting. */
    public static final long RECONNECT_DELAY_MS = 5000L;

    public final Function0 action;
    public final Handler handler;
    public boolean flag;
    public final Runnable fire = new Runnable() {
        @Override
        public void run() {
            flag = false;
            action.invoke();
        }
    };

    public ReconnectTimer(Function0 action, Handler handler) {
        this.action = action;
        this.handler = handler;
    }

    /** Schedules the reconnect; false when one is already pending. */
    public final boolean postDelayedClose() {
        if (this.flag) {
            return false;
        }
        this.flag = true;
        this.handler.postDelayed(this.fire, RECONNECT_DELAY_MS);
        return true;
    }

    public final void cancelTimeout() {
        this.handler.removeCallbacks(this.fire);
        this.flag = false;
    }
}
