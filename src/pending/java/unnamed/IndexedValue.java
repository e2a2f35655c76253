/*
 * Immutable pair of an int index and a value, with value equality. equals compares the index first
 * and then the values through Intrinsics.areEqual. hashCode is index·31 plus the value's hash,
 * where a null value counts as 0; for example, index 2 with a null value hashes to 62.
 */
package unnamed;

public final class IndexedValue {
    public final int index;
    public final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IndexedValue)) return false;
        IndexedValue that = (IndexedValue) other;
        if (this.index != that.index) return false;
        return Intrinsics.areEqual(this.value, that.value);
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.index);
        result = result * 31 + (this.value == null ? 0 : this.value.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ')';
    }
}
