/*
 * Maps each string to its JVM-interned copy so that repeated lookups skip String.intern(). Lookups
 * and inserts use the concurrent map directly; only clearing a full map takes the lock.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Interned strings; the cache is cleared once it holds 180 entries. */
public final class StringInternCache extends ConcurrentHashMap {
    public static final StringInternCache INSTANCE = new StringInternCache();
    public final Object lock = new Object();

    public StringInternCache() {
        super(180, 0.8f, 4);
    }

    public final String intern(String str) {
        String cached = (String) get(str);
        if (cached != null) {
            return cached;
        }
        if (size() >= 180) {
            synchronized (this.lock) {
                // Checked again inside the lock so that, of several threads waiting here, only the
                // first clears the map.
                if (size() >= 180) {
                    clear();
                }
            }
        }
        String interned = str.intern();
        put(interned, interned);
        return interned;
    }
}
