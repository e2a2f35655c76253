/*
 * Wraps a provider so that its delegate is called at most once and the result is cached. Reads use
 * double-checked locking on the volatile instance field, and the delegate is released once a value
 * is stored.
 */
package unnamed;

public final class ScopedProvider implements EmptyMarker {
    public static final Object UNINITIALIZED = new Object();

    public volatile EmptyMarker delegate;

    public volatile Object instance;

    @Override
    public final Object get() {
        Object result = instance;

        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // If the delegate calls back into this provider, the inner call may already
                    // have stored a value; a different outer result is rejected as a circular
                    // dependency.
                    result = delegate.get();
                    Object currentInstance = instance;
                    if ((currentInstance != UNINITIALIZED) && (currentInstance != result)) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    // The delegate is no longer needed once the value is cached, so the reference
                    // is dropped.
                    delegate = null;
                }
            }
        }

        return result;
    }

    public static EmptyMarker of(EmptyMarker delegate) {
        // An existing ScopedProvider is returned unchanged rather than wrapped a second time.
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }

        ScopedProvider provider = new ScopedProvider();
        ((ScopedProvider) provider).instance = UNINITIALIZED;
        ((ScopedProvider) provider).delegate = delegate;

        return provider;
    }
}
