/*
 * Adapts Bouncy Castle JSSE sockets for ALPN: it reports whether the provider class is present,
 * reads the negotiated application protocol from a socket, and can write protocol names into a
 * socket's parameters.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

public final class BouncyCastleAlpnHelper implements AlpnSocketAdapter {
    public static final SocketAdapterFactory helper = new SocketAdapterFactory();
    public static final boolean bouncyCastleAvailable;

    static {
        boolean available;
        try {
            // Passing false looks the class up without initializing it, so this check alone does
            // not start the provider.
            Class.forName("org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false, NetUtils.class.getClassLoader());
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }
        bouncyCastleAvailable = available;
    }

    @Override
    public final boolean matchesSocket(SSLSocket socket) {
        return false;
    }

    @Override
    public final boolean isSupported() {
        return bouncyCastleAvailable;
    }

    @Override
    public final String selectProtocol(SSLSocket socket) {
        String applicationProtocol = ((BCSSLSocket) socket).getApplicationProtocol();
        // A missing and an empty negotiated protocol are both reported as null, so callers need to
        // test only for null.
        if (applicationProtocol == null || applicationProtocol.equals("")) {
            return null;
        }
        return applicationProtocol;
    }

    @Override
    public final void configureSocket(SSLSocket socket, String hostname, List protocols, ByteText byteText) {
        if (matchesSocket(socket)) {
            BCSSLSocket bcSocket = (BCSSLSocket) socket;
            BCSSLParameters parameters = bcSocket.getParameters();
            TlsPlatform platform = TlsPlatform.INSTANCE;
            // Protocol names from the list are collected into a String array and set on the
            // fetched parameters, which are then written back to the socket.
            parameters.setApplicationProtocols((String[]) EventLogTag.protocolNames(protocols).toArray(new String[0]));
            bcSocket.setParameters(parameters);
        }
    }
}
