/*
 * SSL socket factory that hands every socket creation to the platform default factory and then
 * runs configureSocket on the result. That step applies the tracker's receive buffer size and
 * records the socket in the tracker's open-socket collection. Cipher-suite queries pass straight
 * through, so only buffer sizing and tracking differ from the default.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

public final class BufferedSslSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;
    public final SocketTracker socketTracker;

    public BufferedSslSocketFactory(SocketTracker tracker) {
        super();
        // The default factory is looked up once here and kept for every call.
        SocketFactory socketFactory = SSLSocketFactory.getDefault();
        this.delegate = (SSLSocketFactory)socketFactory;
        this.socketTracker = tracker;
    }

    // Applies the configured receive buffer size and registers the socket with the tracker
    public final void configureSocket(Socket socket) throws SocketException {
        SocketTracker tracker = this.socketTracker;
        int receiveBufferSize = tracker.receiveBufferSize;
        // A size of zero or less keeps the platform default buffer.
        if (receiveBufferSize > 0) {
            socket.setReceiveBufferSize(receiveBufferSize);
        }
        if (socket != null) {
            // Tracking lets the tracker reach every socket this factory made.
            tracker.openSockets.add(socket);
        }
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = this.delegate.createSocket(host, port, localHost, localPort);
        this.configureSocket(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Socket socket2 = this.delegate.createSocket(socket, host, port, autoClose);
        this.configureSocket(socket2);
        return socket2;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        Socket socket = this.delegate.createSocket(address, port);
        this.configureSocket(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = this.delegate.createSocket(address, port, localHost, localPort);
        this.configureSocket(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        Socket socket = this.delegate.createSocket(host, port);
        this.configureSocket(socket);
        return socket;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }
}
