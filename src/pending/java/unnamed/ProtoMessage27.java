/*
 * A protobuf-lite message with seven private fields. Its default instance is registered when the
 * class loads. f answers the GeneratedMessageLite runtime's per-method requests by returning a
 * value, the schema, a new instance, a wrapper or the default instance.
 */
package unnamed;

public final class ProtoMessage27 extends GeneratedMessageLite {
    private static final ProtoMessage27 DEFAULT_INSTANCE;

    static {
        // The default instance must exist before f can return it or build the schema's MessageInfo
        // from it.
        ProtoMessage27 defaultInstance = new ProtoMessage27();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage27.class, defaultInstance);
    }

    private int size;
    private int flags;
    private boolean ready;
    private boolean enabled;
    private int limit;
    private int offset;
    private int count;

    @Override
    public final Object f(int method) {
        // method is shifted by one. Method 1 returns 1, 3 the schema, 4 a new instance, 5 a
        // wrapper around the default instance, and 6 the default instance. Method 2 and any other
        // value reach throw null, which raises NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // schema objects: field entries followed by the enum verifiers of the enum fields
                Object[] fields = {"", "", FlagsVerifier.INSTANCE, "", "", "", LimitVerifier.INSTANCE, "", OffsetVerifier.INSTANCE, "", CountVerifier.INSTANCE};
                return new MessageInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new ProtoMessage27();
            case 4:
                return new EventListenerWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
