/*
 * Caches the first value its delegate returns and hands back that same value from every later get,
 * computing it once even across threads. of wraps a provider unless it is already one of these.
 * get uses double-checked locking on a volatile field, with the UNINITIALIZED marker standing for
 * "not computed yet".
 */
package unnamed;

/**
 * Delegating {@link ValueProvider} which memoizes the first value provided and returns that value in subsequent calls to
 * {@link #get()}.
 */
public final class ScopedSingletonProvider implements ValueProvider {
    /**
     * Marker object for "not computed yet", so a delegate may even return null and still have it
     * cached.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Object value;
    public volatile ValueProvider delegate;

    public static ValueProvider of(ValueProvider provider) {
        // Wrapping an instance that already caches would only add a second lock, so it is returned
        // as is.
        if(provider instanceof ScopedSingletonProvider) {
            return provider;
        }

        ScopedSingletonProvider scoped = new ScopedSingletonProvider();
        scoped.value = ScopedSingletonProvider.UNINITIALIZED;
        scoped.delegate = provider;
        return scoped;
    }

    @Override
    public final Object get() {
        boolean z;
        Object current = this.value;
        // Fast path without locking: once value holds a real result, the volatile read alone is
        // enough.
        if(current == ScopedSingletonProvider.UNINITIALIZED) {
            synchronized(this) {
                current = this.value;
                if(current == ScopedSingletonProvider.UNINITIALIZED) {
                    current = this.delegate.get();
                    // The lock is reentrant, so a delegate that calls back into get on the same
                    // thread may already have stored a value here.
                    Object stored = this.value;
                    // A nested call that stored the same object is accepted. If it stored X and
                    // the outer call got Y, the two disagree and get throws.
                    if(stored != ScopedSingletonProvider.UNINITIALIZED && stored != current) {
                        z = false;
                    }
                    else {
                        z = true;
                    }
                    if(z) {
                        this.value = current;
                        // The delegate is dropped once a value is stored, because it is never
                        // called again.
                        this.delegate = null;
                    }
                    else {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + stored + " & " + current + ". This is likely due to a circular dependency.");
                    }
                }
            }
        }
        return current;
    }
}
