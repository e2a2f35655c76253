/*
 * Declares a lite protobuf message with two int fields and registers its default instance when the
 * class loads. dynamicMethod maps step through MessageTypes.ordinalOf: 2 builds schema info from
 * the default instance, 3 a new instance, 4 a wrapper on the default, and any other value returns
 * null.
 */
package unnamed;

public final class ProtoMessage14 extends GeneratedMessageLite2 {

    public static final int TAG = 1;
    private static final ProtoMessage14 DEFAULT_INSTANCE = new ProtoMessage14();
    private int count;
    private int code;

    static {
        GeneratedMessageLite2.registerDefaultInstance(ProtoMessage14.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int step, GeneratedMessageLite2 token) {
        int method = MessageTypes.ordinalOf(step);
        switch (method) {
            case 2:
                Object[] objects = new Object[]{"", "", CodeValidator.VERIFIER};
                ProtoMessage14 defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoMessage14();
            case 4:
                return new DelegatingWrapper2(DEFAULT_INSTANCE);
            case 5:
            case 6:
            case 7:
                return null;
            default:
                return null;
        }
    }
}
