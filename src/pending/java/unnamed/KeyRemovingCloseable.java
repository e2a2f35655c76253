package unnamed;

import java.io.Closeable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Closing this {@link Closeable} removes the key from the registry's map.
 */
public final class KeyRemovingCloseable implements Closeable {

  /**
   * Its map must be a ConcurrentHashMap. close casts to it and would throw ClassCastException
   * otherwise.
   */
  public final PacketHeader registry;

  public final String key;

  public KeyRemovingCloseable(PacketHeader registry, String key) {
    this.registry = registry;
    this.key = key;
  }

  /** Removes the value from the map. */
  @Override
  public final void close() {
    ((ConcurrentHashMap) registry.map).remove(key);
  }
}
