/*
 * Despite its name, serializes a SerializedList as a plain list whose elements use e04, and
 * reports MapDescriptor as its descriptor. INSTANCE is the shared instance created in the static
 * block.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MapSerializer implements m64 {
    public static final MapSerializer INSTANCE;
    public static final MapDescriptor descriptor;

    static {
        MapSerializer instance = new MapSerializer();
        INSTANCE = instance;
        descriptor = MapDescriptor.INSTANCE;
    }

    @Override
    public final Object deserialize(ValueReader decoder) {
        ByteIo.checkReader(decoder);
        e04 elementSerializer = e04.INSTANCE;
        // Decoding reads a List through ListSerializer with e04 elements, then wraps it. The
        // descriptor used for writing is built separately in serialize.
        List list = (List) new ListSerializer(elementSerializer).read(decoder);
        return new SerializedList(list);
    }

    @Override
    public final void serialize(ValueWriter encoder, Object value) {
        // Any value that is not a SerializedList throws ClassCastException. A null value throws
        // NullPointerException at getClass.
        Collection list = (SerializedList) value;
        list.getClass();
        ByteIo.checkWriter(encoder);
        m64 elementSerializer = e04.INSTANCE;
        KotlinArrayListType listDescriptor = new KotlinArrayListType(Objects.requireNonNull(elementSerializer.getDescriptor()));
        int size = list.size();
        ValueWriter composite = encoder.beginCollection(listDescriptor);
        Iterator iterator = list.iterator();

        // The loop runs on the size taken before iteration, so the list must not change while it
        // is being encoded.
        for (int i = 0; i < size; ++i) {
            composite.encodeElement(listDescriptor, i, elementSerializer, iterator.next());
        }

        // Closes the collection opened by beginCollection, using the same descriptor.
        composite.endStructure(listDescriptor);
    }

    @Override
    public final TypeInfo2 getDescriptor() {
        return descriptor;
    }
}
