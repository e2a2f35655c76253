/*
 * Exchanges frames over a TCP socket, each with an 8-byte header that starts with '$'. readFrame
 * waits up to the caller's timeout for the first header byte, then reads the rest of the header
 * and the payload with a fixed 10 s timeout. It returns a VtmFrame, or null on timeout, a bad
 * marker or no connection. sendFrame writes the same header layout with a 16-bit rolling sequence
 * number. close sets closed and clears socket, input and output; after that, reads return null and
 * sends throw.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class VtmSocketClient {
   public final String host;
   public final int port;
   public final byte channel;
   public Socket socket;
   public DataInputStream input;
   public OutputStream output;
   public String sessionId;
   /**
    * Next outgoing sequence number, kept within 0..65535.
    */
   public int sequence;
   public volatile boolean closed;
   /**
    * Running total of header plus payload bytes over every valid frame read.
    */
   public long totalBytes;
   public long lastReceiveTime;
   /**
    * Reused by each readFrame call to hold the 8 header bytes.
    */
   public final byte[] header;
   public String label;

   public VtmSocketClient(RelayServer vendor, String host, int port, int channel) {
      this.host = host;
      this.port = port;
      this.channel = (byte)channel;
      this.header = new byte[8];
      this.label = "";
   }

   public final void close() {
      this.closed = true;
      try {
         Socket current = this.socket;
         if (current != null) {
            current.close();
         }
      } catch (IOException ignored) {
      }

      this.socket = null;
      this.input = null;
      this.output = null;
   }

   public final VtmFrame readFrame(long timeout) throws IOException {
      byte[] header = this.header;
      Socket socket = this.socket;
      if (socket != null) {
         DataInputStream input = this.input;
         if (input != null) {
            // Clamps timeout to 1..Integer.MAX_VALUE ms, so it fits in an int and never becomes 0,
            // which setSoTimeout treats as infinite; e.g. timeout 0 becomes 1 ms.
            socket.setSoTimeout((int)kotlin.ranges.RangesKt.coerceIn(timeout, 1L, 2147483647L));
            try {
               // Only a timeout on the first byte means no frame; a timeout after a frame has
               // begun propagates as an exception.
               header[0] = input.readByte();
            } catch (SocketTimeoutException e) {
               return null;
            }

            // Once a frame has begun, the rest is read with a 10 s timeout whatever the caller
            // passed.
            socket.setSoTimeout(10000);
            input.readFully(header, 1, 7);
            int marker = header[0] & 255;
            // Frames start with '$'; bytes 2-3 hold the payload length.
            if (marker == 36) {
               // Big-endian 16-bit length, so payloads hold 0 to 65535 bytes; e.g. bytes 0x01 0x00
               // give 256.
               int length = (header[2] & 255) << 8 | header[3] & 255;
               byte[] payload = new byte[length];
               input.readFully(payload);
               this.totalBytes += (long)(length + 8);
               // The frame gets header byte 1 and the big-endian value of bytes 6-7; bytes 4-5 are
               // read but not passed on.
               return new VtmFrame(header[1] & 255, (header[6] & 255) << 8 | header[7] & 255, payload);
            }

            // The 8 header bytes are already consumed here, so the next call starts reading right
            // after them.
            ErrorLog.log("" + Integer.toHexString(marker) + ")");
            return null;
         }

         ErrorLog.log("EZVIZ VTM socket is not connected");
         return null;
      }

      ErrorLog.log("EZVIZ VTM socket is not connected");
      return null;
   }

   /**
    * Synchronized, so concurrent senders neither interleave frame bytes nor share a sequence
    * number.
    */
   public final synchronized void sendFrame(int channel, byte[] payload) throws IOException {

      OutputStream out;
      if ((out = this.output) == null) {
         throw new IOException("EZVIZ VTM socket is not connected");
      } else {
         // Header layout: '$', 0, big-endian payload length, big-endian sequence, 1, channel; the
         // length field holds only the low 16 bits of payload.length.
         byte[] frame = new byte[payload.length + 8];
         frame[0] = (byte)36;
         frame[1] = (byte)0;
         frame[2] = (byte)(payload.length >>> 8);
         frame[3] = (byte)payload.length;
         frame[4] = (byte)(this.sequence >>> 8);
         frame[5] = (byte)this.sequence;
         frame[6] = (byte)1;
         frame[7] = (byte)channel;
         System.arraycopy(payload, 0, frame, 8, payload.length);
         // Wraps after 65535: e.g. (65535 + 1) & 0xFFFF = 0.
         this.sequence = this.sequence + 1 & '\uffff';
         out.write(frame);
         out.flush();
      }
   }

}
