/*
 * Generated-message-style holder of a version, an optional SettingsInfo and a byte payload. A
 * shared default instance is registered when the class loads and serves as the template for
 * builders.
 */
package unnamed;

import java.util.Objects;

public final class SettingsMessage4 extends GeneratedMessageLite2 {
    private static final SettingsMessage4 defaultInstance;
    /**
     * Bit 0x1 records that settings was explicitly set.
     */
    private int bitField;
    private int version;
    private SettingsInfo settings;
    private ByteString3 payload;

    static {
        SettingsMessage4 instance = new SettingsMessage4();
        defaultInstance = instance;
        GeneratedMessageLite2.registerDefaultInstance(SettingsMessage4.class, instance);
    }

    public SettingsMessage4() {
        // The payload starts empty rather than null, and setPayload keeps it non-null.
        this.payload = ByteString3.EMPTY;
    }

    public static SettingsMessage4Builder newBuilder() {
        return (SettingsMessage4Builder)defaultInstance.createBuilder();
    }

    public static SettingsMessage4 getDefaultInstance() {
        return SettingsMessage4.defaultInstance;
    }

    public final int getVersion() {
        return this.version;
    }


    public final SettingsInfo getSettings() {
        SettingsInfo settings = this.settings;
        // An unset field reads as the SettingsInfo default, so this getter does not return null on
        // its own.
        if (settings == null) {
            settings = SettingsInfo.getDefaultInstance();
        }
        return settings;
    }

    public final ByteString3 getPayload() {
        return this.payload;
    }


    public final void setSettings(SettingsInfo settings) {
        this.settings = settings;
        // Marks the settings field as present even when the value passed in is null.
        this.bitField |= 0x1;
    }

    public final void setPayload(ByteString3 payload) {
        Objects.requireNonNull(payload);
        this.payload = payload;
    }


    @Override
    public final Object dynamicMethod(final int n, final GeneratedMessageLite2 generatedMessageLite) {
        // The ordinal selects the requested operation: 4 yields a builder seeded from the default
        // instance, 3 a fresh empty message, 2 a RawMessageInfo describing the message, and any
        // other ordinal yields null.
        switch (EnumOrdinals.ordinal(n)) {
            default: {
                return null;
            }
            case 4: {
                return new SettingsMessage4Builder(SettingsMessage4.defaultInstance);
            }
            case 3: {
                return new SettingsMessage4();
            }
            case 2: {
                return new RawMessageInfo(
                        SettingsMessage4.defaultInstance,
                        "",
                        new Object[] {"", "", "", ""});
            }
        }
    }
}
