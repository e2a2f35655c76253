/*
 * One iterator walks one of several sources chosen by the kind byte: 0 is an AbstractMatchList, 1
 * an Object array, 2 a TypeInfo2's element types, 3 to 6 byte, int, long and short arrays boxed
 * into wrappers, and any other kind a ViewGroup's children. The cursor counts up from 0 except for
 * kind 2, where it starts at the field count and counts down. remove throws for every kind except
 * ViewGroup, where it deletes the child last returned.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

public class IndexedIterator implements Iterator, MappedIterator {

    public final byte kind;
    public int cursor;
    public final Object source;

    /**
     * The kind must match the runtime type of source, or the casts in hasNext and next fail; the
     * cursor starts at 0.
     */
    public IndexedIterator(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    public IndexedIterator(TypeInfo2 source) {
        this.kind = 2;
        this.source = source;
        this.cursor = source.getFieldCount();
    }

    public IndexedIterator(Object[] source) {
        this.kind = 1;
        source.getClass();
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.cursor < ((AbstractMatchList) this.source).getSize();
            case 1:
                return this.cursor < ((Object[]) this.source).length;
            case 2:
                // Kind 2 has more elements while the countdown is positive.
                return this.cursor > 0;
            case 3:
                return this.cursor < ((byte[]) this.source).length;
            case 4:
                return this.cursor < ((int[]) this.source).length;
            case 5:
                return this.cursor < ((long[]) this.source).length;
            case 6:
                return this.cursor < ((short[]) this.source).length;
            default:
                return this.cursor < ((ViewGroup) this.source).getChildCount();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                if (!hasNext()) {
                    ErrorLog.noSuchElement();
                    return null;
                }
                return ((AbstractMatchList) this.source).get(this.cursor++);
            case 1:
                try {
                    // The post-increment is rolled back in the catch, so a failed call leaves the
                    // position unchanged.
                    int i = this.cursor++;
                    return ((Object[]) this.source)[i];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.cursor--;
                    CrashTransportHelper.failNoSuchElement(e.getMessage());
                    return null;
                }
            case 2: {
                TypeInfo2 typeInfo = (TypeInfo2) this.source;
                int i = this.cursor--;
                // With 3 fields the cursor goes 3, 2, 1, giving indexes 0, 1, 2 in ascending
                // order.
                return typeInfo.getElementType(typeInfo.getFieldCount() - i);
            }
            case 3:
                int i = this.cursor;
                byte[] bytes = (byte[]) this.source;
                // Kinds 3 to 6 check the bound before advancing, so a failed call does not move
                // the cursor.
                if (i < bytes.length) {
                    this.cursor = i + 1;
                    return new UnsignedByte(bytes[i]);
                }
                CrashTransportHelper.failNoSuchElement(String.valueOf(i));
                return null;
            case 4:
                int j = this.cursor;
                int[] ints = (int[]) this.source;
                if (j < ints.length) {
                    this.cursor = j + 1;
                    return new UnsignedInt(ints[j]);
                }
                CrashTransportHelper.failNoSuchElement(String.valueOf(j));
                return null;
            case 5:
                int k = this.cursor;
                long[] longs = (long[]) this.source;
                if (k < longs.length) {
                    this.cursor = k + 1;
                    return new UnsignedLong(longs[k]);
                }
                CrashTransportHelper.failNoSuchElement(String.valueOf(k));
                return null;
            case 6:
                int l = this.cursor;
                short[] shorts = (short[]) this.source;
                if (l < shorts.length) {
                    this.cursor = l + 1;
                    return new LongValue(shorts[l]);
                }
                CrashTransportHelper.failNoSuchElement(String.valueOf(l));
                return null;
            default:
                ViewGroup group = (ViewGroup) this.source;
                int idx = this.cursor++;
                // getChildAt returns null for an index out of range, and that null is turned into
                // an IndexOutOfBoundsException after the cursor has already advanced.
                View child = group.getChildAt(idx);
                if (child == null)
                    throw new IndexOutOfBoundsException();
                return child;
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 2:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 3:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 4:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 5:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 6:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                ((ViewGroup) this.source).removeViewAt(--this.cursor);
        }
    }
}
