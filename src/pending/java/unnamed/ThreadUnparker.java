/*
 * Completion task tied to one thread. When a result arrives, it unparks that thread unless the
 * result is delivered on that thread itself, which is running and so needs no wake-up. The
 * constructor also keeps the given queue.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.locks.LockSupport;

public final class ThreadUnparker extends ErrorAwareTask
{
    public final RefCountedTaskQueue completion;
    public final Thread thread;

    public ThreadUnparker(CoroutineContext dispatchedTask, Thread thread, RefCountedTaskQueue refCountedTaskQueue)
    {
        super(dispatchedTask, true);
        this.thread = thread;
        this.completion = refCountedTaskQueue;
    }

    @Override
    public final void onResult(Object result)
    {
        Thread thread1 = Thread.currentThread();
        Thread thread2 = thread;
        if (!ValueChecks.areEqual(thread1, thread2))
        {
            LockSupport.unpark(thread2);
        }
    }
}
