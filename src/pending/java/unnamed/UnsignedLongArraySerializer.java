/*
 * Serializes UnsignedLongArray as a list of longs through UnsignedLongCodec, exposed as one shared
 * INSTANCE. Decoding starts from createBuilder's empty 10-slot builder, and readElement appends
 * one decoded long per index. Encoding writes storage[i] for each index below the given size.
 * sizeOf reports the full storage length.
 */
package unnamed;

public final class UnsignedLongArraySerializer extends PrimitiveArrayCodec {
    public static final UnsignedLongArraySerializer INSTANCE = new UnsignedLongArraySerializer(UnsignedLongCodec.INSTANCE);

    @Override
    public final int sizeOf(Object obj) {
        return ((UnsignedLongArray) obj).storage.length;
    }

    @Override
    public final void readElement(DecoderFactory compositeDecoder, int index, Object obj) {
        UnsignedLongArrayBuilder arrayBuilder = (UnsignedLongArrayBuilder) obj;
        arrayBuilder.getClass();
        long value = compositeDecoder.elementDecoder(this.layout, index).readLong();
        // Grows the buffer before the append, so an 11th element does not overrun the initial 10
        // slots.
        ArrayBuilder.ensureCapacity(arrayBuilder);
        // Writes at the current size, then increments it, so elements keep their decode order.
        arrayBuilder.buffer[arrayBuilder.size++] = value;
    }

    @Override
    public final ArrayBuilder createBuilder() {
        long[] storage = new long[10];
        UnsignedLongArrayBuilder builder = new UnsignedLongArrayBuilder();
        builder.buffer = storage;
        builder.size = 0;
        return builder;
    }

    @Override
    public final void writeContents(ElementEncoder encoder, Object content, int size) {
        long[] storage = ((UnsignedLongArray) content).storage;
        encoder.getClass();
        // size must not exceed storage.length, or indexing storage throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < size; i++) {
            encoder.elementEncoder(this.layout, i).writeLong(storage[i]);
        }
    }

    public UnsignedLongArraySerializer(ElementSerializer primitiveSerializer) {
        super(primitiveSerializer);
    }
}
