package unnamed;

/**
 * A generated lite protobuf message with two string fields and a presence bitfield, registering
 * its default instance at class load.
 */
public final class TwoStringMessage extends GeneratedMessageLite2 {
    private static final TwoStringMessage DEFAULT_INSTANCE;
    private String first = "";
    private String second = "";
    private int bitField0_;

    static {
        TwoStringMessage twoStringMessage = new TwoStringMessage();
        DEFAULT_INSTANCE = twoStringMessage;
        GeneratedMessageLite2.registerDefaultInstance(TwoStringMessage.class, twoStringMessage);
    }

    public TwoStringMessage() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite2 generatedMessageLite2) {
        // Ordinal 2 returns message info with three entries, 3 a new instance, 4 a factory over
        // the default instance, and any other ordinal null.
        switch (MessageTypes.ordinalOf(i)) {
            case 2:
                Object[] objArr = new Object[3];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TwoStringMessage();
            case 4:
                return new ProtoMessageFactory(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
