/*
 * Message type with a nested detail, two long fields and a byte payload, whose shared default
 * instance is built and registered with the message runtime when the class loads. getSubMessage
 * returns the detail type's default while its field is unset.
 */
package unnamed;

public final class UsageRecord extends ProtoMessage {
    private int bitField0;
    private static final UsageRecord DEFAULT_INSTANCE;
    private UsageDetail subMessage;
    private long timestamp;
    private long duration;
    /**
     * A fresh record returns EMPTY from getPayload rather than null.
     */
    private ByteString3 payload = ByteString3.EMPTY;

    public static UsageRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ByteString3 getPayload() {
        return this.payload;
    }

    public final long getDuration() {
        return this.duration;
    }

    static {
        UsageRecord record = new UsageRecord();
        DEFAULT_INSTANCE = record;
        ProtoMessage.registerDefault(UsageRecord.class, record);
    }

    // Answers the message runtime: schema info, new instances and builders.
    @Override
    public final Object dynamicMethod(int methodToInvoke, ProtoMessage livedata) {
        // Index 3 gives an empty record, index 4 a builder over the shared default, and any other
        // index null.
        switch (MessageTypes.toIndex(methodToInvoke)) {
            case 2:
                Object[] objects = {"", "", "", "", ""};
                return new MessageInfoData(DEFAULT_INSTANCE,
                        "",
                        objects);
            case 3:
                return new UsageRecord();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public final UsageDetail getSubMessage() {
        UsageDetail d = this.subMessage;
        return d == null ? UsageDetail.getDefaultInstance() : d;
    }
}
