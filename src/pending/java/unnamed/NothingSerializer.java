/*
 * Serializer for a type that has no values. It holds one shared instance with a fixed descriptor,
 * and both deserialize and serialize always throw.
 */
package unnamed;

public final class NothingSerializer implements ValueSerializer {
    public static final NothingSerializer INSTANCE;
    public static final NothingDescriptor descriptor;

    static {
        NothingSerializer nothingSerializer = new NothingSerializer();
        INSTANCE = nothingSerializer;
        descriptor = NothingDescriptor.INSTANCE;
    }

    @Override
    public Object deserialize(ValueReader decoder) {
        throw new BaseException("'kotlin.Nothing' does not have instances");
    }

    @Override
    public void serialize(ValueWriter encoder, Object value) {
        // A non-Void value fails the cast and a null fails getClass, so either error comes before
        // the explicit exception.
        Void nothing = (Void) value;
        nothing.getClass();
        throw new BaseException("'kotlin.Nothing' cannot be serialized");
    }

    @Override
    public TypeInfo2 getDescriptor() {
        return descriptor;
    }
}
