/*
 * Contract for a buffer-processing stage: process maps an input BufferFormat to an output one or
 * rejects it with UnhandledFormatException.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface NativeBufferHandler {
    /**
     * Shared zero-capacity direct buffer in native byte order.
     */
    public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    default long adjustPosition(long j) {
        return j;
    }

    void flush();

    ByteBuffer getBuffer();

    boolean isFinished();

    boolean isReady();

    BufferFormat process(BufferFormat format) throws UnhandledFormatException;

    void reset();

    void setBuffer(ByteBuffer byteBuffer);

    void setListener(Config config);
}
