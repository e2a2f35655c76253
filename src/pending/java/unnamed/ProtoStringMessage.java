/*
 * A protobuf-lite style message with a flags field and two string fields, type and payload, which
 * default to empty. dispatch answers the runtime's requests by method index: 2 gives the message
 * info, 3 a new instance, 4 a builder, and any other index gives null.
 */
package unnamed;

public final class ProtoStringMessage extends MessageLite2 {
    private static final ProtoStringMessage DEFAULT_INSTANCE;
    private int flags_;
    private String type_ = "";
    private String payload_ = "";

    @Override
    public final Object dispatch(int i, MessageLite2 defaultInstanceProvider) {
        switch (MessageTypes.methodIndex(i)) {
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoStringMessage();
            case 4:
                return new ProtoStringMessageBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    static {
        // The default instance is created and registered while the class loads, before dispatch
        // can hand it to RawMessageInfo or a builder.
        ProtoStringMessage protoStringMessage = new ProtoStringMessage();
        DEFAULT_INSTANCE = protoStringMessage;
        MessageLite2.registerDefaultInstance(ProtoStringMessage.class, protoStringMessage);
    }
}
