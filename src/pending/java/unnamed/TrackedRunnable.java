/*
 * Runnable wrapper that runs a task and, if it throws, records the failure as this pending task's
 * result before rethrowing.
 */
package unnamed;

public final class TrackedRunnable extends PendingTask implements Runnable {
    public final Runnable task;

    public TrackedRunnable(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public final String pendingToString() {
        return "task=[" + this.task + "]";
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.task.run();
        } catch (Throwable th) {
            // Completion happens only if no result was set yet, and the throwable is rethrown
            // either way.
            if (TaskHelper.HELPER.compareAndSet(this, null, new Failure(th))) {
                TaskCompleter.complete(this);
            }
            throw th;
        }
    }
}
