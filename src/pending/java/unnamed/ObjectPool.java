/*
 * Keeps a deque of objects the factory creates from the stored config. fill tops the deque up to a
 * target size, and acquire first tops it up to one so its poll has an element to take.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingDeque;

public final class ObjectPool {
    public final DelegatingScheduledExecutor factory;
    public final LinkedBlockingDeque pool = new LinkedBlockingDeque();
    public final JavascriptEngineInitTask config;

    public ObjectPool(JavascriptEngineInitTask javascriptEngineInitTask, DelegatingScheduledExecutor delegatingScheduledExecutor) {
        this.config = javascriptEngineInitTask;
        this.factory = delegatingScheduledExecutor;
    }

    public final synchronized void fill(int target) {
        LinkedBlockingDeque linkedBlockingDeque = this.pool;
        // If the pool already holds the target or more, missing is zero or negative and nothing is
        // created. For example, target 3 with 1 queued creates 2.
        int missing = target - linkedBlockingDeque.size();
        for (int i = 0; i < missing; i++) {
            linkedBlockingDeque.add(this.factory.create(this.config));
        }
    }

    public final synchronized FutureResult acquire() {
        fill(1);
        return (FutureResult) this.pool.poll();
    }
}
