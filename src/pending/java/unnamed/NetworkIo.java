/*
 * Serves two roles chosen by the constructor and recorded in mode. Mode 0 receives RTP datagrams
 * from several DatagramChannels through one Selector. Mode 1 opens an HTTP connection and follows
 * redirects by hand. The untyped fields change meaning with the mode: handle holds the Selector or
 * the request, buffer holds a shared ByteBuffer or the final HttpURLConnection, and stopFlag holds
 * an AtomicBoolean or a NoOpAction. close releases whichever resource the mode holds, while
 * receive and copyPayload cast the fields to mode 0 types and openConnection overwrites them for
 * mode 1.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkIo implements RtpReceiver, Closeable {
   public Object handle;
   public Object buffer;
   public Object stopFlag;
   public final byte mode;

   public NetworkIo() {
      this.mode = 1;
   }

   public NetworkIo(DatagramChannel[] channels, AtomicBoolean stopFlag) throws IOException {
      this.mode = 0;
      this.stopFlag = stopFlag;
      Selector selector = Selector.open();
      this.handle = selector;
      // 64 KiB holds any UDP datagram, so receive never truncates a packet.
      ByteBuffer buffer = ByteBuffer.allocate(65536);
      this.buffer = buffer;

      for (DatagramChannel channel : channels) {
         if (channel != null) {
            // Interest value 1 is SelectionKey.OP_READ; null array entries are skipped.
            channel.register((Selector) this.handle, 1);
         }
      }
   }

   @Override
   public final void close() {
      switch (this.mode) {
         case 0:
            try {
               ((Selector)this.handle).close();
               break;
            } catch (IOException e) {
               // A failure while closing the selector is ignored.
               break;
            }
         default:
            // Null when openConnection never returned a connection.
            HttpURLConnection connection = (HttpURLConnection)this.buffer;
            if (connection != null) {
               connection.disconnect();
            }
      }
   }

   @Override
   public final RtpPacket receive() {
      try {
         Selector selector = (Selector) this.handle;
         ByteBuffer buffer = (ByteBuffer) this.buffer;
         while (!((AtomicBoolean) this.stopFlag).get()) {
            // Blocks for at most 500 ms, and only when no selected keys remain, so keys from an
            // earlier select are handled first.
            if (selector.selectedKeys().isEmpty()) selector.select(500);

            Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
            // A select that times out with nothing ready ends the loop and returns null, the same
            // as a set stop flag.
            if (!iterator.hasNext()) break;

            SelectionKey key = iterator.next();
            // Removing the key keeps it from being handled again on the next pass.
            iterator.remove();
            if (!key.isReadable()) continue;

            SelectableChannel channel = key.channel();

            DatagramChannel datagramChannel = (DatagramChannel)channel;
            ((Buffer)buffer).clear();
            datagramChannel.receive(buffer);

            int length = buffer.position();
            byte[] data = buffer.array();
            // anything shorter than the 12-byte header is dropped
            if (length < 12) return null;

            // The whole datagram is copied, so the packet keeps its payload. copyPayload reads the
            // shared buffer and must run before the next receive overwrites it.
            return RtpPacket.parse(length, Arrays.copyOfRange(data, 0, length));
         }

         return null;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public final void copyPayload(int size, byte[] dst) {
      byte[] data = ((ByteBuffer)this.buffer).array();
      // Skips the 12-byte header; e.g. size 100 copies buffer bytes 12 through 111 into dst
      // starting at index 0.
      System.arraycopy(data, 12, dst, 0, size);
   }

   public final HttpURLConnection openConnection(AesEaxVariant request) throws IOException {
      this.stopFlag = new NoOpAction((byte) 27);
      this.handle = request;
      ValueSupplier3 supplier = (ValueSupplier3) this.stopFlag;
      // The supplier's value is read and then ignored.
      int ignored = (Integer) supplier.getValue();
      AesEaxVariant target = (AesEaxVariant) this.handle;

      BoolFlag timeoutFlag = ExperimentFlags.HTTP_TIMEOUT;
      // The flag-derived timeout applies to both connecting and reading on every hop.
      int timeout = (Integer) FlagSettings.INSTANCE.reader.get(timeoutFlag);
      URL url = new URL(target.urlString);
      int attempt = 0;

      // redirects are followed by hand so that only http and https targets are accepted
      while (++attempt <= 20) {
         URLConnection connection = url.openConnection();
         connection.setConnectTimeout(timeout);
         connection.setReadTimeout(timeout);
         if (!(connection instanceof HttpURLConnection)) {
            ErrorLog.log("Invalid protocol.");
            return null;
         }

         HttpURLConnection httpConnection = (HttpURLConnection)connection;
         HttpTrafficLogger logger = new HttpTrafficLogger();
         logger.logRequest(httpConnection, null);
         // Automatic redirects are off, so a 3xx response returns here for the scheme check below.
         httpConnection.setInstanceFollowRedirects(false);

         int responseCode = httpConnection.getResponseCode();
         logger.logResponse(httpConnection, responseCode);
         // Any non-3xx response, errors included, is returned and kept in buffer so that close can
         // disconnect it.
         if (responseCode / 100 != 3) {
            this.buffer = httpConnection;
            return httpConnection;
         }

         String location = httpConnection.getHeaderField("Location");
         if (location != null) {
            // A relative Location such as "/b" is resolved against the current URL, keeping its
            // scheme and host.
            url = new URL(url, location);
            String protocol = url.getProtocol();
            if (protocol != null) {
               boolean supported;
               if (!protocol.equals("http") && !protocol.equals("https")) {
                  supported = false;
               } else {
                  supported = true;
               }

               if (supported) {
                  AdLog.debug("Redirecting to ".concat(location));
                  httpConnection.disconnect();
               } else {
                  httpConnection.disconnect();
                  ErrorLog.log("Unsupported scheme: ".concat(protocol));
                  return null;
               }
            } else {
               httpConnection.disconnect();
               ErrorLog.log("Protocol is null");
               return null;
            }
         } else {
            httpConnection.disconnect();
            ErrorLog.log("Missing Location header in redirect");
            return null;
         }
      }

      // Each earlier connection was disconnected before the next hop, so nothing is left open
      // here.
      ErrorLog.log("Too many redirects (20)");
      return null;
   }

   /**
    * The unchecked generic cast lets checked exceptions leave receive undeclared.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
