/*
 * Writes a list-like value as a structure of elements, each encoded with elementType, and reads
 * one element at a time back into an ArrayList builder. serialize calls collectionSize and
 * collectionIterator from the base class. readElement goes through addElement.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractListSerializer extends CollectionSerializerBase {

    public final ElementSerializer elementType;

    public AbstractListSerializer(ElementSerializer elementType) {
        super();
        this.elementType = elementType;
    }

    @Override
    public void serialize(StructureEncoder output, Object value) {
        // The loop runs exactly size times, so the iterator must yield at least that many elements
        // or next() will fail.
        int size = this.collectionSize(value);
        TypeInfo2 descriptor = getDescriptor();
        descriptor.getClass();
        StructureEncoder compositeOutput = output.beginStructure(descriptor);
        Iterator it = this.collectionIterator(value);
        for(int i = 0; i < size; ++i) {
            compositeOutput.encodeSerializableElement(this.getDescriptor(), i, ((ElementSerializer)elementType), it.next());
        }

        // The structure is closed with the same descriptor it was opened with, after every element
        // has been written.
        compositeOutput.endStructure(descriptor);
    }

    @Override
    public void readElement(StructureDecoder input, int index, Object builder) {
        this.addElement(builder, index, input.decodeSerializableElement(this.getDescriptor(), index, ((ElementSerializer)elementType), null));
    }

    public void addElement(Object o, int i, Object o1) {
        ArrayList arrayList = (ArrayList)o;
        arrayList.getClass();
        // add(index, element) throws if index is larger than the current size, so elements have to
        // be decoded in order from index 0.
        arrayList.add(i, o1);
    }
}
