/*
 * Immutable holder of a type code kept as a byte, an index and a ValueData value.
 */
package unnamed;

public final class IndexedValue2 {
    public final byte type;
    public final int index;
    public final ValueData value;

    public IndexedValue2(int type, int index, ValueData value) {
        this.type = (byte) type;
        this.index = index;
        this.value = value;
    }
}
