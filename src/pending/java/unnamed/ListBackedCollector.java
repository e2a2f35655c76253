/*
 * Gathers one result per input into a list that keeps input order. collect wraps each value in a
 * ValueBox at its index, and complete unwraps them into an unmodifiable list that becomes the
 * result. release drops the inputs and the list, after which collect and complete do nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListBackedCollector extends CollectingFuture
{
    public List values;
    
    public ListBackedCollector(final ItemCollection list, final boolean b) {
        super(list, b, true);
        List values;
        // An empty input uses the shared immutable empty list; the fill loop then runs zero times,
        // so add is never called on it.
        if (list.isEmpty()) {
            values = Collections.EMPTY_LIST;
        }
        else {
            final int size = list.size();
            FrameDecoder.checkNonNegative(size, "initialArraySize");
            values = new ArrayList(size);
        }
        // Filling with nulls makes every index valid for set in collect, which would otherwise
        // throw on an empty ArrayList.
        for (int i = 0; i < list.size(); ++i) {
            values.add(null);
        }
        this.values = values;
        // values is assigned before start, so any collect triggered from start finds the list.
        this.start();
    }
    
    @Override
    public final void release(final int n) {
        this.inputs = null;
        this.values = null;
    }
    
    @Override
    public final void collect(final int n, final Object o) {
        final List values = this.values;
        if (values != null) {
            values.set(n, new ValueBox(o));
        }
    }
    
    @Override
    public final void complete() {
        final List values = this.values;
        if (values != null) {
            final int size = values.size();
            FrameDecoder.checkNonNegative(size, "initialArraySize");
            final ArrayList list = new ArrayList(size);
            for (final ValueBox box : (List<ValueBox>)values) {
                Object value;
                // A slot that was never collected stays null and yields null, the same as a
                // collected null.
                if (box != null) {
                    value = box.value;
                }
                else {
                    value = null;
                }
                list.add(value);
            }
            this.setResult(Collections.unmodifiableList((List<?>)list));
        }
    }
}
