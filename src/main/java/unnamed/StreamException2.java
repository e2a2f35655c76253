package unnamed;

import java.io.IOException;

/**
 * Carries only a message, with no cause attached.
 */
public final class StreamException2 extends IOException {
    public StreamException2(String message) {
        super(message);
    }
}
