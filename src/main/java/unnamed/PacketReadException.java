package unnamed;

import java.io.IOException;

/**
 * A read past the end of the current MO_O / MO_V frame's payload.
 */
public final class PacketReadException extends IOException {
    public PacketReadException(String message) {
        super(message);
    }
}
