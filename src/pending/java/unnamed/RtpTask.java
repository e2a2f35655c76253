/*
 * A deferred task with two modes chosen by the constructor: kind 0 sends a ping over a multiplexed
 * connection, and kind 1 builds a debug string for an RTP packet buffer. The payload, offset and
 * length fields are reused with a different meaning in each mode, and invoke switches on kind to
 * read them.
 */
package unnamed;

import java.io.IOException;
import java.util.Set;

public final class RtpTask implements Supplier2 {
   public final Object payload;
   public final byte kind;
   public final int offset;
   public final int length;

   /**
    * In this mode, offset and length carry the two values passed to the ping.
    */
   public RtpTask(MultiplexConnection connection, int source, int statusCode) {
      super();
      this.kind = (byte) 0;
      this.payload = connection;
      this.offset = source;
      this.length = statusCode;
   }

   public RtpTask(int rtpHeaderLength, int rtpPayloadLength, byte[] buffer) {
      super();
      this.kind = (byte) 1;
      this.offset = rtpHeaderLength;
      this.length = rtpPayloadLength;
      this.payload = buffer;
   }

   @Override
   public final Object invoke() {
      byte kind = this.kind;
      Object payload = this.payload;
      int length = this.length;
      int offset = this.offset;
      switch (kind) {
         case 0:
            MultiplexConnection connection = (MultiplexConnection) payload;
            try {
               connection.writer.ping(offset, length, true);
            } catch (IOException e) {
               ConnectionErrorCode code = ConnectionErrorCode.PROTOCOL_ERROR;
               connection.close(code, code, e);
            }

            return NoResult.INSTANCE;
         default:
            byte[] buffer = (byte[]) payload;
            Set validTypes = RtpPacketizer.VALID_TYPES;
            // Formats at most 48 bytes starting at offset, fewer near the end; a 40-byte buffer at
            // offset 12 formats 28 bytes.
            String header = CameraNetworkUtils.formatBytes(offset, Math.min(48, buffer.length - offset), buffer);
            StringBuilder builder = new StringBuilder();
            builder.append("RTP: offset=");
            builder.append(offset);
            builder.append(" bytes=");
            builder.append(length);
            builder.append(" header=");
            builder.append(header);
            return builder.toString();
      }
   }
}
