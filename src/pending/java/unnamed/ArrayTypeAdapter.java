/*
 * Converts Java arrays to and from JSON arrays and delegates each element to an element adapter
 * wrapped in RuntimeTypeAdapterWrapper. Reading first collects the elements into an ArrayList,
 * because the length is unknown until the array ends. It then copies them into a new array of
 * componentType. Writing walks the array through java.lang.reflect.Array, so primitive and object
 * arrays take the same path. A JSON null reads as a null array, and a null array writes as JSON
 * null.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.UnknownHostException;
import java.util.ArrayList;

public final class ArrayTypeAdapter extends TypeAdapter {
    public static final ArrayAdapterFactory FACTORY = new ArrayAdapterFactory();
    public final Class componentType;
    public final RuntimeTypeAdapterWrapper elementAdapter;

    public ArrayTypeAdapter(JsonContext jsonContext, TypeAdapter typeAdapter, Class cls) {
        this.elementAdapter = new RuntimeTypeAdapterWrapper(jsonContext, typeAdapter, cls, (byte) 2);
        this.componentType = cls;
    }

    @Override // unnamed.TypeAdapter
    public final Object read(JsonReader2 jsonReader2) throws UnknownHostException, JsonReadException {
        // Code 9 is handled as a null token here: nextNull consumes it and the result is a null
        // array, not an empty one.
        if (jsonReader2.peek() == 9) {
            jsonReader2.nextNull();
            return null;
        }
        ArrayList arrayList = new ArrayList();
        jsonReader2.beginArray();
        while (jsonReader2.hasNext()) {
            // Reading calls the wrapper's delegate directly, while write goes through the wrapper
            // itself.
            arrayList.add(this.elementAdapter.delegate.read(jsonReader2));
        }
        jsonReader2.endArray();
        int size = arrayList.size();
        Class cls = this.componentType;
        if (!cls.isPrimitive()) {
            return arrayList.toArray((Object[]) Array.newInstance(cls, size));
        }
        // Primitive component types need element-wise unboxing
        Object objNewInstance = Array.newInstance(cls, size);
        for (int i = 0; i < size; i++) {
            Array.set(objNewInstance, i, arrayList.get(i));
        }
        return objNewInstance;
    }

    @Override // unnamed.TypeAdapter
    public final void write(JsonWriter2 jsonWriter2, Object obj) throws IOException {
        if (obj == null) {
            jsonWriter2.nullValue();
            return;
        }
        jsonWriter2.beginArray();
        int length = Array.getLength(obj);
        for (int i = 0; i < length; i++) {
            java.lang.Object obj2 = Array.get(obj, i);
            this.elementAdapter.write(jsonWriter2, obj2);
        }
        jsonWriter2.endArray();
    }
}
