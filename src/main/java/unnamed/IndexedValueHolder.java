/*
 * Pairs an index and a value with the parent value handed to IndexedItem's constructor.
 */
package unnamed;

public final class IndexedValueHolder extends IndexedItem {

    public final Object value2;
    public final int index;

    public IndexedValueHolder(int index, int parentValue, Object value) {
        super(parentValue);
        this.value2 = value;
        this.index = index;
    }
}
