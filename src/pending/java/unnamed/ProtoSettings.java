/*
 * A protobuf-lite style message with three int fields, where each setter also marks a presence
 * bit. Builders come from the shared default instance, and dynamicMethod answers the runtime's
 * requests for message info, new instances and builders by method index.
 */
package unnamed;

public final class ProtoSettings extends GeneratedMessageLite2 {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    private static final ProtoSettings DEFAULT_INSTANCE;

    static {
        ProtoSettings protoSettings = new ProtoSettings();
        DEFAULT_INSTANCE = protoSettings;
        registerDefaultInstance(ProtoSettings.class, protoSettings);
    }

    private int primaryValue;
    private int secondaryValue;
    private int tertiaryValue;
    /**
     * Bit 1 marks primaryValue set, 2 secondaryValue and 4 tertiaryValue; for example, setting
     * primary and tertiary gives 5.
     */
    private int presenceBits;

    public static ProtoSettingsBuilder newBuilder() {
        // The builder is obtained from DEFAULT_INSTANCE, registered in the static block, and cast
        // to ProtoSettingsBuilder.
        ProtoSettingsBuilder builder = (ProtoSettingsBuilder) DEFAULT_INSTANCE.createBuilder();
        return builder;
    }

    public final void setSecondaryValue(int value) {
        this.secondaryValue = value;
        this.presenceBits |= 2;
    }

    public final void setTertiaryValue(int value) {
        this.tertiaryValue = value;
        this.presenceBits |= 4;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite2 message) {
        // The raw method code is mapped to an action index first; actions 0, 1 and any unlisted
        // index return null.
        int action = MessageTypes.methodIndex(method);
        Object result = null;
        switch (action) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                result = new RawMessageInfo(DEFAULT_INSTANCE,
                        "", new Object[]
                        {"", "", "", ""});
                break;
            case 3:
                result = new ProtoSettings();
                break;
            case 4:
                result = new ProtoSettingsBuilder(DEFAULT_INSTANCE);
                break;
            default:
                break;
        }
        return result;
    }

    public final void setPrimaryValue(int value) {
        this.primaryValue = value;
        this.presenceBits |= 1;
    }
}
