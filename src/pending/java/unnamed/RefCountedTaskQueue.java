/*
 * Dispatcher base that holds a queue of tasks, created on first use, and a 64-bit count packed
 * into two halves. acquire and releaseRef add or remove one unit in the upper or lower half,
 * depending on their flag. releaseRef calls shutdown once the count reaches zero or below, but
 * only after an acquire with a false flag has set shutdownRequested. dequeue runs queued tasks in
 * insertion order on the caller's thread, with no locking in this class.
 */
package unnamed;

public abstract class RefCountedTaskQueue extends AbstractDispatcher {
    public static final int INITIAL_COUNT = 0;
    public TaskDeque pendingTasks;
    public boolean shutdownRequested;
    // a true flag counts in the upper 32 bits, a false one in the lower bits
    public long refCount;

    public abstract long nextWakeupNanos();

    public final void releaseRef(boolean scheduleShutdown) {
        long current = this.refCount;
        // Example: after acquire(true) and acquire(false), the count is 4294967297;
        // releaseRef(true) leaves 1, so shutdown waits until releaseRef(false) brings it to 0.
        long j = current - (scheduleShutdown ? 4294967296L : 1L);
        this.refCount = j;
        if (j <= 0 && this.shutdownRequested) {
            shutdown();
        }
    }

    public final void enqueue(TaskRunnable block) {
        TaskDeque taskDeque = this.pendingTasks;
        // The queue is created on the first enqueue, so dequeue has to handle a null queue.
        if (taskDeque == null) {
            taskDeque = new TaskDeque();
            this.pendingTasks = taskDeque;
        }
        taskDeque.addLast(block);
    }

    public final void acquire(boolean shutdownSignal) {
        long current = this.refCount;
        long j = current + (shutdownSignal ? 4294967296L : 1L);
        this.refCount = j;
        if (!shutdownSignal) {
            // Only an acquire with a false flag sets this; nothing in this class clears it again.
            this.shutdownRequested = true;
        }
    }

    @Override
    public final AbstractDispatcher limitedParallelism(int i) {
        // Checks the requested parallelism and then returns this same dispatcher.
        ArgChecks2.checkParallelism(i);
        return this;
    }

    public abstract void shutdown();

    // runs the oldest queued task, if there is one
    public final boolean dequeue() {
        TaskRunnable taskRunnable;
        TaskDeque taskDeque = this.pendingTasks;
        if (taskDeque != null && (taskRunnable = (TaskRunnable) (taskDeque.isEmpty() ? null : taskDeque.removeFirst())) != null) {
            // The task is removed before it runs on the calling thread; if it throws, the
            // exception propagates and the task is not requeued.
            taskRunnable.run();
            return true;
        }
        return false;
    }
}
