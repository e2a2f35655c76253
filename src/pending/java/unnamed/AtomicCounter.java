package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Counter whose reset stores its negated value, but never less than zero. */
public final class AtomicCounter extends BaseTask {

    public final AtomicLong counter;

    public static final int defaultValue;

    static {
        defaultValue = 0;
        new InstanceFactory((byte) 3);
    }

    public AtomicCounter() {
        this.counter = new AtomicLong(-1L);
    }

    @Override
    public final void onReset() {
        // Get and set are separate steps. For example, the initial -1 resets to 1, and 5 resets to
        // 0.
        counter.set(Math.max(-counter.get(), 0L));
    }
}
