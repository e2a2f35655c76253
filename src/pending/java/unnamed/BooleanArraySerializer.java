/*
 * Serializes boolean arrays through the list-serializer base while refusing the element-by-element
 * paths that would box each value. Decoding goes through decode with a BooleanArrayBuilder from
 * createBuilder, and the size and the finished array come from the builder's size and build.
 * Encoding opens a structure for the ArrayType layout, writes each index followed by its value,
 * and then closes the structure. addElement and iterator always throw IllegalStateException.
 */
package unnamed;

import java.util.Iterator;

public abstract class BooleanArraySerializer extends AbstractListSerializer {
    public final ArrayType layout;

    public BooleanArraySerializer(SerializationStrategy serializer) {
        super(serializer);
        // getClass throws NullPointerException when serializer is null.
        serializer.getClass();
        // This one instance is returned by getDescriptor and passed to beginStructure,
        // writeElementIndex and endStructure.
        this.layout = new ArrayType(serializer.descriptor());
    }

    @Override
    public final TypeInfo2 getDescriptor() {
        return this.layout;
    }

    @Override
    public final void addElement(Object obj, int index, Object value) {
        ((ArrayBuilder) obj).getClass();
        throw new IllegalStateException("This method lead to boxing and must not be used, use Builder.append instead");
    }

    @Override
    public final Object getValue(ValueReader reader) {
        return decode(reader);
    }

    public ArrayBuilder createBuilder() {
        // The builder starts with room for 10 values and position 0, which means it holds no
        // elements yet.
        boolean[] empty = new boolean[10];
        BooleanArrayBuilder builder = new BooleanArrayBuilder();
        builder.buffer = empty;
        builder.position = 0;
        return builder;
    }

    @Override
    public final Object getContents(Object builder) {
        ArrayBuilder arrayBuilder = (ArrayBuilder) builder;
        arrayBuilder.getClass();
        return arrayBuilder.build();
    }

    @Override
    public final int getSize(Object obj) {
        ArrayBuilder builder = (ArrayBuilder) obj;
        builder.getClass();
        return builder.size();
    }

    @Override
    public final Iterator iterator(Object iterator) {
        throw new IllegalStateException("This method lead to boxing and must not be used, use writeContents instead");
    }

    @Override
    public final Object newEmpty() {
        return createBuilder();
    }

    @Override
    public final void writeElements(StructureEncoder compositeEncoder, Object obj) {
        // The size is read once before the structure opens and limits the loop in writeContents.
        int size = sizeOf(obj);
        ArrayType arrayType = this.layout;
        StructureEncoder beginStructure = compositeEncoder.beginStructure(arrayType);
        writeContents(beginStructure, obj, size);
        beginStructure.endStructure(arrayType);
    }

    public void writeContents(StructureEncoder encoder, Object content, int size) {
        boolean[] obj = (boolean[]) content;
        encoder.getClass();
        obj.getClass();
        // For {true, false} with size 2, this writes index 0, true, index 1, false; a size larger
        // than the array length throws ArrayIndexOutOfBoundsException.
        for (int elementIndex = 0; elementIndex < size; elementIndex++) {
            boolean value = obj[elementIndex];
            encoder.writeElementIndex(this.layout, elementIndex);
            encoder.writeBoolean(value);
        }
    }
}
