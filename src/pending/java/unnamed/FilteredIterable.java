/*
 * Holds a source iterable, a reversed flag and a Converter filter. Each iterator() call hands all
 * three to a fresh FilteringIterator, so separate iterations do not share a position.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredIterable implements ItemIterable {
    public final ItemIterable source;
    public final boolean reversed;
    public final Converter filter;

    public FilteredIterable(ItemIterable source, boolean reversed, Converter filter) {
        this.source = source;
        this.reversed = reversed;
        this.filter = filter;
    }

    public final Iterator iterator() {
        return new FilteringIterator(this);
    }
}
