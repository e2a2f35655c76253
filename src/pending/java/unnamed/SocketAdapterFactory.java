/*
 * Socket adapter provider whose createSocketAdapter returns a new BouncyCastleAlpnHelper for any
 * SSLSocket it is given.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class SocketAdapterFactory implements SocketAdapterProvider {
    @Override
    public final boolean matchesSocket(SSLSocket socket) {
        boolean supported = BouncyCastleAlpnHelper.isSupported;
        return false;
    }

    @Override
    public final SocketAdapted createSocketAdapter(SSLSocket socket) {
        return new BouncyCastleAlpnHelper();
    }
}
