package unnamed;

import java.io.IOException;

/**
 * Stand-in: the Zmodo cloud clip's container (how its frames are laid out under the given format)
 * is in no source, so its frames cannot be taken out and the clip fails to open plainly.
 */
public final class ByteEnumBase {
    public static byte[] extractFrames(String format, byte[] body) throws IOException {
        throw new IOException("The Zmodo cloud clip format (" + format + ") is not in the code");
    }
}
