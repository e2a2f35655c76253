/*
 * Serializes int arrays element by element through IntValueCodec. Writing encodes the first size
 * entries of the array's storage. Reading appends each decoded int to a growable buffer that
 * starts with room for 10.
 */
package unnamed;

public final class IntArrayCodec extends PrimitiveArrayCodec {
    public static final IntArrayCodec INSTANCE = new IntArrayCodec(IntValueCodec.INSTANCE);

    public IntArrayCodec(ValueCodec elementCodec) {
        super(elementCodec);
    }

    @Override
    public final int sizeOf(Object collection) {
        return ((IntArrayValue) collection).storage.length;
    }

    @Override
    public final void readElement(ElementDecoder decoder, int index, Object builder) {
        IntArrayBuffer buffer = (IntArrayBuffer) builder;
        int value = decoder.decodeInlineElement(this.descriptor, index).decodeInt();
        // Called before each append. The write then uses size and increments it, so elements land
        // in decode order.
        ArrayBuffer.ensureCapacity(buffer);
        buffer.items[buffer.size++] = value;
    }

    @Override
    public final ArrayBuffer createBuilder() {
        int[] items = new int[10];
        IntArrayBuffer buffer = new IntArrayBuffer();
        buffer.items = items;
        buffer.size = 0;
        return buffer;
    }

    @Override
    public final void writeContents(ElementEncoder encoder, Object collection, int size) {
        // size comes from the caller, and entries of storage beyond it are not written.
        int[] values = ((IntArrayValue) collection).storage;
        for (int index = 0; index < size; index++) {
            encoder.encodeInlineElement(this.descriptor, index).encodeInt(values[index]);
        }
    }
}
