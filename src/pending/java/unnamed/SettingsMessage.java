/*
 * A lite message holding an enabled flag and an integer level. Each setter also sets its own bit
 * in presenceBits, 0x1 for enabled and 0x2 for level, so set fields can be told apart from
 * defaults. A shared default instance, registered when the class loads, backs newBuilder and
 * dispatch. dispatch maps an operation index to message info, a fresh message or a builder, and
 * returns null for any other index.
 */
package unnamed;

public final class SettingsMessage extends LiteMessage {
    public static final int KIND_SIMPLE = 1;
    public static final int KIND_ADVANCED = 2;
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private int presenceBits;
    private boolean enabled;
    private int level;

    static {
        LiteMessage.registerDefault(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    public static SettingsMessageBuilder newBuilder() {
        return (SettingsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        presenceBits |= 0x1;
        enabled = value;
    }

    public final void setLevel(int value) {
        presenceBits |= 0x2;
        level = value;
    }

    @Override
    public final Object dispatch(int which, LiteMessage arg) {
        int kind = MessageTypes.toIndex(which);
        switch (kind) {
            case 2:
                Object[] args = new Object[3];
                args[0] = "";
                args[1] = "";
                args[2] = "";
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", args);
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
