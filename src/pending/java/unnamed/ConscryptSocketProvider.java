/*
 * Matches SSL sockets that belong to the Conscrypt provider and hands out a new
 * ConscryptTlsAdapter for them.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketProvider implements SocketAdapterProvider {

	// Create a socket adapter for Conscrypt sockets.
	@Override
	public final TlsSocketAdapter createSocketAdapter(SSLSocket socket) {
		return new ConscryptTlsAdapter();
	}

	@Override
	public final boolean matchesSocket(SSLSocket socket) {
		// isSupported is checked first, so Conscrypt.isConscrypt is not called when that flag is
		// false.
		return ConscryptTlsAdapter.isSupported && Conscrypt.isConscrypt(socket);
	}
}
