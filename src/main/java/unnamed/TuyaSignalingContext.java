package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the MQTT signaling channel of a Tuya camera session: the class stands in no source
 * under any name, and the broker connection (address, login, topics sent to) is not in the code.
 * It holds what the reader (TaskRunner3 kind 19) and the talk tick use: the device, the session id
 * replies must carry, the handler of decoded messages, the counters logged on a timeout, the last
 * read failure, and the MQTT packet writer (fixed header byte, remaining length, body).
 */
public final class TuyaSignalingContext {
    public final HomeDevice device;
    public final String sessionId;
    public final Converter messageHandler;
    public final OutputStream output;
    public volatile boolean closed;
    public volatile Exception lastError;
    /** PUBACKs from the broker. */
    public int pubAckCount;
    /** PUBLISH packets received. */
    public int publishInCount;

    public TuyaSignalingContext(HomeDevice device, String sessionId, Converter messageHandler, OutputStream output) {
        this.device = device;
        this.sessionId = sessionId;
        this.messageHandler = messageHandler;
        this.output = output;
    }

    /** Writes one MQTT packet: the header byte, the body length (7 bits a byte, low first), the body. */
    public final void sendPacket(int header, byte[] body) {
        try {
            synchronized (output) {
                output.write(header);
                int length = body.length;
                do {
                    int digit = length & 127;
                    length >>>= 7;
                    output.write(length > 0 ? digit | 128 : digit);
                } while (length > 0);
                output.write(body);
                output.flush();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
