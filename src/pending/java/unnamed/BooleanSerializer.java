/*
 * Singleton Boolean serializer with one shared descriptor. serialize unboxes the value and writes
 * it with writeBoolean, so a null value fails on unboxing. deserialize returns the reader's
 * isEmpty result.
 */
package unnamed;

public final class BooleanSerializer implements ValueSerializer {
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();

    public static final BooleanDescriptor descriptor = new BooleanDescriptor("kotlin.Boolean", ValueKinds.BOOLEAN);

    @Override
    public final Object deserialize(ValueReader decoder) {
        return decoder.isEmpty();
    }

    @Override
    public final void serialize(ValueWriter encoder, Object value) {
        encoder.writeBoolean(((Boolean) value).booleanValue());
    }

    @Override
    public final TypeInfo2 getDescriptor() {
        return descriptor;
    }
}
