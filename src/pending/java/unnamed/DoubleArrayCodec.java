/*
 * Encodes and decodes double arrays through PrimitiveArrayCodec. Decoding appends each decoded
 * double to a DoubleArrayBuilder; encoding writes the elements in index order, each preceded by
 * beginElement with its index.
 */
package unnamed;

public final class DoubleArrayCodec extends PrimitiveArrayCodec {
    /**
     * Shared instance that uses DoubleCodec as its element codec.
     */
    public static final DoubleArrayCodec INSTANCE;

    static {
        DoubleArrayCodec instance = new DoubleArrayCodec(DoubleCodec.INSTANCE);
        INSTANCE = instance;
    }
    public DoubleArrayCodec(ElementCodec elementCodec) {
        super(elementCodec);
    }

    @Override
    public final ArrayBuilder createBuilder() {
        // The buffer starts with ten slots; readElement calls ensureCapacity before every store.
        double[] arr = new double[10];

        DoubleArrayBuilder builder = new DoubleArrayBuilder();
        builder.buffer = arr;
        builder.position = 0;

        return builder;
    }

    @Override
    public final int sizeOf(Object object) {
        double[] doubleArray = (double[])object;
        // A null array throws here.
        doubleArray.getClass();

        return doubleArray.length;
    }

    @Override
    public final void readElement(ElementDecoder decoder, int index, Object object) {
        DoubleArrayBuilder builder = (DoubleArrayBuilder)object;
        builder.getClass();

        double doubleAt = decoder.decodeDoubleElement(
                this.descriptor,
                index
        );

        ArrayBuilder.ensureCapacity(builder);
        int b = builder.position;
        builder.buffer[b] = doubleAt;
        builder.position++;
    }

    @Override
    public final void writeContents(ElementEncoder encoder, Object object, int size) {
        double[] doubleArray = (double[])object;
        encoder.getClass();
        doubleArray.getClass();

        int size2 = 0;
        while (size2 < size) {
            encoder.beginElement(
                    this.descriptor,
                    size2
            );
            double value = doubleArray[size2];
            encoder.encodeDouble(value);
            ++size2;
        }

    }
}
