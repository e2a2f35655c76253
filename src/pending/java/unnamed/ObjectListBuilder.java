/*
 * Collects elements and builds an immutable set sized to the count. No elements gives the shared
 * empty set, one element gives a singleton, and more go through ImmutableSet.construct.
 */
package unnamed;

import java.util.Objects;

public class ObjectListBuilder extends ArrayCollectionBuilder {
    public ObjectListBuilder(int b) {
        super(b);
    }


    @Override
    public ArrayCollectionBuilder add(Object element) {
        return addObject(element);
    }

    public ObjectListBuilder addObject(Object element) {
        // getClass throws NullPointerException for a null element, so null never reaches the
        // contents array.
        element.getClass();
        addInternal(element);
        return this;
    }

    public ImmutableSet build() {
        final int size = this.size;
        if (size != 0) {
            Object[] contents = this.contents;
            if (size != 1) {
                ImmutableSet set = ImmutableSet.construct(size, contents);
                // The recorded size is replaced with the built set's size, which can be smaller
                // than the number added, and forceCopy is set after the contents array has been
                // used.
                this.size = set.size();
                forceCopy = true;
                return set;
            }
            Object element = contents[0];
            Objects.requireNonNull(element);
            return new SingletonImmutableSet(element);
        }
        return RegularImmutableSet.EMPTY;
    }
}
