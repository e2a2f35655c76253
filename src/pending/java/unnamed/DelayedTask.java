/*
 * Runs a wrapped Runnable, passing its delay in milliseconds to DelayedTask2; toString appends the
 * task's text to the superclass text.
 */
package unnamed;

public final class DelayedTask extends DelayedTask2 {
    public final Runnable task;
    public DelayedTask(Runnable task, long delayMillis) {
        super(delayMillis);
        this.task = task;
    }
    @Override
    public final void run() {
        this.task.run();
    }
    @Override
    public final String toString() {
        return new StringBuilder(super.toString()).append(this.task).toString();
    }
}
