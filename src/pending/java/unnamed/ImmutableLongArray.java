/*
 * Wraps a long array with its own logical length, so only the first length elements count. get
 * checks the index against length, and equality, hash and text form all ignore elements past it;
 * the array is stored as given.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableLongArray implements Serializable {
    public final long[] values;
    public final int length;
    public static final ImmutableLongArray EMPTY = new ImmutableLongArray(new long[0], 0);

    public ImmutableLongArray(long[] values, int length) {
        this.values = values;
        this.length = length;
    }

    public final long get(int index) {
        Assertions2.checkIndex(index, this.length);
        return this.values[index];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableLongArray)) {
            return false;
        }
        ImmutableLongArray immutableLongArray = (ImmutableLongArray) obj;
        if (this.length != immutableLongArray.length) {
            return false;
        }
        for (int i = 0; i < this.length; i++) {
            if (this.get(i) != immutableLongArray.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Same scheme as Arrays.hashCode over the first length elements: {1, 2} gives (31 + 1) *
        // 31 + 2 = 994.
        int i = 1;
        for (int i2 = 0; i2 < this.length; i2++) {
            i = (i * 31) + Long.hashCode(this.values[i2]);
        }
        return i;
    }

    @Override
    public final String toString() {
        int i = this.length;
        if (i == 0) {
            return "[]";
        }
        // Starting capacity allows about five characters per element.
        StringBuilder sb = new StringBuilder(i * 5);
        sb.append('[');
        sb.append(this.values[0]);
        for (int i2 = 1; i2 < this.length; i2++) {
            sb.append(", ");
            sb.append(this.values[i2]);
        }
        sb.append(']');
        return sb.toString();
    }
}
