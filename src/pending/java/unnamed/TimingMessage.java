/*
 * A lite generated message with three millisecond fields that default to -1, plus a bit field. The
 * static block registers the shared default instance. dynamicMethod answers by method index: 2
 * returns message info over the default instance, 3 a new empty message, 4 a builder started from
 * the default, and any other index null.
 */
package unnamed;

public final class TimingMessage extends GeneratedMessageLite2 {
    private static final TimingMessage DEFAULT_INSTANCE = new TimingMessage();
    private int bitField0;
    private long deadlineMillis = -1L;
    private long timestampMillis = -1L;
    private long durationMillis = -1L;

    static {
        GeneratedMessageLite2.registerDefaultInstance(TimingMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int op, GeneratedMessageLite2 arg) {
        // The raw op is first turned into a method index, and the checks below compare against
        // that index, not op.
        int methodIndex = MessageTypes.toMethodIndex(op);
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex != 4) {
                    return null;
                }
                return new TimingMessageBuilder(DEFAULT_INSTANCE);
            }
            return new TimingMessage();
        }
        Object[] objects = {"", "", "", ""};
        return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
    }
}
