/*
 * Task holding an atomic long counter that starts at Integer.MAX_VALUE and is set to zero each
 * time onReset runs.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class AtomicCounterResetter extends BaseTask {

    public static final InstanceFactory DEFAULT_VALUE;
    public final AtomicLong value;

    static {
        DEFAULT_VALUE = new InstanceFactory((byte) 2);
    }

    public AtomicCounterResetter() {
        super();
        value = new AtomicLong(Integer.MAX_VALUE);
    }

    @Override
    public void onReset() {
        value.set(0);
    }

}
