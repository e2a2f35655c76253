/*
 * A BaseTask carrying an atomic counter that each onReset lowers by one. It also exposes two
 * shared static helpers built with fixed byte tags.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class CountedResource extends BaseTask {
    public static final InstanceFactory DEFAULT_HANDLER = new InstanceFactory((byte) 1);
    public static final ThreadLocalHolder DEFAULT_CODEC = new ThreadLocalHolder((byte) 7);
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public final void onReset() {
        this.count.decrementAndGet();
    }
}
