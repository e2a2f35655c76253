/*
 * Wraps a supplier so that its value is computed at most once, using double-checked locking on
 * lock. Clearing the volatile delegate marks the value as ready.
 */
package unnamed;

public final class MemoizingSupplier3 implements ValueSupplier3 {
    public final MonitorLock lock = new MonitorLock();
    public volatile ValueSupplier3 delegate;
    public Object value;

    public MemoizingSupplier3(ValueSupplier3 supplier) {
        delegate = supplier;
    }

    @Override
    public final Object getValue() {
        // After the first call this path skips the lock. Value is written before the volatile
        // delegate is nulled, so readers that see null also see the value.
        if (delegate != null) {
            synchronized(lock) {
                if (delegate != null) {
                    value = delegate.getValue();
                    delegate = null;
                    return value;
                }
            }
        }

        return value;
    }

    @Override
    public final String toString() {
        Object delegate = this.delegate;
        if (delegate == null) {
            String valueText = String.valueOf(value);
            // Before the first getValue the text names the delegate, and afterwards the computed
            // value.
            delegate = MessageTypes.concat("<supplier that returned ", valueText, ">", new StringBuilder(valueText.length() + 25));
        }

        String delegateText = delegate.toString();
        return MessageTypes.concat("Suppliers.memoize(", delegateText, ")", new StringBuilder(delegateText.length() + 19));
    }
}
