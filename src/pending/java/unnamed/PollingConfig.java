/*
 * Protocol-buffer-lite message with three fields: a timeout in milliseconds (field 1, 1000 unless
 * set), a schedule (field 2) and a config message (field 3). The static block creates and
 * registers the one shared default instance. The runtime calls dynamicMethod to get schema info,
 * new instances and builders.
 */
package unnamed;

public final class PollingConfig extends GeneratedMessageLite2 {
    public static final int CONFIG_FIELD_NUMBER = 3;
    private static final PollingConfig DEFAULT_INSTANCE;
    public static final int SCHEDULE_FIELD_NUMBER = 2;
    public static final int TIMEOUT_MILLIS_FIELD_NUMBER = 1;
    private int bitField0_;
    private ProtoMessage14 config_;
    private DynamicProtoMessage schedule_;
    private int timeoutMillis_ = 1000;

    static {
        PollingConfig pollingConfig = new PollingConfig();
        DEFAULT_INSTANCE = pollingConfig;
        GeneratedMessageLite2.registerDefaultInstance(PollingConfig.class, pollingConfig);
    }

    @Override // unnamed.GeneratedMessageLite2
    public final Object dynamicMethod(int i, GeneratedMessageLite2 generatedMessageLite2) {
        int methodIndex = MessageTypes.ordinal(i);
        // Ordinal 2 returns the field schema, 3 a fresh empty message and 4 a builder seeded from
        // the default instance; any other ordinal returns null.
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex != 4) {
                    return null;
                }
                return new ProtoBuilder2(DEFAULT_INSTANCE);
            }
            return new PollingConfig();
        }
        Object[] objArr = {"", "", CodeValidator.TYPE_23, "", ""};
        PollingConfig defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance, "", objArr);
    }
}
