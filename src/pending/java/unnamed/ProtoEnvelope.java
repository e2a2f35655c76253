/*
 * Protocol-buffer lite message with a sanitized flag and a single payload slot for one of two
 * message types, with payloadCase_ tracking which is set and 0 meaning none.
 */
package unnamed;

public final class ProtoEnvelope extends LiteMessageBase {
    private static final ProtoEnvelope DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean sanitized_;
    private int payloadCase_ = 0;
    private Object payload_ = null;

    static {
        ProtoEnvelope defaultInstance = new ProtoEnvelope();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessageBase.registerDefault(ProtoEnvelope.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Method 1 yields byte 1, 3 the schema info naming both payload classes, 4 a new message,
        // 5 a builder and 6 the default instance; any other value, 2 included, ends in throw null,
        // a NullPointerException.
        switch (method-1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objects = new Object[6];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                objects[3] = "";
                objects[4] = PrimaryPayload.class;
                objects[5] = SecondaryPayload.class;
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoEnvelope();
            case 4:
                return new EventListenerWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
