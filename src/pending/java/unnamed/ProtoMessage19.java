/*
 * A message type with three int fields. Its default instance is registered with
 * GeneratedMessageLite when the class loads.
 */
package unnamed;

public final class ProtoMessage19 extends GeneratedMessageLite {
    private static final ProtoMessage19 DEFAULT_INSTANCE = new ProtoMessage19();
    private int zzd;
    private int zze;
    private int zzf;

    static {
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage19.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int mode) {
        // mode - 1 picks the result. Mode 1 gives the byte 1, mode 3 the message info built from
        // the field table, mode 4 a new empty message, mode 5 a builder and mode 6 the shared
        // default instance. Mode 2 and every other mode throw NullPointerException through throw
        // null.
        switch (mode - 1) {
            case 0:
                return Byte.valueOf((byte) 0x1);
            case 2: {
                Object[] objects = {"", "", Job.verifier, "", CameraConfigStore.variantNineteen};
                ProtoMessage19 defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);
            }
            case 3:
                return new ProtoMessage19();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
