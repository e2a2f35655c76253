/*
 * Posts rotation values to the listener by submitting DispatchTask4 tasks to the executor while
 * the running flag is set. The flag starts true and is checked only before submitting. A rejected
 * submission, such as from a shut-down executor, is logged as a warning and that rotation is
 * dropped.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RotationDispatcher {

    public final ForwardingCallback listener;
    public final ScheduledExecutorService executor;
    public final AtomicBoolean running;

    public RotationDispatcher(ForwardingCallback rotationCallback, ScheduledExecutorService executor) {
        this.listener = rotationCallback;
        this.executor = executor;
        this.running = new AtomicBoolean(true);
    }

    public final void postRotation(int rotation) {
        if (!this.running.get()) {
            return;
        }
        try {
            this.executor.execute(new DispatchTask4(this, rotation, (byte) 11));
        } catch (RejectedExecutionException e) {
            androidx.camera.core.Logger.w("RotationProvider", "Failed to execute the command. Maybe the executor has been shutdown.");
        }
    }
}
