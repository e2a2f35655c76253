/*
 * Defines a message holding a code and four strings. GeneratedMessageBase calls dynamicMethod on
 * it to obtain schema info, new instances, builders and the default instance.
 */
package unnamed;

public final class GassRequestMessage extends GeneratedMessageBase {
    /**
     * The field initializer runs before the static block, so registration always receives a
     * non-null instance.
     */
    private static final GassRequestMessage DEFAULT_INSTANCE = new GassRequestMessage();
    private int bitField;
    private int code;
    /**
     * The string fields start empty rather than null, and code starts at zero.
     */
    private String host = "";
    private String username = "";
    private String locale = "";
    private String message = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(GassRequestMessage.class, DEFAULT_INSTANCE);
    }

    public static GassRequestMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int i) {
        // The requested operation is shifted down by one before dispatch; for example, i = 4
        // becomes 3 and yields a fresh message. Values outside 3 to 7 return null.
        int method = i - 1;
        if (method != 2) {
            if (method != 3) {
                if (method != 4) {
                    if (method != 5) {
                        return method != 6 ? null : GeneratedMessageBase.getDefaultInstanceFor(GassRequestMessage.class);
                    }
                    return DEFAULT_INSTANCE;
                }
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            }
            return new GassRequestMessage();
        }
        // Schema info pairs the default instance with descriptor strings.
        return new ProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }
}
