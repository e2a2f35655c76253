/*
 * Contract for reading bytes into the region of a caller's buffer given by offset and length.
 */
package unnamed;

import java.io.IOException;

public interface ByteSource {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
