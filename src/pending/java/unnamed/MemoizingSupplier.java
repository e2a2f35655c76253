/*
 * Supplier that computes its value from the delegate on the first successful get, caches it, then
 * discards the delegate.
 */
package unnamed;

public final class MemoizingSupplier implements ValueSupplier
{
    public volatile ValueSupplier delegate;
    public Object value;
    public final Monitor lock;

    @Override
    public final Object get() {
        if (delegate != null) {
            Monitor byteIoUtils = lock;
            // The check is repeated under the lock so that concurrent first calls run the delegate
            // only once. value is written before the volatile delegate is cleared, so a thread
            // that sees null also sees the value. If the delegate throws, it is kept and the next
            // get retries.
            synchronized (byteIoUtils) {
                if (delegate != null) {
                    Object t = delegate.get();
                    value = t;
                    delegate = null;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        Object t;
        t = delegate;
        // Shows the delegate until it has run, and the cached value after that.
        if (t == null) {
            t = Strings.concat("<supplier that returned ", String.valueOf(value), ">");
        }

        return Strings.concat("Suppliers.memoize(", t.toString(), ")");
    }

    public MemoizingSupplier(final ValueSupplier delegate) {
        super();
        lock = new Monitor();
        this.delegate = delegate;
    }
}
