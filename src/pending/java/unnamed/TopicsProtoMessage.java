/*
 * A lite protocol buffer message with two int fields and a default instance created and registered
 * when the class loads. dynamicMethod answers the runtime's numbered requests with an
 * initialization flag, the schema info, a fresh instance, a wrapper around the default instance,
 * or the default instance itself.
 */
package unnamed;

public final class TopicsProtoMessage extends GeneratedMessageLite {
    private static final TopicsProtoMessage DEFAULT_INSTANCE;
    // Filled through the message schema, not read directly.
    private int flags_;
    private int version_;

    static {
        TopicsProtoMessage topicsProtoMessage = new TopicsProtoMessage();
        DEFAULT_INSTANCE = topicsProtoMessage;
        GeneratedMessageLite.registerDefaultInstance(TopicsProtoMessage.class, topicsProtoMessage);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Cases are keyed by the request number minus one; any number not listed reaches throw
        // null, which raises NullPointerException.
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", AmplifyHelper.sharedInstance14});
            case 3:
                return new TopicsProtoMessage();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
