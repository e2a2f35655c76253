/*
 * A message type with five private fields, whose class registers one shared default instance at
 * load time and answers the runtime's dynamicMethod requests from it.
 */
package unnamed;

public final class ProtoConfigMessage extends MessageLite2 {
    private static final ProtoConfigMessage DEFAULT_INSTANCE;
    private int count_;
    private long timeoutMs_;
    private int version_;
    private int mode_;
    private boolean enabled_;

    static {
        ProtoConfigMessage protoConfigMessage = new ProtoConfigMessage();
        DEFAULT_INSTANCE = protoConfigMessage;
        MessageLite2.registerDefault(ProtoConfigMessage.class, protoConfigMessage);
    }

    @Override
    public final Object dynamicMethod(int i, MessageLite2 abstractMessageLite) {
        int methodOrdinal = StringFormatter.toOrdinal(i);
        // Ordinal 2 yields schema info built from the default instance and two enum verifiers, 3 a
        // fresh instance, 4 a factory around the default, and any other ordinal null.
        if (methodOrdinal != 2) {
            if (methodOrdinal != 3) {
                return methodOrdinal != 4 ? null : new ProtoMessageFactory(DEFAULT_INSTANCE);
            }
            return new ProtoConfigMessage();
        }
        return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EnumVerifiers.primaryVerifier, "", EnumVerifiers.secondaryVerifier, "", ""});
    }
}
