/*
 * Delayed task: DelayedTask2 keeps the deadline, run() hands the queued state to the frame
 * callback, and toString appends the sink.
 */
package unnamed;

public final class DelayedDispatch extends DelayedTask2 {
    public final DelayedQueueState task;
    public final FrameCallback sink;

    public DelayedDispatch(DelayedQueueState task, long deadline, FrameCallback sink) {
        super(deadline);
        this.task = task;
        this.sink = sink;
    }

    @Override
    public final void run() {
        this.sink.deliver(this.task);
    }

    @Override
    public final String toString() {
        return super.toString() + this.sink;
    }
}
