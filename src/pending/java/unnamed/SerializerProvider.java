/*
 * Hands out the single shared serializer held by SerializerHolder.
 */
package unnamed;

public final class SerializerProvider {
    public final ModelSerializer serializer() {
        return SerializerHolder.INSTANCE;
    }
}
