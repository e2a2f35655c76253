/*
 * Runs one of three tasks chosen by the type byte, keeping target, payload and a time value as
 * untyped fields that each case casts back. Type 0 hands a camera record and the time to a
 * dispatcher's sink. Type 1 sleeps until a deadline, then runs a runnable unless its flag was
 * cancelled. Type 3 records the time and a header string on a request's output, then finishes it
 * with the request's string form.
 */
package unnamed;


import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class TaskDispatcher implements Runnable {


    // type 3
    public TaskDispatcher(NetworkRequest2 networkRequest2, String headers, long startTime) {
        this.type = 3;
        // The header string goes into target and the request into payload, matching the casts in
        // case 3.
        this.target = headers;
        this.payload = networkRequest2;
        this.timeMillis = startTime;
    }


    // generic constructor taking the task type
    public TaskDispatcher(Object target, Object payload, long timeMillis, byte type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.timeMillis = timeMillis;
    }


    public final long timeMillis;
    public final byte type;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((RecordDispatcher) this.target).sink.dispatch((CameraRecord) this.payload, this.timeMillis);
                return;
            case 1: {
                CancellableFlag handle = (CancellableFlag) this.payload;
                if (handle.cancelled) {
                    return;
                }
                long now = Clock.now(TimeUnit.MILLISECONDS);
                long delayMs = this.timeMillis;
                // Here timeMillis is an absolute deadline: with now at 1000 and the deadline at
                // 1500, the thread sleeps 500 ms. A deadline already passed runs at once.
                if (delayMs > now) {
                    try {
                        Thread.sleep(delayMs - now);
                    } catch (InterruptedException interrupt) {
                        // Restores the interrupt flag, reports the interruption and skips the
                        // task.
                        Thread.currentThread().interrupt();
                        CameraUtils3.reportUndeliverable(interrupt);
                        return;
                    }
                }
                // Cancellation is checked again after sleeping, since it may have been set
                // meanwhile.
                CancellableFlag handle2 = (CancellableFlag) this.payload;
                if (!handle2.cancelled) {
                    ((Runnable) this.target).run();
                }
                return;
            }
            case 3: {
                NetworkRequest2 packet = (NetworkRequest2) this.payload;
                RequestSink output = packet.output;
                output.record(this.timeMillis, (String) this.target);
                String cached = packet.toString();
                output.finish(cached);
                return;
            }
            default:
                // Any byte not matched, including 2, throws with the value in the message.
                throw new IllegalStateException("kind " + this.type);
        }
    }
}
