/*
 * Lite protobuf message with no accessors; dispatch answers the runtime's operation requests, and
 * the static block registers the shared default instance by class.
 */
package unnamed;

public final class ProtoMessage12 extends GeneratedMessageLite {
    private static final ProtoMessage12 defaultInstance;

    private int bitField;
    private boolean initialized;

    static {
        ProtoMessage12 instance = new ProtoMessage12();
        defaultInstance = instance;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage12.class, instance);
    }

    @Override
    public final Object dispatch(int op) {
        // Operation codes arrive offset by one.
        int index = op - 1;
        // For example, op 4 gives index 3 and a new empty instance, op 6 gives index 5 and the
        // shared default, and op 1 returns the byte 1.
        if (index != 0) {
            if (index != 2) {
                if (index == 3) {
                    return new ProtoMessage12();
                }
                if (index == 4) {
                    return new DefaultInstanceWrapper(defaultInstance);
                }
                if (index != 5) {
                    throw null;
                }
                return defaultInstance;
            }

            Object[] fields = {"", ""};
            ProtoMessage12 instance = defaultInstance;
            return new RawMessageInfo(instance, "", fields);
        }
        return (byte) 1;
    }
}
