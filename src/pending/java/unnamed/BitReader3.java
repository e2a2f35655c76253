/*
 * Bit-level reader over a byte array with two layouts chosen by type. Type 1 reads bits from the
 * most significant end of each byte, and type 0 reads from the least significant end. Type 1
 * methods (readBits, readBytes, skipBits and the alignment helpers) keep the position within the
 * limit through checkBounds, while readSingleBit, readUnsignedBits and advanceBits always use the
 * type-0 field roles.
 */
package unnamed;

// In type 0 bytePos holds the buffer limit, bitPos the byte index and bitOffset the bit index.
public final class BitReader3 {
    /**
     * In type 1 bytePos is the byte index, bitPos the bit index within that byte counted from the
     * top, and bitOffset the buffer limit in bytes.
     */
    public final byte type;
    public byte[] buffer;
    public int bytePos;
    public int bitPos;
    public int bitOffset;


    public BitReader3(int limit, byte[] data) {
        type = 1;

        buffer = data;
        bitOffset = limit;
    }

    public BitReader3(int first, int second) {
        type = 0;

        bytePos = first;
        bitPos = second;
        // The buffer length is twice the second argument minus one, so second = 4 allocates 7
        // bytes.
        buffer = new byte[(bitPos << 1) - 1];
        bitOffset = 0;
    }


    public BitReader3() {
        type = 1;

        buffer = CrcUtil.EMPTY_BYTES;
    }


    public BitReader3(byte mode, byte[] byteBuffer) {
        type = mode;

        // Both branches store the array and put its length in bytePos, which type 0 reads as the
        // limit.
        switch (mode) {
            case 3:
                buffer = byteBuffer;
                int length = byteBuffer.length;
                bytePos = length;
                break;

            default:
                buffer = byteBuffer;
                bytePos = byteBuffer.length;
        }
    }


    public final void checkBounds() {
        // A position exactly at the limit is allowed only when no bits of the next byte are
        // consumed.
        boolean valid = bytePos >= 0 && (bytePos < bitOffset || bytePos == bitOffset && bitPos == 0);
        Assertions2.checkTrue(valid);
    }

    public final int bitsRemaining() {
        // Subtraction binds before the shift: limit 10, bytePos 3, bitPos 5 gives (7 << 3) - 5 =
        // 51.
        return (bitOffset - bytePos << 3) - bitPos;
    }


    public final void alignToByte() {
        // Already aligned positions are left unchanged rather than skipping a whole byte.
        if (bitPos == 0) return;

        bitPos = 0;
        ++bytePos;

        checkBounds();
    }


    public final int alignedBytePos() {
        Assertions2.checkTrue(bitPos == 0);

        return bytePos;
    }


    public final int bitPosition() {
        return (bytePos << 3) + bitPos;
    }

    public final boolean readBoolean() {
        boolean bit;

        switch (type) {
            case 1:
                // The shift binds before the &, so the mask is 128 >> bitPos; bitPos 0 tests 0x80.
                bit = (buffer[bytePos] & 128 >> bitPos) != 0;
                advanceBit();

                break;

            default:
                // Type 0 takes bit bitOffset of byte bitPos, counting from the least significant
                // bit.
                int value = (buffer[bitPos] & 255) >> bitOffset & 1;
                bit = value == 1;

                skipBits(1);
        }

        return bit;
    }

    public final int readBits(int count) {
        int bits;
        int shift;

        switch (type) {
            case 1:
                bits = 0;

                // A count of 0 returns 0 and leaves the position unchanged.
                if (count != 0) {
                    bitPos += count;
                    int value = 0;
                    // Each pass consumes one whole byte into higher result bits. Example: bitPos
                    // 6, count 5 makes bitPos 11; one pass sets bitPos 3 and value = b0 << 3, and
                    // the result is the low 2 bits of b0 followed by the top 3 bits of b1.
                    while ((shift = bitPos) > 8) {
                        shift -= 8;
                        bitPos = shift;

                        int idx = bytePos++;
                        value |= (buffer[idx] & 255) << shift;
                    }

                    // The mask -1 >>> (32 - count) keeps the low count bits; for count 32 it keeps
                    // all of them.
                    bits = (value | (buffer[bytePos] & 255) >> 8 - shift) & -1 >>> 32 - count;

                    // Landing exactly on 8 means the last byte was fully used, so the reader moves
                    // to the start of the next one.
                    if (shift == 8) {
                        bitPos = 0;
                        ++bytePos;
                    }

                    checkBounds();
                }

                break;

            default:
                int next = bitPos;
                // The first step takes only the bits left in the current byte. Example: bitOffset
                // 5, count 6 takes 3 bits (b0 >> 5 & 7), then ORs b1 << 3, and the final mask
                // keeps 6 bits.
                bits = Math.min(count, 8 - bitOffset);

                byte[] data = buffer;
                int idx = next++;
                int value = (data[idx] & 255) >> bitOffset & 255 >> 8 - bits;

                while (bits < count) {
                    idx = next++;
                    value |= (data[idx] & 255) << bits;
                    bits += 8;
                }

                skipBits(count);
                bits = value & -1 >>> 32 - count;
        }

        return bits;
    }


