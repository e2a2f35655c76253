/*
 * Serialization strategy for the JsonElement hierarchy. deserialize reads a whole tree through
 * ByteIo.readTree and converts it to an element. serialize first calls ByteIo.beginEncoding on the
 * writer, then hands the value to the serializer matching its runtime subtype.
 */
package unnamed;

public final class JsonElementSerializer implements SerializationStrategy {
    public static final JsonElementSerializer INSTANCE = new JsonElementSerializer();
    /**
     * A single descriptor, built once under the JsonElement serial name and shared by all users of
     * INSTANCE.
     */
    public static final SerialDescriptor descriptor = Observables.buildDescriptor("kotlinx.serialization.json.JsonElement", ByteValueType.DEFAULT, new TypeInfo2[0], new ValueConverter((byte) 15));

    @Override // unnamed.SerializationStrategy
    public final Object deserialize(ValueReader valueReader) {
        return ByteIo.readTree(valueReader).toElement();
    }

    @Override // unnamed.SerializationStrategy
    public final TypeInfo2 getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.SerializationStrategy
    public final void serialize(ValueWriter valueWriter, Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        ByteIo.beginEncoding(valueWriter);
        if (jsonElement instanceof JsonPrimitive) {
            valueWriter.writeValue(JsonPrimitiveSerializer.INSTANCE, jsonElement);
        } else if (jsonElement instanceof JsonObject) {
            valueWriter.writeValue(JsonObjectSerializer.INSTANCE, jsonElement);
        } else if (jsonElement instanceof JsonArray) {
            // Arrays are handed to MapSerializer.INSTANCE. Any element that is none of the three
            // subtypes reaches ErrorReporter.unreachable.
            valueWriter.writeValue(MapSerializer.INSTANCE, jsonElement);
        } else {
            ErrorReporter.unreachable();
        }
    }
}
