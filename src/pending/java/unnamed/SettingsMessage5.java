/*
 * Defines a settings message in the lite generated-message style. A default instance is registered
 * when the class loads, and builders are created from it. Each setter records that its field is
 * present by setting a bit in bitField. v serves the framework's requests for builders, new
 * instances and the message schema.
 */
package unnamed;

import java.util.Objects;

public final class SettingsMessage5 extends GeneratedMessageLite2 {
    private static final SettingsMessage5 DEFAULT_INSTANCE;

    static {
        SettingsMessage5 settingsMessage5 = new SettingsMessage5();
        DEFAULT_INSTANCE = settingsMessage5;
        GeneratedMessageLite2.registerDefaultInstance(SettingsMessage5.class, settingsMessage5);
    }

    public static SettingsMessage5Builder newBuilder() {
        // Builders start from the shared default instance, so the static block must run first,
        // which class loading guarantees.
        return (SettingsMessage5Builder) DEFAULT_INSTANCE.createBuilder();
    }

    private int bitField;
    private String name = "";

    public final void setName(String name) {
        Objects.requireNonNull(name);
        // Bits 1, 2 and 4 mark name, timestamp and enabled as set. The other fields have no
        // presence bits set in the shown code.
        bitField |= 1;
        this.name = name;
    }

    private long timestamp;

    public final void setTimestamp(long timestamp) {
        this.bitField |= 2;
        this.timestamp = timestamp;
    }
    private boolean enabled;

    public final void setEnabled(boolean enabled) {
        this.bitField |= 4;
        this.enabled = enabled;
    }

    private String value = "";
    private String description = "";
    private int mode;
    private boolean isVisible;
    private boolean isLocked;

    @Override
    public final Object v(final int method, final GeneratedMessageLite2 generatedMessageLite2) {
        // Ordinal 4 returns a builder and 3 a fresh empty message. Ordinal 2 returns the schema,
        // with SettingsEnumVerifier checking enum values. Every other ordinal returns null.
        switch (MessageTypes.toMethodOrdinal(method)) {
            default: {
                return null;
            }
            case 4: {
                return new SettingsMessage5Builder(SettingsMessage5.DEFAULT_INSTANCE);
            }
            case 3: {
                return new SettingsMessage5();
            }
            case 2: {
                return new RawMessageInfo(SettingsMessage5.DEFAULT_INSTANCE, "", new Object[] {
                        "", "", "", "", "", SettingsEnumVerifier.INSTANCE, "", "", "", "" });
            }
        }
    }
}
