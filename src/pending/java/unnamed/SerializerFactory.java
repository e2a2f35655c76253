/*
 * Each call wraps the given serializer in a new SerializerWrapper.
 */
package unnamed;

public final class SerializerFactory {
    public final <T> TypeSerializer serializer(TypeSerializer kSerializer) {
        return new SerializerWrapper(kSerializer);
    }
}
