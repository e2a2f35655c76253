/*
 * Contract through which a connection reports its lifecycle: start and stop, connecting, connected
 * with session, address and port, status changes, errors, timeouts, failed authentication,
 * reconnects, idle, disconnect and close.
 */
package unnamed;

import java.net.InetAddress;

public interface ConnectionCallbacks {
    public abstract void onStart();

    public abstract void onStop();

    public abstract void onError(String message);

    public abstract void onConnecting();

    public abstract void onStatusChanged(ConnectionStatus status);

    public abstract void onDisconnected();

    public abstract void onTimeout();

    public abstract void onAuthFailed();

    public abstract void onConnected(ConnectionSession session, InetAddress address, int port);

    public abstract void onReconnect();

    public abstract void onIdle();

    public abstract void onClosed();
}
