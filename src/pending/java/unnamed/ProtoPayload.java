/*
 * Protobuf-lite message type with one string field, name_, and a shared default instance
 * registered when the class loads. dynamicMethod dispatches on a method id. It returns message
 * info describing the layout, a fresh instance, or a DelegatingWrapper2 around the default
 * instance, and null for any other id.
 */
package unnamed;

public final class ProtoPayload extends GeneratedMessageLite2 {
    private static final ProtoPayload DEFAULT_INSTANCE;
    private int bitField;
    private String name_ = "";

    static {
        ProtoPayload protoPayload = new ProtoPayload();
        DEFAULT_INSTANCE = protoPayload;
        GeneratedMessageLite2.registerDefaultInstance(ProtoPayload.class, protoPayload);
    }

    @Override
    public final java.lang.Object dynamicMethod(int i, GeneratedMessageLite2 generatedMessageLite2) {
        int methodId = MessageTypes.getMethodId(i);
        if (methodId != 2) {
            if (methodId != 3) {
                if (methodId != 4) {
                    return null;
                }
                return new DelegatingWrapper2(DEFAULT_INSTANCE);
            }
            return new ProtoPayload();
        }
        // The message info reuses the shared default instance rather than a new one.
        Object[] objArr = {"", ""};
        ProtoPayload protoPayload = DEFAULT_INSTANCE;
        return new RawMessageInfo(protoPayload, "", objArr);
    }
}
