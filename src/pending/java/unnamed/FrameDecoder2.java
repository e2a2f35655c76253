/*
 * Splits a packet into payload blocks described by a bit-packed header table. Each header entry is
 * a length field of prefixBits followed by suffixBits that are skipped: 6+2 bits in mode 0 and
 * 13+3 bits in mode 1, with the mode fixed by the constructor argument. processBlock reads a
 * 16-bit count of header bits, copies the header bytes into the reusable byteBuffer and decodes
 * every length through bitReader. It then cuts that many bytes per block from the rest of the
 * packet.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FrameDecoder2 extends CameraUtils4 {
    public final ByteCursor byteBuffer;
    public static final int[] HEADER_OFFSETS = {6, 13};
    public static final int[] HEADER_LENGTHS = {2, 3};
    public final BitReader3 bitReader;
    public final int modeIndex;

    public FrameDecoder2(String mode) {
        this.modeIndex = !"".equalsIgnoreCase(mode) ? 1 : 0;
        this.bitReader = new BitReader3();
        this.byteBuffer = new ByteCursor();
    }

    @Override
    public final List processBlock(int count, byte[] sourceData) {
        int prefixBits = HEADER_OFFSETS[this.modeIndex];
        int suffixBits = HEADER_LENGTHS[this.modeIndex];
        int dataBits = prefixBits + suffixBits;
        ByteCursor cursor = new ByteCursor(count, sourceData);
        short totalBits = cursor.readShort();
        // Bits round up to whole bytes: mode 1 with totalBits 32 gives 4 header bytes holding 2
        // entries. A negative short, or a header longer than the packet, returns the empty list.
        int payloadBytes = (totalBits + 7) / 8;
        if (totalBits >= dataBits && payloadBytes <= cursor.bytesLeft()) {
            int blockCount = totalBits / dataBits;
            ByteCursor buffer = this.byteBuffer;
            buffer.reset(payloadBytes);
            cursor.readBytes(0, payloadBytes, buffer.data);
            byte[] data = buffer.data;
            int bufferOffset = data.length;
            BitReader3 reader = this.bitReader;
            reader.reset(bufferOffset, data);
            int[] blockLengths = new int[blockCount];
            int i = 0;
            while (i < blockCount) {
                blockLengths[i] = reader.readBits(prefixBits);
                reader.readBits(suffixBits);
                i++;
            }
            ArrayList blocks = new ArrayList(blockCount);
            int j = 0;
            while (j < blockCount) {
                int blockLength = blockLengths[j];
                // Decoding stops at the first zero, negative or overlong length and returns the
                // blocks read so far.
                if (blockLength <= 0 || blockLength > cursor.bytesLeft()) {
                    break;
                }
                byte[] payload = new byte[blockLength];
                System.arraycopy(cursor.data, cursor.position, payload, 0, blockLength);
                cursor.skipBytes(blockLength);
                blocks.add(payload);
                j++;
            }
            return blocks;
        }
        return Collections.EMPTY_LIST;
    }
}
