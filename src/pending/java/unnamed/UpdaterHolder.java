/*
 * Holds shared atomic field updaters giving compare-and-set access to SetState's Set field J0 and
 * int field K0.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class UpdaterHolder extends CameraUtil {

    /**
     * newUpdater needs the named field to exist and be volatile, or loading this class fails.
     */
    public static final AtomicReferenceFieldUpdater setUpdater = AtomicReferenceFieldUpdater.newUpdater(SetState.class, Set.class, "J0");
    public static final AtomicIntegerFieldUpdater countUpdater = AtomicIntegerFieldUpdater.newUpdater(SetState.class, "K0");
}
