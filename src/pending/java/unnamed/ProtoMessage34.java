package unnamed;

/**
 * Lite protobuf message with two nested message fields, two string fields defaulting to empty, and
 * a presence bit field. Its single default instance is registered when the class loads. f answers
 * the runtime's method requests from that default instance.
 */
public final class ProtoMessage34 extends GeneratedMessageLite {
    private static final ProtoMessage34 DEFAULT_INSTANCE;
    private int bitField;
    private SourceInfo source_;
    private ConfigInfo config_;
    private String name_ = "";
    private String type_ = "";

    static {
        ProtoMessage34 protoMessage34 = new ProtoMessage34();
        DEFAULT_INSTANCE = protoMessage34;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage34.class, protoMessage34);
    }

    @Override
    public final Object f(int method) {
        // Codes are shifted down by one. For example, method 4 lands on case 3 and returns a fresh
        // instance, while method 2 and any unlisted code throw NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new ProtoMessage34();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
