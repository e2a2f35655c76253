/*
 * Message type in the lite protobuf style with eight long fields, each defaulting to -1, and a
 * presence bit for each setter. The registered default instance backs newBuilder. dynamicMethod
 * answers the runtime by method kind: kind 3 creates a new instance, kind 4 a builder on the
 * default instance, kind 2 the message info, and any other kind null.
 */
package unnamed;

public final class ProtoMessage22 extends GeneratedMessageLite2 {
    private static final ProtoMessage22 DEFAULT_INSTANCE = new ProtoMessage22();
    /**
     * Presence bits set by the setters: 1 startTime, 4 position, 8 bufferedPosition, 16 duration,
     * 32 bitrate; for example, setStartTime then setDuration leaves 17.
     */
    private int presenceBits;
    private long startTime = -1;
    private long endTime = -1;
    private long position = -1;
    private long bufferedPosition = -1;
    private long duration = -1;
    private long bitrate = -1;
    private long lastUpdated = -1;
    private long sequence = -1;

    static {
        // Registers the default instance when the class loads, before any builder or lookup uses
        // it.
        GeneratedMessageLite2.registerDefaultInstance(ProtoMessage22.class, DEFAULT_INSTANCE);
    }

    public static ProtoBuilder2 newBuilder() {
        // Builders come from the shared default instance's createBuilder and are cast to
        // ProtoBuilder2.
        return (ProtoBuilder2) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setBitrate(long value) {
        this.presenceBits |= 32;
        this.bitrate = value;
    }

    public final void setBufferedPosition(long value) {
        this.presenceBits |= 8;
        this.bufferedPosition = value;
    }

    public final void setDuration(long value) {
        this.presenceBits |= 16;
        this.duration = value;
    }

    public final void setPosition(long value) {
        this.presenceBits |= 4;
        this.position = value;
    }

    public final void setStartTime(long value) {
        this.presenceBits |= 1;
        this.startTime = value;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite2 generatedMessageLite2) {
        // Kind 2 falls through to the message info below; the other kinds return early.
        int methodKind = MessageTypes.getMethodKind(method);
        if (methodKind != 2) {
            if (methodKind == 3) {
                return new ProtoMessage22();
            }
            if (methodKind != 4) {
                return null;
            }
            return new ProtoBuilder2(DEFAULT_INSTANCE);
        }

        Object[] objects = {"", "", "", "", "", "", "", "", ""};
        ProtoMessage22 protoMessage22 = DEFAULT_INSTANCE;
        return new RawMessageInfo(protoMessage22, "", objects);
    }
}
