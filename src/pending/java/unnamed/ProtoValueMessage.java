package unnamed;

import java.util.Objects;

/**
 * Lite protobuf message with a single string value field that defaults to empty. parseFrom,
 * newBuilder and getDefaultInstance all go through the default instance registered when the class
 * loads. dispatch maps the tag of a method code to the message info, a new instance or a builder.
 * Any other tag yields null.
 */
public final class ProtoValueMessage extends GeneratedMessageLite2 {
    private static final ProtoValueMessage DEFAULT_INSTANCE;
    private String value_ = "";

    static {
        ProtoValueMessage protoValueMessage = new ProtoValueMessage();
        DEFAULT_INSTANCE = protoValueMessage;
        GeneratedMessageLite2.registerDefaultInstance(ProtoValueMessage.class, protoValueMessage);
    }

    public static ProtoValueMessage parseFrom(ProtoBytes data, ProtoExtensionRegistry extensionRegistry) {
        return (ProtoValueMessage) GeneratedMessageLite2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BufferedWrapperAlt newBuilder() {
        return (BufferedWrapperAlt) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setValue(String value) {
        // Rejecting null keeps value_ non-null, so getValue returns either the empty default or a
        // set string.
        Objects.requireNonNull(value);
        this.value_ = value;
    }

    @Override
    public final Object dispatch(int method, GeneratedMessageLite2 arg1) {
        switch (MessageTypes.getTag(method)) {
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{""});
            case 3:
                return new ProtoValueMessage();
            case 4:
                return new BufferedWrapperAlt(DEFAULT_INSTANCE);
            // Tags other than 2, 3 and 4 return null; the second argument is never read.
            default:
                return null;
        }
    }

    public final String getValue() {
        return this.value_;
    }
}
