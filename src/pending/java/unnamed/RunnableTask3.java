/*
 * Wraps a Runnable as a SchedulerTask that carries its submission time and blocking flag. run()
 * delegates to the Runnable, and toString shows the class name, hash, submission time and Blocking
 * or Non-blocking in brackets.
 */
package unnamed;

public final class RunnableTask3 extends SchedulerTask {
    public final Runnable task;

    public RunnableTask3(Runnable taskToCall, long submissionTime, boolean blocking) {
        super(submissionTime, blocking);
        this.task = taskToCall;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.task;
        return StringBuilders.build(sb.append(runnable.getClass().getSimpleName()).append('@').append(ByteEnumBase.hexHash(runnable))
                .append(", ").append(this.submissionTime).append(", "), this.blocking ? "Blocking" : "Non-blocking", ']');
    }
}
