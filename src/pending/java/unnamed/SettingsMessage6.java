/*
 * A generated lite protobuf message holding settings, timestamp, name and value fields with a
 * presence bitfield. A static block registers its default instance. dynamicMethod answers the
 * runtime by method ordinal.
 */
package unnamed;

public final class SettingsMessage6 extends GeneratedMessageLite2 {
    private static final SettingsMessage6 DEFAULT_INSTANCE;
    private ProtoMessage30 settings;
    private long timestamp;
    private String name_ = "";
    private String value_ = "";
    private int bitField0_;

    static {
        SettingsMessage6 settingsMessage6 = new SettingsMessage6();
        DEFAULT_INSTANCE = settingsMessage6;
        GeneratedMessageLite2.registerDefaultInstance(SettingsMessage6.class, settingsMessage6);
    }

    public SettingsMessage6() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite2 generatedMessageLite2) {
        // Ordinal 2 returns message info with five field entries, 3 a new empty instance, 4 a
        // factory over the default instance, and any other ordinal null.
        switch (MessageTypes.ordinalOf(i)) {
            case 2:
                Object[] objArr = new Object[5];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                objArr[3] = "";
                objArr[4] = "";
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new SettingsMessage6();
            case 4:
                return new ProtoMessageFactory(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
