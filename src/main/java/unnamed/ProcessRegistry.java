/*
 * Holds a single process-wide concurrent map, shared through a static field.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ProcessRegistry {
    public static final ConcurrentHashMap REGISTRY = new ConcurrentHashMap();

}
