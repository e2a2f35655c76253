/*
 * Message type in the GeneratedMessageLite style. A single default instance is built and
 * registered under ConfigMessage.class when the class loads. dispatch answers numbered requests
 * with a marker byte, message info, a new instance, a ProtoBuilder or the default instance.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageLite {

    private static final ConfigMessage DEFAULT_INSTANCE;
    private ProtoConfig config;
    private int flags;

    static {
        ConfigMessage instance = new ConfigMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(ConfigMessage.class, instance);
    }

    @Override
    public final Object dispatch(final int op) {
        // Cases are offset by one, so op 1 yields the byte. Op 2 and any op outside 1 to 6 reach
        // default, where throw null raises NullPointerException.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] info = {"", ""};
                ConfigMessage instance = DEFAULT_INSTANCE;
                return new RawMessageInfo(instance, "", info);
            case 3:
                return new ConfigMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
