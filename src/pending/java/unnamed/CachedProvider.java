/*
 * A shared singleton provider that builds a single StorageConsentFlags at construction, wraps it
 * in a LazyHolder, and returns that holder's value on each get.
 */
package unnamed;

public final class CachedProvider implements Provider2 {
    public static final CachedProvider INSTANCE = new CachedProvider();
    public final LazyHolder delegate;

    public CachedProvider() {
        StorageConsentFlags b = new StorageConsentFlags();
        this.delegate = new LazyHolder(b);
    }

    @Override
    public final Object get() {
        return (StorageConsentFlags) this.delegate.value;
    }
}
