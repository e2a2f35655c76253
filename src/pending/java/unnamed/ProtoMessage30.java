/*
 * Protobuf-lite style message with a default instance registered when the class loads;
 * dynamicMethod answers the runtime's requests by operation ordinal.
 */
package unnamed;

public final class ProtoMessage30 extends GeneratedMessageLite2 {
    private static final ProtoMessage30 DEFAULT_INSTANCE = new ProtoMessage30();
    private int bitField0;
    private ByteString3 fields = ByteString3.EMPTY;

    static {
        GeneratedMessageLite2.registerDefaultInstance(ProtoMessage30.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite2 arg) {
        // Ordinal 2 returns schema info built on the default instance, 3 a fresh empty message,
        // and 4 a factory bound to the default instance; any other ordinal gets null.
        switch (MessageTypes.ordinalOf(method)) {
            case 2:
                Object[] objects = new Object[]{"", ""};
                ProtoMessage30 defaultInstance = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoMessage30();
            case 4:
                return new ProtoMessageFactory(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
