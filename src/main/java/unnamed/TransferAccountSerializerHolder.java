/*
 * Returns the same shared TransferAccountSerializer instance on every call.
 */
package unnamed;

public final class TransferAccountSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        return TransferAccountSerializer.INSTANCE;
    }
}
