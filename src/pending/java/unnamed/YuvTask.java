/*
 * Runnable that passes its buffer to one of two library routines chosen by the mode byte: 0
 * selects JavaI420Buffer.a, and any other value selects YuvConverter.a.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.webrtc.JavaI420Buffer;
import org.webrtc.YuvConverter;

public final class YuvTask implements Runnable {
    public final byte mode;
    public final ByteBuffer buffer;

    public YuvTask(ByteBuffer buffer, byte mode) {
        this.mode = mode;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                JavaI420Buffer.a(buffer);
                break;
            default:
                YuvConverter.a(buffer);
                break;
        }
    }
}
