package unnamed;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets for the Tapo relay (VideoStreamThread, TapoRelaySocket). The relay socket checks the
 * host name itself (endpoint identification "HTTPS"), and the code names no own trust store, so
 * this is the platform's verifying factory.
 */
public final class SslProvider {
    public static final SslProvider INSTANCE = new SslProvider();

    private SslProvider() {
    }

    public final SSLSocketFactory getSocketFactory(Context context) {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
