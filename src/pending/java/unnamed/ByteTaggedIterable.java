/*
 * Defers choosing an iterator until iterator() is called, with the kind byte deciding how source
 * is cast and wrapped. Kinds 0, 1 and 4 treat source as an array, an Iterable or a ready Iterator,
 * and kind 6 walks a CharSequence. Kind 2, and any kind outside 0 to 6, wraps this object itself
 * instead of source.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.ArrayIteratorKt;

/**
 * Carries an opaque 'source' and a byte 'kind' to select how to build an Iterator at call time.
 */
public final class ByteTaggedIterable implements ItemIterable {
    public final byte kind;
    public final Object source;

    public ByteTaggedIterable(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0: {
                // A source whose type does not match its kind fails at the cast with
                // ClassCastException.
                Object[] arr = (Object[]) source;
                return ArrayIteratorKt.iterator(arr);
            }
            case 1: {
                Iterable it = (Iterable) source;
                return it.iterator();
            }
            case 2: {
                return new ByteTaggedIterator(this);
            }
            case 3: {
                Object flow = source;
                return Base64Helper.toIterator((SuspendFunction2) flow);
            }
            case 4: {
                return (Iterator) source;
            }
            case 5: {
                return new ObjectIterator(source, (byte) 0);
            }
            case 6: {
                return new CharSequenceIterator((CharSequence) source);
            }
            default: {
                return new KindTaggedIterator(this);
            }
        }
    }
}
