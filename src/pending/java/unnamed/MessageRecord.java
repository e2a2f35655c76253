/*
 * Protocol-buffer lite message holding a range-settings submessage, two byte-string values and a
 * mode number, with schema and builder supplied through dynamicMethod. Each setter records
 * presence by setting its own bit in bitField0_: 1 for range settings, 2 for the first value, 4
 * for the second value and 8 for mode.
 */
package unnamed;

import java.util.Objects;

public final class MessageRecord extends GeneratedMessageLite {
    private static final MessageRecord DEFAULT_INSTANCE;
    private int bitField0_;
    private int mode_;
    private TopicData rangeSettings_;
    private ByteString3 firstValue_ = ByteString3.EMPTY;
    private ByteString3 secondValue_ = ByteString3.EMPTY;

    static {
        MessageRecord defaultInstance = new MessageRecord();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(MessageRecord.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite instance) {
        // Index 2 returns the schema info, 3 a fresh empty message, 4 a builder over the default
        // instance, and any other index null.
        int index = MessageTypes.methodIndex(method);
        if (index != 2) {
            if (index != 3) {
                if (index != 4) {
                    return null;
                }
                return new RequestBuilder(DEFAULT_INSTANCE);
            }
            return new MessageRecord();
        }
        Object[] objects = {"", "", "", "", "", CodeValidator.TYPE_27};
        return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
    }

    public final TopicData getRangeSettings() {
        TopicData topicData = this.rangeSettings_;
        // An unset or null submessage reads as the default TopicData instance rather than null.
        return topicData == null ? TopicData.getDefaultInstance() : topicData;
    }

    public final ByteString3 getFirstValue() {
        return this.firstValue_;
    }

    public final ByteString3 getSecondValue() {
        return this.secondValue_;
    }

    public final int getMode() {
        int value = ByteEnumBase.toValue(this.mode_);
        // The stored number is one below the value passed to setMode; a converted value of 0 is
        // reported as 1.
        return value == 0 ? 1 : value;
    }

    public final void setRangeSettings(TopicData topicData) {
        // Unlike the byte-string setters this takes null without a check, and the presence bit is
        // set either way.
        this.rangeSettings_ = topicData;
        this.bitField0_ = 1|this.bitField0_;
    }

    public final void setFirstValue(ByteString3 value) {
        Objects.requireNonNull(value);
        this.bitField0_ = 2|this.bitField0_;
        this.firstValue_ = value;
    }

    public final void setSecondValue(ByteString3 value) {
        Objects.requireNonNull(value);
        this.bitField0_ = 4|this.bitField0_;
        this.secondValue_ = value;
    }

    public final void setMode(int mode) {
        this.mode_ = mode - 1;
        this.bitField0_ = 8|this.bitField0_;
    }

    public static RequestBuilder newBuilder() {
        return (RequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
