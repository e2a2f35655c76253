/*
 * Protobuf-lite message whose shared default instance is registered when the class loads;
 * dynamicMethod answers the runtime's per-message requests.
 */
package unnamed;

public final class ProtoSettings3 extends GeneratedMessageLite {
    private static final ProtoSettings3 DEFAULT_INSTANCE = new ProtoSettings3();
    private int zzd;
    private NestedMessage zzf;
    private ProtobufList zze = ObjectArrayList.EMPTY_LIST;

    static {
        GeneratedMessageLite.registerDefaultInstance(ProtoSettings3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Selector minus one: 1 returns the byte 1, 3 the message info, 4 a new instance, 5 a
        // default-instance wrapper, 6 the default itself; others throw NullPointerException.
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoMessage19.class, ""});
            case 3:
                return new ProtoSettings3();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
