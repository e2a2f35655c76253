/*
 * Protocol-buffer lite message holding session, device, stream and error records, a name and a
 * repeated list of string tags. Static setters write a field and set its presence bit. addTag
 * appends to the tag list. dynamicMethod answers the runtime's per-type requests, and the static
 * initialiser registers the shared default instance.
 */
package unnamed;

public final class MessageLite extends GeneratedMessageLite {
    private static final MessageLite DEFAULT_INSTANCE = new MessageLite();
    /**
     * Presence bits: 1 session, 2 name, 4 device, 8 stream, 16 error.
     */
    private int bitField0_;
    private LabelRecord sessionInfo_;
    private DeviceInfo deviceInfo_;
    private StreamInfo streamInfo_;
    private ErrorInfo errorInfo_;
    private String name_ = "";
    private ProtobufList tags_ = ProtobufArrayList.EMPTY;

    /**
     * Builders are created from the shared default instance.
     */
    public static MessageLiteBuilder newBuilder() {
        return (MessageLiteBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void addTag(MessageLite message, String str) {
        // getClass() throws NullPointerException on a null tag before the list is touched. The
        // same null check guards the stream and device setters.
        str.getClass();
        ProtobufList tags = message.tags_;
        // Replace an immutable list with a larger mutable copy before adding.
        if (!((AbstractProtobufList) tags).isMutable) {
            // The new capacity is twice the current size. For example, an immutable 3-tag list
            // becomes a mutable copy with room for 6.
            tags = tags.mutableCopyWithCapacity(tags.size() << 1);
            message.tags_ = tags;
        }
        tags.add(str);
    }

    public static void setName(MessageLite message, String str) {
        message.bitField0_ |= 2;
        message.name_ = str;
    }

    public static void setErrorInfo(MessageLite message, ErrorInfo errorInfo) {
        message.errorInfo_ = errorInfo;
        message.bitField0_ |= 16;
    }

    public static void setStreamInfo(MessageLite message, StreamInfo value) {
        value.getClass();
        message.streamInfo_ = value;
        message.bitField0_ |= 8;
    }

    public static void setSessionInfo(MessageLite message, LabelRecord labelRecord) {
        message.sessionInfo_ = labelRecord;
        message.bitField0_ |= 1;
    }

    public static void setDeviceInfo(MessageLite message, DeviceInfo value) {
        value.getClass();
        message.deviceInfo_ = value;
        message.bitField0_ |= 4;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // The selector is offset by one. Value 1 returns byte 1, 3 the message info, 4 a new
        // message, 5 a new builder and 6 the default instance.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", "", "", "", "", ""}
                );
            case 3:
                return new MessageLite();
            case 4:
                return new MessageLiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any other selector, including 2, throws NullPointerException through throw null.
                throw null;
        }
    }

    static {
        // Registering lets the runtime look up the default instance by class.
        GeneratedMessageLite.registerDefaultInstance(MessageLite.class, DEFAULT_INSTANCE);
    }
}
