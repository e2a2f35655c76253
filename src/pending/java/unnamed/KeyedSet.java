/*
 * Immutable pair of a set and an optional MediaUtils2 value, compared by value; EMPTY holds an
 * empty unmodifiable set and no extra.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class KeyedSet {
    public final Set elements;
    public final MediaUtils2 extra;
    public static final KeyedSet EMPTY;

    static {
        EMPTY = new KeyedSet(CollectionUtils.toUnmodifiableSet(new ArrayList()), null);
    }

    public KeyedSet(final Set elements, final MediaUtils2 extra) {
        super();
        this.elements = elements;
        this.extra = extra;
    }

    @Override
    public final boolean equals(final Object other) {
        if (other instanceof KeyedSet) {
            final KeyedSet set = (KeyedSet) other;
            if (set.elements.equals(this.elements) && EqualityUtils.areEqual(set.extra, this.extra)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final int elementsHash = this.elements.hashCode();
        final MediaUtils2 extra = this.extra;
        // An empty set with a null extra hashes to (0 + 1517) * 41 + 0 = 62197, since Set.hashCode
        // of an empty set is 0.
        return ((elementsHash + 1517) * 41) + (extra != null ? extra.hashCode() : 0);
    }
}
