/*
 * Message type with two sub-message fields and a presence bit field; its one shared default
 * instance is created and registered when the class loads. f picks its result by number after
 * subtracting one: 0 gives the byte 1, 2 message info built on the default instance, 3 a new
 * message, 4 a builder seeded with the default instance, and 5 the default instance.
 */
package unnamed;

public final class SettingsProtoMessage extends GeneratedMessageLite
{
    private static final SettingsProtoMessage DEFAULT_INSTANCE;
    private int bitField;
    private ProtoSubMessage subMessageA;
    private ProtoRecord4 subMessageB;

    @Override
    public final Object f(final int n) {
        switch (n - 1) {
            default:
                break;
            case 5: {
                return SettingsProtoMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new ProtoBuilder(SettingsProtoMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new SettingsProtoMessage();
            }
            case 2: {
                final Object[] array = { "", "", "" };
                final SettingsProtoMessage default_INSTANCE = SettingsProtoMessage.DEFAULT_INSTANCE;
                return new ProtoMessageInfo(default_INSTANCE, "", array);
            }
            case 0: {
                return (byte) 1;
            }
        }
        throw null;
    }

    static {
        DEFAULT_INSTANCE = new SettingsProtoMessage();
        l(SettingsProtoMessage.class, SettingsProtoMessage.DEFAULT_INSTANCE);
    }
}
