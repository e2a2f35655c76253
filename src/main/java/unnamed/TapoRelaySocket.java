/*
 * Opens a TLS connection to a relay server and returns a tunnel session over it. connect asks
 * targetProvider for a FlowResult and parses its url. It then sets up an SSL socket with hostname
 * verification and SNI, connects and completes the handshake. AppUtils2.openTapoRelayStream then
 * builds the tunnel over the buffered input and a DiscoverCallback writer, and the result is
 * wrapped in a TapoTalkSession. The socket is kept in a volatile field so close, possibly on
 * another thread, can set the stopped flag and close it to abort a connect in progress.
 * checkNotStopped between steps turns that flag or a thread interrupt into an
 * InterruptedIOException.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TapoRelaySocket implements Closeable {
   public final SSLSocketFactory socketFactory;
   public final kotlin.jvm.functions.Function0 targetProvider;
   public final Converter relayLogger;
   public final AtomicBoolean stopped;
   public volatile SSLSocket socket;

   public TapoRelaySocket(SSLSocketFactory socketFactory, kotlin.jvm.functions.Function0 targetProvider, Converter relayLogger) {

      this.socketFactory = socketFactory;
      this.targetProvider = targetProvider;
      this.relayLogger = relayLogger;
      this.stopped = new AtomicBoolean();
   }

   /**
    * Called between the blocking steps of connect, so a stop request or thread interrupt ends the
    * attempt at the next step instead of after the full handshake.
    */
   public final void checkNotStopped() throws InterruptedIOException {
      if (this.stopped.get() || Thread.currentThread().isInterrupted()) {
         throw new InterruptedIOException("Tapo relay stopped");
      }
   }

   @Override
   public final void close() {
      try {
         // The flag is set before the socket is read. A connect that has not stored its socket yet
         // therefore fails at its next check, and its catch block closes the socket.
         this.stopped.set(true);
         SSLSocket current = this.socket;
         if (current != null) {
            current.close();
         }
      } catch (Throwable thrown) {
         // Rethrows the original throwable unchanged, checked ones included, because this close
         // declares no exceptions.
         throw sneakyThrow(thrown);
      }
   }

   public final TapoTalkSession connect(String password) throws IOException, URISyntaxException {

      this.checkNotStopped();
      // Getting the target may block, so the stop flag is checked again before any socket is
      // created.
      FlowResult target = (FlowResult)this.targetProvider.invoke();
      this.checkNotStopped();
      URI uri = AppUtils2.parseRelayUri(target.url);
      Socket rawSocket = this.socketFactory.createSocket();

      SSLSocket sslSocket = (SSLSocket)rawSocket;
      // Stored before connecting, so close can abort the blocking connect or handshake by closing
      // this socket.
      this.socket = sslSocket;

      try {
         this.checkNotStopped();
         SSLParameters params = sslSocket.getSSLParameters();

         // Makes the handshake verify the server certificate against the URI host; SNI on the next
         // line sends the same host name.
         params.setEndpointIdentificationAlgorithm("HTTPS");
         params.setServerNames(java.util.Collections.singletonList(new SNIHostName(uri.getHost())));
         sslSocket.setSSLParameters(params);
         // This 20 s read timeout covers the handshake and every later read through the tunnel;
         // the connect timeout below is a separate 10 s.
         sslSocket.setSoTimeout(20000);
         Converter logger = this.relayLogger;

         logger.convert("Relay TLS connecting: host=" + uri.getHost());
         // When the URI has no explicit port, getPort returns -1 and port 443 is used; e.g. a url
         // with a host but no port connects to host:443.
         sslSocket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 443), 10000);
         sslSocket.startHandshake();
         this.checkNotStopped();
         InputStream input = sslSocket.getInputStream();

         BufferedInputStream stream;
         // Reuses the stream if it is already buffered; otherwise it is wrapped with an 8 KiB
         // buffer.
         if (input instanceof BufferedInputStream) {
            stream = (BufferedInputStream)input;
         } else {
            stream = new BufferedInputStream(input, 8192);
         }

         OutputStream output = sslSocket.getOutputStream();

         // One writer over the socket output serves both the tunnel setup and the returned
         // session.
         DiscoverCallback writer = new DiscoverCallback(output, (byte) 16);
         InputStream tunnelInput = AppUtils2.openTapoRelayStream(stream, writer, target);
         logger = this.relayLogger;

         logger.convert("Relay tunnel connected: host=" + uri.getHost());
         return new TapoTalkSession(tunnelInput, writer, password, this.relayLogger, true);
      } catch (Exception e) {
         sslSocket.close();
         throw e;
      }
   }

   // Rethrows any throwable without declaring checked exceptions.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