    public final void readBytes(int bitCount, byte[] output) {
        // Whole output bytes come first, each built from the low bits of one source byte and the
        // high bits of the next.
        int fullBytes = bitCount >> 3;

        for (int index = 0; index < fullBytes; ++index) {
            int current = buffer[bytePos++];
            int shift = bitPos;
            output[index] = (byte) (current << shift);
            output[index] = (byte) (output[index] | (buffer[bytePos] & 255) >> 8 - shift);
        }

        int remaining = bitCount & 7;

        if (remaining == 0) return;

        // Keeps the low 8 - remaining bits already in the output byte, so only its top remaining
        // bits are overwritten.
        output[fullBytes] &= 255 >> remaining;
        int shift = bitPos;

        if (shift + remaining > 8) {
            output[fullBytes] = (byte) (output[fullBytes] | (buffer[bytePos++] & 255) << shift);
            shift -= 8;
            bitPos = shift;
        }

        int end = shift + remaining;
        bitPos = end;
        // Example: bitPos 2, remaining 3 gives end 5; tail is b >> 3, and tail << 5 cast to byte
        // places source bits 5..3 in output bits 7..5.
        int tail = (buffer[bytePos] & 255) >> 8 - end;
        output[fullBytes] = (byte) (output[fullBytes] | (byte) (tail << 8 - remaining));

        if (end == 8) {
            bitPos = 0;
            ++bytePos;
        }

        checkBounds();
    }

    public final long readLong(int count) {
        // Up to 32 bits come from a single readBits call, zero-extended into the long.
        if (count <= 32) {
            int bits = readBits(count);

            String label = CrcUtil.NAME;

            return bits & 4294967295L;
        }

        // Wider reads take the high part first, so count 40 reads 8 bits and then 32.
        int high = readBits(count - 32);
        int low = readBits(32);

        String label = CrcUtil.NAME;

        return (high & 4294967295L) << 32 | low & 4294967295L;
    }


    public final void readAlignedBytes(int count, byte[] output) {
        Assertions2.checkTrue(bitPos == 0);

        // Requires byte alignment, which lets a plain array copy replace bit shifting.
        System.arraycopy(buffer, bytePos, output, 0, count);
        bytePos += count;

        checkBounds();
    }


    public final void reset(int offset, byte[] data) {
        buffer = data;
        bytePos = 0;
        bitPos = 0;
        // Sets the limit and rewinds to bit 0; the limit is taken as given, not checked against
        // data.length.
        bitOffset = offset;
    }

    public final void resetFrom(ByteCursor cursor) {
        byte[] data = cursor.data;

        reset(cursor.limit, data);

        // The cursor's byte position is converted to a bit position, so position 3 seeks to bit
        // 24.
        seekToBit(cursor.position << 3);
    }

    public final void seekToBit(int position) {
        // Splits an absolute bit index, so 19 becomes byte 2, bit 3.
        bytePos = position / 8;
        bitPos = position - (bytePos << 3);

        checkBounds();
    }

    public final void advanceBit() {
        if (++bitPos == 8) {
            bitPos = 0;
            ++bytePos;
        }
        checkBounds();
    }


    public final void skipBits(int count) {
        boolean valid;
        switch (type) {

            case 1:
                // The count is split into whole bytes and leftover bits, with a carry when the bit
                // index passes 7. Example: bitPos 6, count 5 gives bitPos 11, then bytePos + 1 and
                // bitPos 3.
                int byteOffset = count / 8;

                bytePos += byteOffset;
                bitPos += count - (byteOffset << 3);

                if (bitPos > 7) {
                    ++bytePos;
                    bitPos -= 8;
                }
                checkBounds();
                break;

            default:
                // The same arithmetic applied to the type-0 roles: bitPos as byte index, bitOffset
                // as bit index, bytePos as limit.
                int byteOffset2 = count / 8;

                bitPos += byteOffset2;
                bitOffset += count - (byteOffset2 << 3);

                if (bitOffset > 7) {
                    ++bitPos;
                    bitOffset -= 8;
                }

                valid = bitPos >= 0 && (bitPos < bytePos || (bitPos == bytePos && bitOffset == 0));
                Assertions2.checkTrue(valid);
        }

    }

    public final void skipBytes(int count) {
        // Skipping whole bytes is only valid on a byte boundary.
        Assertions2.checkTrue(bitPos == 0);

        bytePos += count;
        checkBounds();
    }


    public final boolean readSingleBit() {
        // Always uses type-0 roles and advances through advanceBits, whatever type is set.
        int value = (buffer[bitPos] & 255) >> bitOffset;
        advanceBits(1);

        return 1 == (value & 1);
    }


    /**
     * Same algorithm as the type-0 branch of readBits, but advanced by advanceBits.
     */
    public final int readUnsignedBits(int count) {
        int next = bitPos;
        int idx = next++;
        int bits = Math.min(count, 8 - bitOffset);

        int value = (buffer[idx] & 255) >> bitOffset & 255 >> 8 - bits;

        while (bits < count) {
            idx = next++;
            value |= (buffer[idx] & 255) << bits;
            bits += 8;
        }

        advanceBits(count);

        return value & -1 >>> (32 - count);
    }


    public final void advanceBits(int count) {
        int byteCount = count / 8;
        bitPos += byteCount;
        bitOffset += count - (byteCount << 3);
        if (bitOffset > 7) {
            ++bitPos;
            bitOffset -= 8;
        }
        boolean valid = bitPos >= 0 && (bitPos < bytePos || bitPos == bytePos && bitOffset == 0);

        // Unlike skipBits, the bounds failure is reported through Preconditions2 instead of
        // Assertions2.
        Preconditions2.requireTrue(valid);
    }


}
