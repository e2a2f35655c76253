/*
 * Watchdog thread that starts itself in its constructor and waits up to timeoutMillis on a latch
 * with a count of 1. If the latch reaches zero in time, the thread exits without doing anything.
 * If the wait times out or is interrupted, it cancels the target and sets timedOut, but only if
 * the target is still reachable. The target is held weakly, so the watchdog does not keep it
 * alive.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TimeoutWatchdog extends Thread {
    public final CountDownLatch latch;
    public final WeakReference target;
    public final long timeoutMillis;
    /**
     * Becomes true only when a cancel actually ran; it stays false if the target had already been
     * collected.
     */
    public boolean timedOut;

    public TimeoutWatchdog(CancelTarget target, long timeoutMillis) {
        this.target = new WeakReference(target);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        // The countdown starts as soon as the object is constructed.
        this.start();
    }

    @Override
    public void run() {
        final WeakReference target = this.target;
        try {
            // A true result means the latch reached zero before the timeout, so nothing is
            // cancelled.
            if (this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                return;
            }
            final CancelTarget cancelTarget = (CancelTarget) target.get();
            if (cancelTarget != null) {
                cancelTarget.cancel();
                this.timedOut = true;
            }
        } catch (InterruptedException ex) {
            // An interrupt is handled like a timeout: the target is cancelled if it is still
            // reachable.
            final CancelTarget cancelTarget2 = (CancelTarget) target.get();
            if (cancelTarget2 != null) {
                cancelTarget2.cancel();
                this.timedOut = true;
            }
        }
    }
}
