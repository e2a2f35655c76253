package unnamed;

import java.nio.ByteBuffer;

public abstract class WireBytes {

    /**
     * Zero-length value.
     */
    public static final RequestMeta EMPTY = RequestMeta.copyFrom(new byte[]{});

    // Five bytes: a marker byte followed by the big-endian int.
    public static final RequestMeta prefixed0(int value) {
        return RequestMeta.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(value).array());
    }

    /**
     * Same five-byte layout, but with marker byte 1.
     */
    public static final RequestMeta prefixed1(int value) {
        return RequestMeta.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(value).array());
    }
}
