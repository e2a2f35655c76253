package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazy implementation of a {@link Set} {@link Supplier3}.
 *
 * <p>On the first call to {@link #get()} the pending element suppliers are resolved into a set
 * that is cached; every call returns an unmodifiable view of that same set.
 * @param <T> The element type.
 */
public final class LazySetSupplier<T> implements Supplier3<Set<T>> {
    public volatile Set<Supplier3<T>> pending;

    public volatile Set<T> resolved;

    @Override
    public Set<T> get() {
        if (resolved == null) {
            synchronized (this) {
                if (resolved == null) {
                    Set<T> set = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
                    synchronized (this) {
                        for (Supplier3<T> supplier : pending) {
                            T element = supplier.get();
                            set.add(element);
                        }
                        pending = null;
                    }
                    resolved = set;
                }
            }
        }
        return Collections.unmodifiableSet(resolved);
    }

}
