package unnamed;

public final class ProtoMessage13 extends GeneratedMessageLite {
    private static final ProtoMessage13 DEFAULT_INSTANCE;

    @Override
    public final Object dispatchMethod(int i) {
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 == 2) {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "\u0004\0", null);
            }
            if (i2 == 3) {
                return new ProtoMessage13();
            }
            if (i2 == 4) {
                return new EventListenerWrapper(DEFAULT_INSTANCE);
            }
            if (i2 == 5) {
                return DEFAULT_INSTANCE;
            }
            throw null;
        }
        return (byte) 1;
    }

    static {
        ProtoMessage13 listenTimeWebEvents = new ProtoMessage13();
        DEFAULT_INSTANCE = listenTimeWebEvents;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage13.class, listenTimeWebEvents);
    }
}
