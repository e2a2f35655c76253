/*
 * Holds two shared executors. The default pool keeps two core threads and grows without bound;
 * because its SynchronousQueue stores nothing, each task either finds an idle thread or starts a
 * new one, and extra threads exit after 10 idle seconds. The single pool runs tasks one at a time
 * in submission order.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ClientExecutors {
    public static final ThreadPoolExecutor defaultPool = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory("ClientDefault", (byte) 0));
    public static final ExecutorService singlePool = Executors.newSingleThreadExecutor(new NamedThreadFactory("ClientSingle", (byte) 0));
}
