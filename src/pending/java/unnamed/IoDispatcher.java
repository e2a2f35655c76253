/*
 * Singleton coroutine dispatcher that hands each block to a shared scheduler with the first flag
 * set. The yield variant also sets the second flag. limitedParallelism returns this dispatcher
 * when the request reaches the maximum.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class IoDispatcher extends TaskDispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        SchedulerHolder.instance.scheduler.dispatch(block, true, false);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        SchedulerHolder.instance.scheduler.dispatch(block, true, true);
    }

    @Override
    public final TaskDispatcher limitedParallelism(int parallelism) {
        ArgChecks2.checkParallelism(parallelism);
        // A request of at least the maximum adds no limit, so the same dispatcher is reused
        // instead of creating a limited one.
        if (parallelism >= ParallelismLimits.maxParallelism) return this;
        return super.limitedParallelism(parallelism);
    }

    @Override
    public final String toString() { return "Dispatchers.IO"; }
}
