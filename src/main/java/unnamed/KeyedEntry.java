/*
 * Base for entries identified by a CacheKey: equals and hashCode both delegate to the key, so
 * entries with equal keys match in hash sets and maps whatever their sticky flag or subclass.
 */
package unnamed;

public abstract class KeyedEntry {
    public final CacheKey key;
    public final boolean sticky;

    public KeyedEntry(CacheKey key, boolean sticky) {
        this.key = key;
        this.sticky = sticky;
    }

    // Equality depends on the key only
    @Override
    public final boolean equals(Object other) {
        if (other instanceof KeyedEntry) {
            CacheKey otherKey = ((KeyedEntry) other).key;
            if (this.key.equals(otherKey)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
