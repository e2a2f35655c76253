/*
 * Holds shared reflective updaters for atomic access to reference fields: Waiter's a and b, and
 * WaitQueue's Z, Y and X. Each is built when the class loads, so a named field that is missing,
 * not volatile or of another type makes class initialization fail.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicFieldUpdaters extends ProtocolHelpers {
    public static final AtomicReferenceFieldUpdater threadField = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "a");
    public static final AtomicReferenceFieldUpdater nextField = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "b");
    public static final AtomicReferenceFieldUpdater ownerField = AtomicReferenceFieldUpdater.newUpdater(WaitQueue.class, Waiter.class, "Z");
    public static final AtomicReferenceFieldUpdater valueField = AtomicReferenceFieldUpdater.newUpdater(WaitQueue.class, Signal.class, "Y");
    public static final AtomicReferenceFieldUpdater stateField = AtomicReferenceFieldUpdater.newUpdater(WaitQueue.class, Object.class, "X");
}
