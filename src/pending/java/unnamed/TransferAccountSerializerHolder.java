package unnamed;

public final class TransferAccountSerializerHolder {
    /**
     * Always returns the one shared serializer instance, never a new one.
     */
    public final m64 serializer() {
        return TransferAccountSerializer.INSTANCE;
    }
}
