/*
 * Protocol-buffer lite message holding a count, a nested ConfigSettings and two byte strings; it
 * is built through ConfigMessage5Builder and parsed through parseFrom. A single DEFAULT_INSTANCE,
 * created and registered when the class loads, is the prototype for parsing, for builders and for
 * getDefaultInstance. dynamicMethod answers the runtime's requests for schema info, new instances
 * and builders.
 */
package unnamed;

import java.util.Objects;

public final class ConfigMessage5 extends GeneratedMessageLite2 {
    private static final ConfigMessage5 DEFAULT_INSTANCE;
    public static final int DEFAULT_TAG = 0;
    private int bitField0;
    private int count;
    private ConfigSettings settings;
    private ByteString3 firstBytes;
    private ByteString3 secondBytes;

    static {
        ConfigMessage5 freshConfig5 = new ConfigMessage5();
        DEFAULT_INSTANCE = freshConfig5;
        // Registering at class load makes the prototype available before parseFrom or newBuilder
        // first runs.
        registerDefaultInstance(ConfigMessage5.class, freshConfig5);
    }

    public ConfigMessage5() {
        // Both byte fields start as ByteString3.EMPTY, and their setters reject null, so their
        // getters never return null.
        ByteString3 emptyBytes = ByteString3.EMPTY;
        this.firstBytes = emptyBytes;
        this.secondBytes = emptyBytes;
    }

    public static ConfigMessage5 parseFrom(ByteString3 data, ProtoExtensionRegistry extensionRegistry) {
        return (ConfigMessage5) parsePartialFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ConfigMessage5Builder newBuilder() {
        return (ConfigMessage5Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessage5 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ConfigSettings getSettings() {
        ConfigSettings settingsMessage = this.settings;
        // An unset settings field reads as the ConfigSettings default instance rather than null.
        if (settingsMessage == null) {
            return ConfigSettings.getDefaultInstance();
        }
        return settingsMessage;
    }

    public final ByteString3 getFirstBytes() {
        return this.firstBytes;
    }

    public final ByteString3 getSecondBytes() {
        return this.secondBytes;
    }

    public final void setSettings(ConfigSettings settings) {
        this.settings = settings;
        // Bit 1 of bitField0 marks settings as present; the value itself is not null-checked.
        this.bitField0 |= 1;
    }

    public final void setFirstBytes(ByteStringImpl value) {
        Objects.requireNonNull(value);
        this.firstBytes = value;
    }

    public final void setSecondBytes(ByteStringImpl value) {
        Objects.requireNonNull(value);
        this.secondBytes = value;
    }

    @Override
    public final Object dynamicMethod(int methodCode, GeneratedMessageLite2 argument) {
        int methodType = MessageTypes.toIndex(methodCode);
        // Index 2 returns the field schema, index 3 a fresh empty message and index 4 a builder
        // seeded from DEFAULT_INSTANCE. Any other index yields null.
        if (methodType != 2) {
            if (methodType != 3) {
                if (methodType != 4) {
                    return null;
                }
                return new ConfigMessage5Builder(DEFAULT_INSTANCE);
            }
            return new ConfigMessage5();
        }
        Object[] fieldArgs = {"", "", "", "", ""};
        return new RawMessageInfo(DEFAULT_INSTANCE,
                "", fieldArgs);
    }

    public final int getCount() {
        return this.count;
    }
}
