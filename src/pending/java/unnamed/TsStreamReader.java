/*
 * Turns a framed input stream into a plain byte source of MPEG-TS packets. Each frame starts with
 * a 9-byte header. Type-12 frames post a status to the main thread, type-0 payloads are buffered
 * and cut into aligned 188-byte packets, and payloads of any other type are read and discarded.
 * read serves the current packet batch until it is used up, then pulls more frames.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TsStreamReader implements ByteSource {
   public final InputStream source;
   public final AtomicBoolean cancelled;
   public final RtspStreamListener owner;
   public final byte[] headerBuf = new byte[9];
   /**
    * Holds bytes not yet cut into packets, including any partial packet; 752 bytes is four
    * 188-byte packets.
    */
   public byte[] pendingBuf = new byte[752];
   public int pendingLength;
   /**
    * The current packet batch; bytes from outputPos up to outputLimit are still unread.
    */
   public byte[] outputBuffer;
   public int outputPos;
   public int outputLimit;

   public TsStreamReader(InputStream source, AtomicBoolean cancelled, RtspStreamListener owner) {
      super();
      this.source = source;
      this.cancelled = cancelled;
      this.owner = owner;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      if(length == 0) {
         return 0;
      }

      outer:
      while(true) {
         if(this.cancelled.get()) {
            return -1;
         }

         byte[] output = this.outputBuffer;
         if(output != null && this.outputPos < this.outputLimit) {
            int count = Math.min(length, this.outputLimit - this.outputPos);
            System.arraycopy(output, this.outputPos, buffer, offset, count);
            this.outputPos += count;
            return count;
         }

         while(!this.cancelled.get()) {
            // 9-byte frame header: type byte, 4-byte field, 4-byte payload length
            int headerRead = 0;
            // Loops because InputStream.read may return fewer bytes than requested.
            while(headerRead < 9) {
               int read = this.source.read(this.headerBuf, headerRead, 9 - headerRead);
               if(read < 0) {
                  throw new EOFException("Blink IMMIS stream closed");
               }

               headerRead += read;
            }

            int frameType = this.headerBuf[0] & 255;
            // A status frame has no payload to read; its field at offset 5 is a value, not a
            // length.
            if(frameType == 12) {
               int statusCode = readBigEndianInt(1, this.headerBuf);
               int statusValue = readBigEndianInt(5, this.headerBuf);
               AppExecutors.main.post(new StreamStatusTask(this.owner.session, statusCode, statusValue, (byte)1));
               continue;
            }

            int payloadLength = readBigEndianInt(5, this.headerBuf);
            // A length with the top bit set reads as negative and is rejected together with
            // anything above 1 MiB.
            if(payloadLength < 0 || payloadLength > 1048576) {
               throw new ResponseException("Invalid Blink IMMIS payload length: " + payloadLength, (Exception)null);
            }

            if(payloadLength != 0) {
               byte[] payload = new byte[payloadLength];
               int read;
               for(int payloadRead = 0; payloadRead < payloadLength; payloadRead += read) {
                  read = this.source.read(payload, payloadRead, payloadLength - payloadRead);
                  if(read < 0) {
                     throw new EOFException("Blink IMMIS stream closed");
                  }
               }

               if(frameType == 0) {
                  byte[] pending = this.pendingBuf;
                  if(this.pendingLength + payloadLength > pending.length) {
                     int newSize;
                     // Doubles until the data fits. With 700 bytes pending in 752 and a 900-byte
                     // payload, 1600 are needed: 1504 is too small, so 3008 is used.
                     for(newSize = pending.length << 1; newSize < this.pendingLength + payloadLength; newSize <<= 1) {
                     }

                     pending = Arrays.copyOf(this.pendingBuf, newSize);
                     this.pendingBuf = pending;
                  }

                  System.arraycopy(payload, 0, pending, this.pendingLength, payloadLength);
                  int available = this.pendingLength + payloadLength;
                  this.pendingLength = available;

                  // Collect 188-byte MPEG-TS packets that start with the 0x47 sync byte
                  int pos = 0;
                  ByteArrayOutputStream packets = null;
                  while(true) {
                     int next = pos + 188;
                     if(next > available) {
                        break;
                     }

                     // A packet is taken when its sync byte is at pos and, if a whole following
                     // packet is buffered, also at pos+188; the last complete packet needs only
                     // its own. Otherwise the scan moves one byte forward to resync.
                     boolean hasFollowing = pos + 376 <= available;
                     byte[] data = this.pendingBuf;
                     if(data[pos] == 71 && (!hasFollowing || data[next] == 71)) {
                        if(packets == null) {
                           packets = new ByteArrayOutputStream(available - pos);
                        }

                        packets.write(this.pendingBuf, pos, 188);
                        pos = next;
                     } else {
                        ++pos;
                     }
                  }

                  // Skipped bytes are discarded, and only the tail from pos is kept at the front.
                  if(pos > 0) {
                     byte[] data = this.pendingBuf;
                     int remaining = available - pos;
                     System.arraycopy(data, pos, data, 0, remaining);
                     this.pendingLength = remaining;
                  }

                  byte[] packetBytes = null;
                  if(packets != null) {
                     packetBytes = packets.toByteArray();
                  }

                  // If no whole packet is ready yet, more frames are read before returning.
                  if(packetBytes != null) {
                     this.outputBuffer = packetBytes;
                     this.outputPos = 0;
                     this.outputLimit = packetBytes.length;
                     continue outer;
                  }
               }
            }
         }

         // Reached only when cancellation is seen while reading frames.
         return -1;
      }
   }

   /**
    * Big-endian: the bytes 00 00 01 00 give 256.
    */
   public static int readBigEndianInt(int offset, byte[] bytes) {
      return (bytes[offset] & 255) << 24 | (bytes[offset + 1] & 255) << 16 | (bytes[offset + 2] & 255) << 8 | bytes[offset + 3] & 255;
   }
}
