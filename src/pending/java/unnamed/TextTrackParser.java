/*
 * Decodes a metadata buffer in one of two layouts chosen by kind. Kind 0 walks a bit-packed
 * section that must start with byte value 116. For each entry it collects a language string and an
 * encoding string from the entry's descriptors into an ApplicationEntry. Any other kind reads a
 * single StreamEvent with readEntry. Both paths return a TrackMetadata, except that kind 0 returns
 * null when the first byte differs or no entry has both strings.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public final class TextTrackParser extends FrameDecoder {
   public final byte kind;

   public TextTrackParser(byte kind) {
      super((byte)15);
      this.kind = kind;
   }

   /**
    * Reads fields in a fixed order: two strings, two longs, then every byte from the cursor
    * position up to limit as the trailing payload. getClass() throws NullPointerException if
    * either string is null.
    */
   public static StreamEvent readEntry(ByteCursor cursor) {
      String language = cursor.readString();
      language.getClass();
      String name = cursor.readString();
      name.getClass();
      long paddingBefore = cursor.readLong();
      long paddingAfter = cursor.readLong();
      byte[] trailingBytes = Arrays.copyOfRange(cursor.data, cursor.position, cursor.limit);
      return new StreamEvent(language, name, paddingBefore, paddingAfter, trailingBytes);
   }

   @Override
   public TrackMetadata decodeBuffer(DecoderInput options, ByteBuffer buffer) {
      switch(this.kind) {
         case 0:
            TrackMetadata result = null;
            if (buffer.get() == 116) {
               byte[] data = buffer.array();
               int length = buffer.limit();
               BitReader3 reader = new BitReader3(length, data);
               reader.skipBits(12);
               int sectionLength = reader.readBits(12);
               // The last 4 bytes of the section are excluded: at byte 3 with a sectionLength of
               // 40, entries are read until byte 39.
               int endOfSection = reader.alignedBytePos() + sectionLength - 4;
               reader.skipBits(44);
               int programInfoLength = reader.readBits(12);
               reader.skipBytes(programInfoLength);
               reader.skipBits(16);

               ArrayList subtitles = new ArrayList();

               // Each pass reads one entry header and then its descriptor block; the loop ends
               // once the reader reaches endOfSection.
               while (true) {
                  if (reader.alignedBytePos() >= endOfSection) {
                     if (!subtitles.isEmpty()) {
                        result = new TrackMetadata(subtitles);
                     }
                     break;
                  }

                  reader.skipBits(48);
                  int elementaryPid = reader.readBits(8);
                  reader.skipBits(4);
                  int esInfoLength = reader.readBits(12);
                  int endOfEsInfo = reader.alignedBytePos() + esInfoLength;
                  String encoding = null;
                  String language = null;

                  while (reader.alignedBytePos() < endOfEsInfo) {
                     int descriptorTag = reader.readBits(8);
                     int descriptorLength = reader.readBits(8);
                     int endOfDescriptor = reader.alignedBytePos() + descriptorLength;
                     if (descriptorTag == 2) {
                        // Only a value of 3 here leads to name parsing; other payloads under tag 2
                        // are passed over by the seek below.
                        int limit = reader.readBits(16);
                        reader.skipBits(8);
                        if (limit == 3) {
                           while (reader.alignedBytePos() < endOfDescriptor) {
                              int nameLength = reader.readBits(8);
                              Charset charset = StandardCharsets.US_ASCII;
                              byte[] nameBytes = new byte[nameLength];
                              reader.readBytes(nameLength, nameBytes);
                              // Each name is length-prefixed ASCII; if several appear, the last
                              // one read becomes the language.
                              language = new String(nameBytes, charset);
                              int numOtherEncodings = reader.readBits(8);

                              // Each other encoding is a one-byte length followed by that many
                              // bytes, all of which are skipped.
                              for (int i = 0; i < numOtherEncodings; ++i) {
                                 int lengthOfOtherEncoding = reader.readBits(8);
                                 reader.skipBytes(lengthOfOtherEncoding);
                              }
                           }
                        }
                     } else if (descriptorTag == 21) {
                        Charset charset = StandardCharsets.US_ASCII;
                        byte[] descriptorBytes = new byte[descriptorLength];
                        reader.readBytes(descriptorLength, descriptorBytes);
                        // The whole payload of tag 21 is taken as the encoding string.
                        encoding = new String(descriptorBytes, charset);
                     }

                     // Seeks to the descriptor end in bits (byte 20 becomes bit 160), skipping any
                     // bytes the branches above did not read.
                     reader.seekToBit(endOfDescriptor << 3);
                  }

                  reader.seekToBit(endOfEsInfo << 3);
                  // An entry is kept only when both strings were found; they are joined with the
                  // language first.
                  if (language != null && encoding != null) {
                     String combined = language.concat(encoding);
                     subtitles.add(new ApplicationEntry(elementaryPid, combined));
                  }
               }
            }

            return result;
         default:
            byte[] bytes = buffer.array();
            int end = buffer.limit();
            // Non-zero kinds always produce exactly one entry, read from the buffer's backing
            // array up to its limit.
            MetadataEntry[] entries = {readEntry(new ByteCursor(end, bytes))};
            return new TrackMetadata(entries);
      }
   }
}
