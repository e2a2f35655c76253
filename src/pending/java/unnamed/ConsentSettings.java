/*
 * Message type with a shared default instance, registered with p4c when the class loads. Its
 * fields hold counts, flags, bounds, nested details and options, strings, and a mode that starts
 * at 1.
 */
package unnamed;

public final class ConsentSettings extends p4c {
    private static final ConsentSettings DEFAULT_INSTANCE = new ConsentSettings();
    private int bitField0;
    private int count;
    private boolean enabled;
    private boolean required;
    private int minimum;
    private int maximum;
    private ConsentDetails details;
    private ConsentOptions options;
    private String identifier = "";
    private String title = "";
    private int mode = 1;
    private String description = "";
    private String note = "";

    static {
        p4c.t(ConsentSettings.class, DEFAULT_INSTANCE);
    }

    // Generated-message dispatch: message info, new instance and builder.
    @Override
    public final Object v(int method, p4c argument) {
        // The method ordinal is mapped to an index. Only 2, 3 and 4 produce a value; every other
        // index returns null.
        int index = MethodOrdinals.toIndex(method);
        if (index != 2) {
            if (index != 3) {
                if (index != 4) {
                    return null;
                }
                return new hzb(ConsentSettings.DEFAULT_INSTANCE);
            }
            return new ConsentSettings();
        }
        // The three ConsentEnumVerifiers sit at positions 4, 6 and 12 of this array.
        Object[] fields = {"", "", "", "", ConsentEnumVerifiers.STATE, "", ConsentEnumVerifiers.CATEGORY, "", "", "", "", "",
                ConsentEnumVerifiers.PURPOSE, "", "", ""};
        ConsentSettings defaultInstance = ConsentSettings.DEFAULT_INSTANCE;
        return new p5c(defaultInstance,
                "",
                fields);
    }
}
