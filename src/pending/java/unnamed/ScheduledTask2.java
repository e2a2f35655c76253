/*
 * Delays work by posting this instance's runnable to a main-looper handler. The handler is created
 * lazily once and shared by every instance through a static field. schedule always cancels any
 * pending post first, so each instance has at most one post pending. scheduledAt records when
 * scheduling happened and, while nonzero, signals that a post is pending.
 */
package unnamed;

import android.os.Handler;

public abstract class ScheduledTask2 {
    public static volatile MainThreadHandler handler;
    public final AppComponent config;
    public final RunnableTask runnable;
    public volatile long scheduledAt;

    public ScheduledTask2(AppComponent AppComponent2) {
        MediaUtils2.checkNotNull(AppComponent2);
        this.config = AppComponent2;
        this.runnable = new RunnableTask((byte) 25, this, AppComponent2, false);
    }

    public abstract void execute();

    public final void schedule(long j) {
        cancel();
        // A negative delay only cancels and posts nothing.
        if (j >= 0) {
            AppComponent AppComponent2 = this.config;
            AppComponent2.getClock().getClass();
            this.scheduledAt = System.currentTimeMillis();
            if (getHandler().postDelayed(this.runnable, j)) {
                return;
            }
            AppComponent2.getLogger().error.log(Long.valueOf(j), "Failed to schedule delayed post. time");
        }
    }

    public final boolean isScheduled() {
        // Becomes true when schedule records a time. cancel resets it to 0.
        return this.scheduledAt != 0;
    }

    public final void cancel() {
        this.scheduledAt = 0L;
        getHandler().removeCallbacks(this.runnable);
    }

    public final Handler getHandler() {
        MainThreadHandler MainThreadHandler;
        // Double-checked locking: the volatile field lets most calls skip the lock, and the second
        // check inside the lock stops two threads from each creating a handler.
        if (handler != null) {
            return handler;
        }
        synchronized (ScheduledTask2.class) {
            if (handler == null) {
                handler = new MainThreadHandler(this.config.getContext().getMainLooper(), (byte) 3);
            }
            MainThreadHandler = handler;
        }
        return MainThreadHandler;
    }
}
