/*
 * Protobuf lite message type whose default instance is created and registered with MessageLite2
 * when the class loads; dynamicMethod answers the runtime's requests by method kind.
 */
package unnamed;

/** Protobuf lite message with three int fields. */
public final class DynamicProtoMessage extends MessageLite2 {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    private static final DynamicProtoMessage DEFAULT_INSTANCE;

    private int bitFlags;
    private int countA;
    private int countB;

    static {
        DynamicProtoMessage instance = new DynamicProtoMessage();
        DEFAULT_INSTANCE = instance;
        MessageLite2.register(DynamicProtoMessage.class, instance);
    }

    @Override
    public final Object dynamicMethod(int method, MessageLite2 other) {
        // Kind 2 returns message info built on the default instance, 3 a new empty message, 4 a
        // builder, and any other kind null.
        int kind = MessageTypes.getMethodKind(method);
        switch (kind) {
            case 2: {
                Object[] objects = new Object[]{"", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new DynamicProtoMessage();
            case 4:
                return new ProtoBuilder2(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
