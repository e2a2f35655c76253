/*
 * A lite protobuf message with three fields. Its default instance is built and registered when the
 * class loads, and dynamicMethod serves the runtime's requests by method number.
 */
package unnamed;

public final class ProtoMessage20 extends GeneratedMessageLite {

    private static final ProtoMessage20 DEFAULT_INSTANCE;

    static {
        ProtoMessage20 m = new ProtoMessage20();
        DEFAULT_INSTANCE = m;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage20.class, m);
    }

    private DefaultProtoMessage payload_;
    private Metadata2 metadata_;
    private int flags_;

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // The cases are offset by one: 1 returns byte 1, 3 returns message info, 4 returns a new
        // instance, 5 a builder, and 6 the default instance. Any other number throws a
        // NullPointerException.
        switch (methodToInvoke - 1) {
            default:
                throw null;
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 3:
                break;
            case 2: {
                Object[] objects = {"", "", ""};

                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 0:
                return (byte) 1;
        }
        return new ProtoMessage20();
    }
}
