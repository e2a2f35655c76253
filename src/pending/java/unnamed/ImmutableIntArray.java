/*
 * Read-only view of an int array, bounded by an explicit length rather than values.length. get,
 * equals, hashCode and toString all stop at that length. EMPTY is a shared zero-length instance.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableIntArray implements Serializable {
    public static final ImmutableIntArray EMPTY = new ImmutableIntArray(0, new int[0]);
    public final int[] values;
    public final int length;

    public ImmutableIntArray(int length, int[] values) {
        this.values = values;
        this.length = length;
    }

    public static ImmutableIntArray of(int... values) {
        // Rejects argument arrays that would overflow the int length.
        Assertions2.checkArgument("the total number of elements must fit in an int", values.length <= 2147483646);
        int length = values.length + 1;
        int[] copy = new int[length];
        copy[0] = 0;
        System.arraycopy(values, 0, copy, 1, values.length);
        return new ImmutableIntArray(length, copy);
    }

    public final int get(int index) {
        // Indexes from length up to values.length are rejected, even though the array holds them.
        Assertions2.checkElementIndex(index, this.length);
        return values[index];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof ImmutableIntArray) {
            ImmutableIntArray that = (ImmutableIntArray) obj;
            // Arrays of different lengths are never equal, whatever their contents.
            if (this.length == that.length) {
                int i = 0;

                for (int count = this.length; i < count; ++i) {
                    if (this.get(i) != that.get(i)) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        int count = this.length;

        for (int i = 0; i < count; ++i) {
            // Same scheme as List.hashCode. Example: for [0, 5], 1 × 31 + 0 = 31, then 31 × 31 + 5
            // = 966.
            hash = hash * 31 + Integer.hashCode(values[i]);
        }

        return hash;
    }

    @Override
    public final String toString() {
        if (this.length == 0) {
            return "[]";
        } else {
            // Reserves about five characters per element to avoid regrowing the builder.
            StringBuilder strbuilder = new StringBuilder(this.length * 5);
            strbuilder.append('[');
            int[] values = this.values;
            strbuilder.append(values[0]);

            for (int index = 1; index < this.length; ++index) {
                strbuilder.append(", ");
                strbuilder.append(values[index]);
            }

            strbuilder.append(']');
            return strbuilder.toString();
        }
    }
}
