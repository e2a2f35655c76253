/*
 * Base class for a TCP client. connect2 creates an unconnected socket from the default
 * SocketFactory and connects it to the host and port, then connectAction applies the read timeout
 * and takes the socket's streams. disconnect closes whatever is open and clears the fields, so the
 * client can connect again.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

public abstract class SocketClient {
    public static final SocketFactory DEFAULT_SOCKET_FACTORY;

    static {
        SocketFactory getDefault = SocketFactory.getDefault();

        ServerSocketFactory.getDefault();
        DEFAULT_SOCKET_FACTORY = getDefault;
    }

    public final Charset charset = Charset.defaultCharset();
    /**
     * Connect timeout in milliseconds passed to Socket.connect; as a char it can hold values up to
     * 65535.
     */
    public char defaultTimeout = 60000;
    public InputStream input;
    public Socket socket;
    public String remoteHost;
    public OutputStream output;

    /**
     * Read timeout applied in connectAction; 0 means reads block with no limit.
     */
    public short soTimeout = 0;
    public final SocketFactory socketFactory = DEFAULT_SOCKET_FACTORY;

    public void connectAction() throws IOException {
        socket.setSoTimeout(soTimeout);
        input = socket.getInputStream();
        output = socket.getOutputStream();
    }

    public final void connect2(int port, String hostname) throws IOException {
        remoteHost = hostname;

        InetSocketAddress inetSocketAddress = new InetSocketAddress(remoteHost, port);
        socket = socketFactory.createSocket();

        socket.connect(inetSocketAddress, defaultTimeout);
        // A subclass that overrides connectAction runs its setup here, after the connection is
        // made.
        connectAction();
    }

    public void disconnect() throws IOException {
        int i = SocketDefaults.bufferSize;
        Closeable socket = this.socket;
        if (socket != null) {
            try {
                // Close failures are ignored so the remaining streams are still closed and the
                // fields reset.
                socket.close();
            } catch (Exception ignored) {
            }
        }
        Closeable input = this.input;
        if (input != null) {
            try {
                input.close();
            } catch (Exception ignored) {
            }
        }
        Closeable output = this.output;
        if (output != null) {
            try {
                output.close();
            } catch (Exception ignored) {
            }
        }
        this.socket = null;
        remoteHost = null;
        this.input = null;
        this.output = null;
    }
}
