/*
 * Closeable channel that reads and writes whole byte buffers and reports the remote socket
 * address.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;

public interface DatagramTransport extends Closeable {
    int read(byte[] buffer) throws IOException;

    void write(byte[] buffer) throws IOException;

    InetSocketAddress getRemoteAddress();
}
