/*
 * Holds three ConcurrentHashMaps, empty at construction, and a plain lock object, all in final
 * fields set when the holder is created.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentCacheHolder {
    public final ConcurrentHashMap sessionsById = new ConcurrentHashMap();
    public final ConcurrentHashMap handlesByKey  = new ConcurrentHashMap();
    public final ConcurrentHashMap clientsByName = new ConcurrentHashMap();
    public final Object lock = new Object();

    public ConcurrentCacheHolder() {}
}
