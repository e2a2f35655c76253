/*
 * Static helpers for threads: DEFAULT_FACTORY holds the platform default thread factory,
 * newScheduledPool builds a scheduled pool from a given factory, and namedFactory wraps a factory
 * with a name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public abstract class SchedulerFactory {
    public static final ThreadFactory DEFAULT_FACTORY;
    public static final int[] OFFSETS = {19, 16, 13, 10, 0, -2, -4, -5, -6, -8};

    static {
        ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
        DEFAULT_FACTORY = defaultThreadFactory;
    }

    public static ScheduledExecutorService newScheduledPool(ExecutorThreadFactory executorThreadFactory, int threads) {
        // A thread count of zero or less goes to Require.fail, and null is returned only if that
        // call returns.
        if (threads > 0) {
            ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(threads, executorThreadFactory);
            return newScheduledThreadPool;
        }
        Require.fail(ProtocolUtils.concatIntPair(threads, "Threads (", ") must be > 0"));
        return null;
    }

    public static NamedThreadFactory3 namedFactory(ThreadFactory threadFactory, String name) {
        return new NamedThreadFactory3(threadFactory, name, PreferenceWriter.create(0));
    }
}
