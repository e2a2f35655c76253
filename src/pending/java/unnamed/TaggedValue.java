/*
 * Holds a short tag, a ByteText value and a long stamp in final fields; the int tag is truncated
 * to short.
 */
package unnamed;

public final class TaggedValue {
    public final short tag;
    public final ByteText value;
    public final long stamp;

    public TaggedValue(int tag, ByteText value, long stamp) {
        this.tag = (short) tag;
        this.value = value;
        this.stamp = stamp;
    }
}
