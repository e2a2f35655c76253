/*
 * Adapts long[] values for element-wise decoding and encoding, building decoded arrays in a
 * growable buffer.
 */
package unnamed;

public final class LongArrayTypeAdapter extends is5 {

    public static final LongArrayTypeAdapter INSTANCE;

    @Override
    public final int sizeOf(Object collection) {
        long[] array = (long[]) collection;
        return array.length;
    }

    @Override
    public final void readElement(ElementDecoder decoder, int index, Object builder) {
        LongArrayBuffer buffer = (LongArrayBuffer) builder;
        long value = decoder.readLong(this.layout, index);
        // Capacity is ensured before the write at position, which then advances; elements land in
        // call order, and index only tells the decoder what to read.
        ArrayBuffer.ensureCapacity(buffer);
        buffer.array[buffer.position++] = value;
    }

    @Override
    public final ArrayBuffer toBuilder() {
        // A fresh buffer starts with room for 10 longs and position 0.
        long[] ls = new long[10];

        LongArrayBuffer buffer = new LongArrayBuffer();
        buffer.array = ls;
        buffer.position = 0;
        return buffer;
    }

    @Override
    public final void writeContents(ElementEncoder w, Object content, int size) {
        long[] content2 = (long[]) content;

        // Writes only the first size elements, each under its own index.
        for (int i = 0; i < size; ++i) {
            long element = content2[i];
            w.writeLong(this.layout, i, element);
        }
    }

    public LongArrayTypeAdapter(m64 serializer) {
        super(serializer);
    }

    static {
        INSTANCE = new LongArrayTypeAdapter(LongElementCodec.INSTANCE);
    }

}
