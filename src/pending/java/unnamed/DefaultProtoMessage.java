/*
 * A message type with no fields. Its single default instance is registered when the class loads,
 * and dispatch answers operation codes with that instance, a builder, a new message, schema info
 * or a byte flag.
 */
package unnamed;

public final class DefaultProtoMessage extends LiteProtoMessage {
    private static final DefaultProtoMessage DEFAULT_INSTANCE;

    static {
        LiteProtoMessage.registerDefaultInstance(DefaultProtoMessage.class, DEFAULT_INSTANCE = new DefaultProtoMessage());
    }

    @Override
    public final Object dispatch(final int n) {
        // Codes are shifted down by one, so code 1 returns byte 1, 3 the schema info, 4 a new
        // message, 5 a builder and 6 the default instance; code 2 and all others reach the default
        // branch, where throw null raises a NullPointerException.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 5: {
                return DefaultProtoMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new ProtoBuilder(DefaultProtoMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new DefaultProtoMessage();
            }
            case 2: {
                final DefaultProtoMessage default_INSTANCE = DefaultProtoMessage.DEFAULT_INSTANCE;
                return new ProtoInfo(default_INSTANCE, "", null);
            }
            case 0: {
                return (byte) 1;
            }
        }
    }
}
