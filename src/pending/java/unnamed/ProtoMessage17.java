/*
 * A lite message type whose dispatch method answers requests by number, backed by one shared
 * default instance registered when the class loads.
 */
package unnamed;

public final class ProtoMessage17 extends LiteMessageBase {

    private static final ProtoMessage17 DEFAULT_INSTANCE;
    private int flags_;
    private MessageHeader header_;
    private MessagePayload payload_;
    private int version_;

    @Override // unnamed.LiteMessageBase
    public final Object dispatch(int i) {
        // Codes are shifted down by one: 1 returns the byte 1, 3 the field schema, 4 a new
        // instance, 5 a builder on the default, and 6 the default itself. 2 and any other code
        // throw.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ProtoMessage17();
            }
            if (i2 != 4) {
                if (i2 == 5) {
                    return DEFAULT_INSTANCE;
                }
                throw null;
            }
            return new LiteMessageBuilder(DEFAULT_INSTANCE);
        }
        Object[] objArr = {"", "", "", ProtoVerifiers.ENUM_VERIFIER, ""};
        ProtoMessage17 defaultInstance = DEFAULT_INSTANCE;
        return new LiteMessageInfo(defaultInstance, "", objArr);
    }

    static {
        ProtoMessage17 defaultInstance = new ProtoMessage17();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessageBase.registerDefaultInstance(ProtoMessage17.class, defaultInstance);
    }
}
