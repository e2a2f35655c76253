/*
 * Maps int keys to objects using two parallel arrays sorted by key, so lookups use binary search
 * and entries can be read by position. put either replaces an existing key, reuses a removed slot
 * or shifts the tail to insert. append is a fast path for a key larger than every current key.
 * Both methods grow the arrays with the same size-class rule. clone copies the arrays, so the
 * copy's layout is independent while the value objects are shared.
 */
package unnamed;

import android.content.res.ColorStateList;

import java.util.Arrays;

public final class SparseMap implements Cloneable {
    /**
     * Count of used leading slots; entries at and beyond size are ignored.
     */
    public int size;
    public int[] keys;
    public Object[] values;

    public SparseMap() {
        // Picks the first (1<<exponent)-12 that reaches 40: 4, then 20, then 52 at exponent 6,
        // giving arrays of 52/4 = 13 slots.
        int exponent = 4;
        int capacity;
        while (true) {
            capacity = 40;
            if (exponent >= 32) {
                break;
            }
            capacity = (1 << exponent) - 12;
            if (40 <= capacity) {
                break;
            }
            exponent++;
        }
        int newLength = capacity / 4;
        this.keys = new int[newLength];
        this.values = new Object[newLength];
    }

    public final void append(int key, final ColorStateList list) {
        // A key not above the last one could belong mid-array or could already exist, so it takes
        // the sorted path.
        if (this.size != 0 && key <= this.keys[this.size - 1]) {
            this.put(key, list);
            return;
        }
        if (this.size >= this.keys.length) {
            // Shift binds looser than plus, so this is (size+1)*4; with size 13 it is 56, which
            // rounds up to 116 and gives 29 slots.
            int newCapacity = this.size + 1 << 2;
            int i = 4;
            while (i < 32) {
                final int candidate = (1 << i) - 12;
                if (newCapacity <= candidate) {
                    newCapacity = candidate;
                    break;
                }
                ++i;
            }
            final int newLength = newCapacity / 4;
            this.keys = Arrays.copyOf(this.keys, newLength);
            this.values = Arrays.copyOf(this.values, newLength);
        }
        this.keys[this.size] = key;
        this.values[this.size] = list;
        ++this.size;
    }

    public final int keyAt(final int index) {
        if (index >= this.size || index < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return this.keys[index];
    }

    public final void put(final int key, final Object value) {
        final int index;
        // A non-negative result is an existing key, so its value is replaced and size stays the
        // same.
        if ((index = CollectionHelpers.binarySearch(this.size, key, this.keys)) >= 0) {
            this.values[index] = value;
            return;
        }
        // A negative result holds the insertion point as its bitwise complement; for example, -3
        // means index 2.
        final int insertAt = ~index;
        // reuse a slot whose entry was removed
        if (insertAt < this.size && this.values[insertAt] == CollectionMarkers.DELETED) {
            // The key can be written here without breaking the order, because the insertion point
            // lies between its sorted neighbours.
            this.keys[insertAt] = key;
            this.values[insertAt] = value;
            return;
        }
        if (this.size >= this.keys.length) {
            int newCapacity = this.size + 1 << 2;
            int i = 4;
            while (i < 32) {
                final int candidate = (1 << i) - 12;
                if (newCapacity <= candidate) {
                    newCapacity = candidate;
                    break;
                }
                ++i;
            }
            final int newLength = newCapacity / 4;
            this.keys = Arrays.copyOf(this.keys, newLength);
            this.values = Arrays.copyOf(this.values, newLength);
        }
        // Moves the entries from insertAt through size-1 up one place; this is skipped when
        // inserting at the end.
        if (this.size - insertAt != 0) {
            final int[] keys = this.keys;
            ArrayHelpers.copyIntsInto(insertAt + 1, insertAt, this.size, keys, keys);
            final Object[] values = this.values;
            ArrayHelpers.copyObjectsInto(insertAt + 1, insertAt, this.size, values, values);
        }
        this.keys[insertAt] = key;
        this.values[insertAt] = value;
        ++this.size;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        final SparseMap sparseMap = (SparseMap)super.clone();
        // Without these copies, the clone and the original would write into the same arrays.
        sparseMap.keys = this.keys.clone();
        sparseMap.values = this.values.clone();
        return sparseMap;
    }

    public final Object valueAt(final int index) {
        if (index >= this.size || index < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return this.values[index];
    }

    @Override
    public final String toString() {
        final int size = this.size;
        if (size <= 0) {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder(size * 28);
        sb.append('{');
        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(this.keyAt(i));
            sb.append('=');
            final Object value = this.valueAt(i);
            // Guards against endless recursion when the map holds itself as a value.
            if (value != this) {
                sb.append(value);
            }
            else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
