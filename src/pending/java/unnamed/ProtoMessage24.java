/*
 * Lite protobuf message with a repeated modules field and several int fields. The static block
 * creates the default instance and registers it under this class.
 */
package unnamed;

public final class ProtoMessage24 extends GeneratedMessageLite2 {
    private int flags;
    private ProtoList2 modules = EmptyProtoList.EMPTY;
    private int version;
    private int size;
    private int count;
    private static final ProtoMessage24 DEFAULT_INSTANCE;
    @Override
    public final Object dynamicMethod(
            int methodToInvoke,
            GeneratedMessageLite2 arg0) {
        // Only three operations are answered: a new empty message, a builder over the default, and
        // the message's schema info; every other operation returns null.
        switch (MessageTypes.ordinalOf(methodToInvoke)) {
            case 3:
                return new ProtoMessage24();
            case 4:
                return new ProtoMessage24Builder(DEFAULT_INSTANCE);
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", "", "", ""});
            default:
                return null;
        }
    }

    static {
        ProtoMessage24 message = new ProtoMessage24();
        DEFAULT_INSTANCE = message;
        GeneratedMessageLite2.registerDefaultInstance(ProtoMessage24.class, message);
    }
}
