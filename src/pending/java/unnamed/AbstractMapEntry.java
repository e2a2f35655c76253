/*
 * Abstract base for types that are both map entries and comparable.
 */
package unnamed;

import java.util.Map;

public abstract class AbstractMapEntry implements Map.Entry, Comparable {
}
