/*
 * Message type with two int fields whose f method answers numbered requests from
 * GeneratedMessageLite using one shared default instance.
 */
package unnamed;

public final class ProtoRecord4 extends GeneratedMessageLite {
    private static final ProtoRecord4 DEFAULT_INSTANCE = new ProtoRecord4();
    private int flags_;
    private int version_;

    static {
        GeneratedMessageLite.l(ProtoRecord4.class, DEFAULT_INSTANCE);
    }

    @Override // unnamed.GeneratedMessageLite
    public final Object f(int i) {
        // Codes shift down by one: 1 returns byte 1, 3 message info, 4 a new instance, 5 a
        // wrapper, 6 the default; others throw NullPointerException.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new EventListenerWrapper(DEFAULT_INSTANCE);
                }
                return new ProtoRecord4();
            }
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", AmplifyHelper.sharedInstance11});
        }
        return (byte) 1;
    }
}
