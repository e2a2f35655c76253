/*
 * Lite message holding two longs and three lists, the lists starting empty. dynamicMethod
 * dispatches on MessageTypes.toIndex(method): 2 returns the message info, 3 a fresh instance, 4 a
 * GuardedBase over the default instance, and other values null.
 */
package unnamed;

public final class ProtoMessage2 extends GeneratedMessageLite2 {
    private static final ProtoMessage2 DEFAULT_INSTANCE = new ProtoMessage2();
    // Fields are accessed through the message info at runtime.
    private long primaryValue;
    private long secondaryValue;
    private ProtoList2 entries = EmptyProtoList.EMPTY;
    private ProtoList2 pendingItems = EmptyProtoList.EMPTY;
    private ProtoList2 extraItems = EmptyProtoList.EMPTY;

    static {
        // Static initializers run in text order, so DEFAULT_INSTANCE already exists when it is
        // registered.
        GeneratedMessageLite2.registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite2 message) {
        int index = MessageTypes.toIndex(method);
        if (index != 2) {
            if (index != 3) {
                if (index != 4) {
                    return null;
                }
                return new GuardedBase(DEFAULT_INSTANCE);
            }
            return new ProtoMessage2();
        }
        Object[] objs = new Object[] { "", "", "", "", "" };
        ProtoMessage2 defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance, "", objs);
    }
}
