/*
 * Lite message with two int fields; its shared default instance is registered with LiteMessage
 * when the class loads.
 */
package unnamed;

public final class ProtoMessage3 extends LiteMessage {

    private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();

    private int secondaryId_;

    private int primaryId_;

    static {
        LiteMessage.registerDefault(ProtoMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int method) {
        // Dispatch switches on method minus 1: method 1 gives byte 1, 3 the message info, 4 a new
        // instance, 5 a builder and 6 the default instance. Method 2 and all others throw
        // NullPointerException through throw null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                String msg = "";
                Object[] objects = new Object[]{msg, msg, TuyaSessionHelper.KIND_18};

                return new LiteMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage3();
            case 4:
                return new LiteMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
