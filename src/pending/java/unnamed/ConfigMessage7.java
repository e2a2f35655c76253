/*
 * Message class with fields count, format and payload, a bit field recording whether format was
 * set, and a default instance registered in the static block. parseFrom and newBuilder both start
 * from that default instance. dynamicMethod is the dispatch point that supplies message info,
 * fresh instances and builders by operation ordinal.
 */
package unnamed;

import java.util.Objects;

public final class ConfigMessage7 extends GeneratedMessageLite2 {
    public static final int DEFAULT_FLAGS = 0;
    private static final ConfigMessage7 DEFAULT_INSTANCE;

    static {
        ConfigMessage7 instance = new ConfigMessage7();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite2.registerDefaultInstance(ConfigMessage7.class, instance);
    }

    private int bitField;
    private int count;
    private Format4 format;
    private ByteString3 payload;

    public ConfigMessage7() {
        // payload starts as ByteString3.EMPTY, and setPayload rejects null.
        this.payload = ByteString3.EMPTY;
    }

    public static ConfigMessage7 parseFrom(ByteString3 data, LazySingleton registry) {
        return (ConfigMessage7) GeneratedMessageLite2.parseMessage(DEFAULT_INSTANCE, data, registry);
    }

    public static ConfigMessageBuilderImpl newBuilder() {
        return (ConfigMessageBuilderImpl) DEFAULT_INSTANCE.createBuilder();
    }

    public final Format4 getFormat() {
        Format4 format = this.format;
        // A null format reads as Format4's default instance.
        return format == null ? Format4.getDefaultInstance() : format;
    }

    public final ByteString3 getPayload() {
        return this.payload;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setFormat(Format4 format) {
        this.format = format;
        // Bit 1 records that format was set, even when the value set is null.
        this.bitField |= 1;
    }

    public final void setPayload(ByteString3 payload) {
        Objects.requireNonNull(payload);
        this.payload = payload;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite2 arg) {
        // Ordinal 2 returns message info, 3 a new empty instance and 4 a builder on the default
        // instance; any other ordinal returns null.
        int type = MessageTypes.ordinalOf(methodToInvoke);
        if (type != 2) {
            if (type != 3) {
                if (type != 4) {
                    return null;
                }
                return new ConfigMessageBuilderImpl(DEFAULT_INSTANCE);
            }
            return new ConfigMessage7();
        }
        Object[] info = {"", "", "", ""};
        ConfigMessage7 defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance, "", info);
    }
}
