/*
 * Protobuf-lite message with two int fields and a nested message, registered through a single
 * default instance. dynamicMethod answers an operation chosen by ordinal: 2 returns the schema, 3
 * a new empty instance, 4 a wrapper around the default instance, and any other ordinal returns
 * null.
 */
package unnamed;

public final class ProtoMessage28 extends GeneratedMessageLite2 {
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    private int firstValue;
    private int secondValue;
    private NestedMessage nestedValue;
    private static final ProtoMessage28 DEFAULT_INSTANCE = new ProtoMessage28();

    static {
        // The default instance is registered when the class loads, so the registry can look the
        // message type up.
        GeneratedMessageLite2.registerDefaultInstance(ProtoMessage28.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite2 message) {
        switch (MiscUtils.methodOrdinal(i)) {
            case 2:
                // Schema description of the message fields
                Object[] fields = {"", "", EnumVerifiers.DEFAULT, ""};
                return new RawMessageSchema(DEFAULT_INSTANCE, "", fields);
            case 3:
                // Case 3 leaves the switch and falls through to create a new instance.
                break;
            case 4:
                return new DelegatingWrapper2(DEFAULT_INSTANCE);
            default:
                return null;
        }
        return new ProtoMessage28();
    }
}
