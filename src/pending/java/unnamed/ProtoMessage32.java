/*
 * Message type with four private fields. Its single default instance is built and registered with
 * ProtoMessageBase when the class initializes, and dispatch answers the base class's numbered
 * requests from it.
 */
package unnamed;

public final class ProtoMessage32 extends ProtoMessageBase {
    private static final ProtoMessage32 DEFAULT_INSTANCE;
    private int flags;
    private ProtoSettings3 sectionOne;
    private EmbeddedMessage sectionTwo;
    private TimestampedRecord sectionThree;

    static {
        ProtoMessage32 protoMessage32 = new ProtoMessage32();
        DEFAULT_INSTANCE = protoMessage32;
        ProtoMessageBase.registerDefault(ProtoMessage32.class, protoMessage32);
    }

    @Override // unnamed.ProtoMessageBase
    public final Object dispatch(int method) {
        // After subtracting one, code 1 returns byte 1, 3 a SchemaInfo over the default, 4 a new
        // instance, 5 a DefaultInstanceWrapper and 6 the shared default.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoMessage32();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
