package unnamed;

/**
 * A protobuf-lite style message with one shared default instance, registered with
 * GeneratedMessageLite2 when the class loads. dynamicMethod dispatches on
 * MessageTypes.ordinalOf(methodType). Ordinal 2 returns a RawMessageInfo that describes the
 * schema, 3 returns a new empty message, 4 returns a GuardedBase over the default instance, and
 * any other ordinal returns null.
 */
public final class LegacyMessage extends GeneratedMessageLite2 {
    public static final int STATE_NEW = 1;
    public static final int STATE_MAKE_IMMUTABLE = 2;
    public static final int STATE_BUILD = 3;
    public static final int STATE_MERGE = 4;
    public static final int STATE_PARSE = 5;
    public static final int STATE_GET_DEFAULT = 6;

    private int bitField;
    private int type;
    private DynamicProtoMessage mapField;
    private DynamicProtoMessage listField;
    private DynamicProtoMessage rootField;
    private int flags;
    private ProtoList2 unknownFields;

    /**
     * Created and registered in the static block, so it exists before any dynamicMethod call.
     */
    private static final LegacyMessage DEFAULT_INSTANCE;

    static {
        LegacyMessage instance = new LegacyMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite2.registerDefault(LegacyMessage.class, instance);
    }

    public LegacyMessage() {
        // Starts with the shared empty list rather than null.
        this.unknownFields = EmptyProtoList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int methodType, GeneratedMessageLite2 otherArg) {
        // For example, an ordinal of 3 returns a new LegacyMessage, and an ordinal of 0 or 5 falls
        // through to null.
        int methodIndex = MessageTypes.ordinalOf(methodType);
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex != 4) {
                    return null;
                }
                return new GuardedBase(DEFAULT_INSTANCE);
            }
            return new LegacyMessage();
        }

        LegacyMessage defaultInstance = DEFAULT_INSTANCE;
        String info = "";

        // A new RawMessageInfo is built on each call, pairing the default instance and the info
        // string with an eight-entry array whose seventh entry is DynamicProtoMessage.class.
        return new RawMessageInfo(defaultInstance, info, new Object[]{
                "",
                "",
                "",
                "",
                "",
                "",
                DynamicProtoMessage.class,
                ""
        });
    }
}
