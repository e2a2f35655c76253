/*
 * Adapts a source to Iterable according to the kind byte. Kind 0 walks an Object array, 1 wraps
 * the iterator a supplier returns, 2 delegates to an ItemIterable, and any other kind iterates a
 * CharSequence's characters. A source of the wrong type fails with ClassCastException only when
 * iterator() is called.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper<T> implements Iterable<T>, MappedMarker {

    public final byte kind;
    public final Object source;

    public IterableWrapper(final Object source, final byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator<T> iterator() {
        switch (this.kind) {
            default: {
                return new CharIterator((CharSequence)this.source);
            }
            case 2: {
                return ((ItemIterable)this.source).iterator();
            }
            case 1: {
                return new OffsetIterator((Iterator)((Supplier2)this.source).invoke());
            }
            case 0: {
                final Object[] array = (Object[])this.source;
                array.getClass();
                return (Iterator<T>)new IndexedIterator(array);
            }
        }
    }
}
