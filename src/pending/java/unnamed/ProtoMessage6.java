/*
 * A lite protocol message with a bit field and a timestamp that starts at -1; one default instance
 * is registered when the class loads.
 */
package unnamed;

public final class ProtoMessage6 extends GeneratedMessageLite2 {

    private int bitField0_;
    private long timestamp_ = -1L;

    private static final ProtoMessage6 DEFAULT_INSTANCE;

    static {
        ProtoMessage6 ProtoMessage6 = new ProtoMessage6();
        DEFAULT_INSTANCE = ProtoMessage6;
        GeneratedMessageLite2.registerDefaultInstance(ProtoMessage6.class, ProtoMessage6);
    }

    @Override
    public final Object dynamicMethod(int n, GeneratedMessageLite2 generatedMessageLite) {
        // Answers requests by kind: 2 gives the message info, 3 a new empty message and 4 a
        // builder over the default instance, while any other kind gives null.
        switch (MessageTypes.kindOf(n)) {
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new ProtoMessage6();
            case 4:
                return new ProtoBuilder2(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
