/*
 * A lite protobuf-style message whose default instance is registered when the class loads.
 * dynamicMethod answers numbered requests with schema info, a new instance, a builder, the default
 * instance or a parser.
 */
package unnamed;

public final class ConfigMessage6 extends LiteMessage {
    private static final ConfigMessage6 DEFAULT_INSTANCE = new ConfigMessage6();
    private int zzb;
    private int zzd = 1;
    private MessageList zze = ArrayMessageList.EMPTY;

    static {
        LiteMessage.registerDefaultInstance(ConfigMessage6.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int mode) {
        // Modes count from 1. Mode 3 gives schema info, 4 a new message, 5 a builder, 6 the
        // default instance and 7 the parser; any other mode returns null.
        int modeCode = mode - 1;
        if (modeCode == 2) {
            Object[] objects = {"", "", ByteStrings.enumVerifier, "", ConfigItem.class};
            return new ProtoInfo(DEFAULT_INSTANCE, "", objects);
        }
        if (modeCode == 3) {
            return new ConfigMessage6();
        }
        if (modeCode == 4) {
            return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
        }
        if (modeCode == 5) {
            return DEFAULT_INSTANCE;
        }
        if (modeCode == 6) {
            return LiteMessage.parserFor(ConfigMessage6.class);
        }
        return null;
    }
}
