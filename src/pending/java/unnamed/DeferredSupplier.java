/*
 * Holds a supplier that may still be unset, shown by the UNSET sentinel, and lets listeners wait
 * for it. addListener first reads the volatile field without locking and notifies at once if a
 * value is there. Otherwise it checks again under the lock, then either chains the listener onto
 * listeners or notifies it after the lock is released. get delegates to whatever supplier is
 * current.
 */
package unnamed;

public final class DeferredSupplier implements Supplier3 {
    public static final UnsetState UNSET = new UnsetState((byte) 5);
    public static final TalkNotifier CANCELLED = new TalkNotifier((byte) 7);
    public ValueListener listeners;
    public volatile Supplier3 supplier;

    public DeferredSupplier(TalkNotifier talkNotifier, Supplier3 supplier) {
        this.listeners = talkNotifier;
        this.supplier = supplier;
    }

    public final void addListener(ValueListener valueListener) {
        Supplier3 supplier = this.supplier;
        UnsetState unsetState = UNSET;
        if (supplier != unsetState) {
            valueListener.onAvailable(supplier);
            return;
        }
        Supplier3 supplier2;
        Supplier3 supplier3;
        synchronized (this) {
            supplier2 = this.supplier;
            if (supplier2 != unsetState) {
                supplier3 = supplier2;
            } else {
                // Still unset: chain the listener so it is notified once a value arrives.
                this.listeners = new ActionDispatcher(this.listeners, valueListener, (byte) 14);
                supplier3 = null;
            }
        }
        // The listener is called after the synchronized block ends, so its code never runs while
        // this object's lock is held.
        if (supplier3 != null) {
            valueListener.onAvailable(supplier2);
        }
    }

    @Override // unnamed.Supplier3
    public final Object get() {
        return this.supplier.get();
    }
}
