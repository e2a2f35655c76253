/*
 * A lite message with two optional sub-messages, settings and extras, whose presence is kept as
 * bits in zza. One default instance is created and registered when the class loads. parseFrom and
 * newBuilder both start from it, and dynamicMethod answers the base class's type-id requests with
 * schema info, a new instance or a builder.
 */
package unnamed;

public final class ConfigMessage4 extends GeneratedMessageLite2 {
    private static final ConfigMessage4 DEFAULT_INSTANCE;
    // Field names are looked up by name from the message schema
    private int zza;
    private SettingsMessage zzb;
    private ExtrasMessage zzc;

    static {
        ConfigMessage4 configMessage = new ConfigMessage4();
        DEFAULT_INSTANCE = configMessage;
        GeneratedMessageLite2.registerDefaultInstance(ConfigMessage4.class, configMessage);
    }

    public SettingsMessage getSettings() {
        // When the field is unset, returns the sub-message's default instance instead of null.
        return zzb == null ? SettingsMessage.getDefaultInstance() : zzb;
    }

    public ExtrasMessage getExtras() {
        return zzc == null ? ExtrasMessage.getDefaultInstance() : zzc;
    }

    public void setSettings(SettingsMessage value) {
        zzb = value;
        // Bit 1 marks settings as set and setExtras uses bit 2, so with both set zza is 3.
        zza |= 1;
    }

    public void setExtras(ExtrasMessage value) {
        zzc = value;
        zza |= 2;
    }

    public static ConfigMessage4 parseFrom(ByteString3 data, LazySingleton extensionRegistry) {
        return (ConfigMessage4) GeneratedMessageLite2.parseFromInternal(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ConfigBuilder newBuilder() {
        return (ConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite2 maker) {
        int b = MessageTypes.getTypeId(method);
        // Type ids other than 2, 3 and 4 yield null.
        switch (b) {
            case 2:
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
            return new ConfigMessage4();
            case 4:
            return new ConfigBuilder(DEFAULT_INSTANCE);
            default:
            return null;
        }
    }
}
