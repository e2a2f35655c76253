/*
 * Protobuf-lite style message with a nested record and two byte-string fields, parsed through a
 * shared default instance. The static block registers that instance before any parse can use it,
 * and dynamicMethod gives the runtime schema info, new instances and a wrapper on request.
 */
package unnamed;

public final class ProtoMessage15 extends GeneratedMessageLite2 {
    private static final ProtoMessage15 DEFAULT_INSTANCE;
    private int bitField0;
    private RecordingInfo nested;
    private ByteString3 primaryBytes_;
    private ByteString3 secondaryBytes_;

    static {
        ProtoMessage15 registryLite = new ProtoMessage15();
        DEFAULT_INSTANCE = registryLite;
        GeneratedMessageLite2.registerDefaultInstance(ProtoMessage15.class, registryLite);
    }

    public ProtoMessage15() {
        // Both byte fields start as the shared EMPTY value rather than null.
        ByteString3 byteString3 = ByteString3.EMPTY;
        this.primaryBytes_ = byteString3;
        this.secondaryBytes_ = byteString3;
    }

    /**
     * Unlike the byte-array overload, this one returns the result without the initialization
     * check.
     */
    public static ProtoMessage15 parseFrom(CodedInputReader input, ProtoExtensionRegistry registry) {
        return (ProtoMessage15) GeneratedMessageLite2.parseFromInput(DEFAULT_INSTANCE, input, registry);
    }

    public static ProtoMessage15 parseFrom(byte[] bytes, ProtoExtensionRegistry registry) throws ProtoParseException {
        // Parses all bytes.length bytes, then checkMessageInitialized checks the result before it
        // is returned.
        GeneratedMessageLite2 message = GeneratedMessageLite2.parsePartialFromBytes(DEFAULT_INSTANCE, bytes, bytes.length, registry);
        GeneratedMessageLite2.checkMessageInitialized(message);
        return (ProtoMessage15) message;
    }

    public final ByteString3 getPrimaryBytes() {
        return this.primaryBytes_;
    }

    public final ByteString3 getSecondaryBytes() {
        return this.secondaryBytes_;
    }

    @Override // unnamed.GeneratedMessageLite2
    public final Object dynamicMethod(int method, GeneratedMessageLite2 generatedMessageLite2) {
        // Ordinal 2 returns the field schema, 3 a new empty message, and 4 a DelegatingWrapper2
        // over the default instance; all other ordinals return null.
        int ordinal = MessageTypes.toOrdinal(method);
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal != 4) {
                    return null;
                }
                return new DelegatingWrapper2(DEFAULT_INSTANCE);
            }
            return new ProtoMessage15();
        }
        Object[] objects = {"", "", "", ""};
        ProtoMessage15 registryLite = DEFAULT_INSTANCE;
        return new RawMessageInfo(registryLite, "", objects);
    }

    public final RecordingInfo getNested() {
        RecordingInfo recordingInfo = this.nested;
        // An unset nested field reads as RecordingInfo's default instance instead of null.
        return recordingInfo == null ? RecordingInfo.getDefaultInstance() : recordingInfo;
    }
}
