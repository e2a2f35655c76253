/*
 * A protobuf-lite message holding a single ByteString3 payload plus a bit field, built around one
 * shared default instance. That instance is registered with GeneratedMessageLite2 when the class
 * loads. parseFrom and newBuilder both start from it, and dynamicMethod answers the base class's
 * requests by index with message info, a fresh instance or a builder.
 */
package unnamed;

import java.util.Objects;

public final class ProtobufMessage2 extends GeneratedMessageLite2 {
    public static final int UNSET = 0;
    private static final ProtobufMessage2 DEFAULT_INSTANCE;
    private int bitField0;
    /**
     * Starts as ByteString3.EMPTY and cannot become null, since setPayload rejects null.
     */
    private ByteString3 payload = ByteString3.EMPTY;

    static {
        final ProtobufMessage2 protobufMessage2 = new ProtobufMessage2();
        DEFAULT_INSTANCE = protobufMessage2;
        GeneratedMessageLite2.registerDefaultInstance(ProtobufMessage2.class, protobufMessage2);
    }

    public static ProtobufMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtobufMessage2 parseFrom(final ByteString3 byteString3, final LazySingleton lazySingleton) {
        return (ProtobufMessage2)GeneratedMessageLite2.parseFrom(DEFAULT_INSTANCE, byteString3, lazySingleton);
    }

    public static ProtobufMessage2Builder newBuilder() {
        return (ProtobufMessage2Builder) ProtobufMessage2.DEFAULT_INSTANCE.createBuilder();
    }

    public final int getBitField0() {
        return this.bitField0;
    }

    public final ByteString3 getPayload() {
        return this.payload;
    }

    public final void setPayload(final ByteString3 byteString3) {
        // A null argument throws NullPointerException and leaves the previous payload in place.
        Objects.requireNonNull(byteString3);
        this.payload = byteString3;
    }

    @Override
    public final Object dynamicMethod(int protoMethodVisitorFactory, final GeneratedMessageLite2 generatedMessageLite2) {
        // Only indices 2, 3 and 4 are served; any other index returns null.
        switch (MessageTypes.methodIndex(protoMethodVisitorFactory)) {
            case 2: {
                final Object[] array = new Object[2];
                array[0] = "";
                array[1] = "";
                return new RawMessageInfo(ProtobufMessage2.DEFAULT_INSTANCE, "", array);
            }
            case 3: {
                return new ProtobufMessage2();
            }
            case 4: {
                return new ProtobufMessage2Builder(ProtobufMessage2.DEFAULT_INSTANCE);
            }
        }

        return null;
    }
}
