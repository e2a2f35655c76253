/*
 * Immutable key built from two strings and two ints. equals compares all four fields, and two null
 * strings count as equal. hashCode hashes the same four fields, so equal keys always share a hash.
 */
package unnamed;

import java.util.Objects;

public final class CacheKey {

    public final String kind;
    public final String name;
    public final int value;
    public final int value2;

    /**
     * Arguments come in the order name, value, value2, kind, which is not the order the fields are
     * declared in.
     */
    public CacheKey(String name, int value, int value2, String kind) {
        this.name = name;
        this.kind = kind;
        this.value = value;
        this.value2 = value2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey key = (CacheKey) obj;
        return this.value == key.value && this.value2 == key.value2 && Objects.equals(this.name, key.name) && Objects.equals(this.kind, key.kind);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.kind, this.value, this.value2);
    }
}
