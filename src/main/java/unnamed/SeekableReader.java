/*
 * A closeable byte source that reports whether it is at the end, its size and its position, reads
 * into a buffer range and rewinds.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface SeekableReader extends Closeable {
    boolean isAtEnd() throws IOException;

    long getSize();

    long getPosition();

    int read(byte[] buffer, int offset, int length) throws IOException;

    void rewind();
}
