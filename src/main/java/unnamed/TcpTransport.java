package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * CS2 frames over a TCP connection to the peer (XiaomiSessionThread, when the handshake asks for TCP).
 * Each frame keeps its own header: 0xF1, the type, and the big-endian length of the rest at bytes 2-3,
 * so read takes one whole frame from the stream.
 */
public final class TcpTransport implements DatagramTransport {
    public final Socket socket;
    public final InetSocketAddress peerAddress;
    public final DataInputStream input;
    public final OutputStream output;
    public final Object sendLock = new Object();

    public TcpTransport(Socket socket, InetSocketAddress peerAddress) throws IOException {
        this.socket = socket;
        this.peerAddress = peerAddress;
        this.input = new DataInputStream(socket.getInputStream());
        this.output = socket.getOutputStream();
    }

    @Override
    public final InetSocketAddress getRemoteAddress() {
        return this.peerAddress;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        this.input.readFully(buffer, 0, 4);
        int length = (buffer[2] & 0xFF) << 8 | (buffer[3] & 0xFF);
        if (4 + length > buffer.length) {
            throw new IOException("CS2 TCP frame too large (" + length + " bytes)");
        }
        this.input.readFully(buffer, 4, length);
        return 4 + length;
    }

    @Override
    public final void write(byte[] data) throws IOException {
        synchronized (this.sendLock) {
            this.output.write(data);
            this.output.flush();
        }
    }

    @Override
    public final void close() throws IOException {
        this.socket.close();
    }
}
