/*
 * Stateless empty sequence with one shared instance. Its iterator is a shared empty iterator, and
 * offset returns the same instance for any count.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements ItemIterable, DroppableSequence {

    public static final EmptyIterable INSTANCE = new EmptyIterable();

    @Override
    public ItemIterable offset(int v) {
        return INSTANCE;
    }

    @Override
    public Iterator iterator() {
        return EmptyIteratorHolder.INSTANCE;
    }
}
