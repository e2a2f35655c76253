/*
 * Lite message with two fields, whose default instance is registered with the message runtime when
 * the class loads and is returned or wrapped by dispatch.
 */
package unnamed;

public final class ProtobufMessage
        extends LiteMessage {
    private static final ProtobufMessage DEFAULT_INSTANCE = new ProtobufMessage();
    // Field names are resolved reflectively by the message runtime.
    private int zzd;
    private SubMessage zze;

    static {
        // DEFAULT_INSTANCE is declared above this block, so it already exists when it is
        // registered.
        LiteMessage.registerDefaultInstance(ProtobufMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int method) {
        // Method codes are offset by one: 1 returns a byte, 3 returns schema info over the default
        // instance, 4 a new message, 5 a wrapper around the default instance and 6 the default
        // instance itself.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] info = {"", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", info);
            case 3:
                return new ProtobufMessage();
            case 4:
                return new EventListenerWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
        }
        throw null;
    }

}
