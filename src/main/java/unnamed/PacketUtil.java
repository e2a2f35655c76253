/*
 * Builds binary packets with a 24-byte header (marker, command, total length, id, param, checksum
 * slot at 16, flags at 20) and a payload from offset 24, then seals them. Sealing computes the
 * checksum, encrypts the body, then scrambles the header, in that order. tryDecrypt runs those
 * steps in reverse on copies, trying up to three key choices.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public abstract class PacketUtil {

    public static final SecureRandom secureRandom = new SecureRandom();

    public static final Random random = new Random();

    /**
     * Random words overwrite the id, param and payload bytes 24–63. Flags 0x10000 make tryDecrypt
     * try the header-derived key first.
     */
    public static byte[] newRandomPacket() {
        byte[] packet = newPacket(0x44, (byte) 0x7f, 1, 0L, 0, 0x10000);
        for (int offset : new int[]{4, 8, 12})
            ByteIo.writeInt(offset, random.nextInt(), packet);
        for (int offset : new int[]{24, 28, 32, 36, 40, 44, 48, 52, 56, 60})
            ByteIo.writeInt(offset, random.nextInt(), packet);
        seal(packet);
        return packet;
    }

    public static byte[] buildKeyedPacket(CameraInfo2 cameraInfo, int param, MtpKey mtpKey) {
        // Flags 0x20000 make tryDecrypt try the caller's key first when this packet is received.
        byte[] packet = newPacket(0x2c, (byte) 0x7f, 160, cameraInfo.sessionId, param, 0x20000);
        sealWith(packet, mtpKey);
        return packet;
    }

    public static byte[] buildPacket(long sessionId, long resultOffsetFromPacketEnd, int command, int transactionId) {
        byte[] packet = newPacket(0x34, (byte) 0x7f, command, sessionId, 0, 0x10000);
        // In this 52-byte packet, crypt covers the blocks at 24, 32 and 40. Bytes 48–51 are
        // covered by the checksum but left unencrypted.
        ByteIo.writeLong(28, resultOffsetFromPacketEnd, packet);
        ByteIo.writeInt(36, transactionId, packet);
        packet[41] = 1;
        seal(packet);
        return packet;
    }

    // At most four values are written as 16-bit words starting at offset 44.
    public static byte[] buildPacketWithValues(long sessionId, int transactionId, long resultOffsetFromPacketEnd, int valueCount, List values) {
        byte[] packet = newPacket(
                0x34,
                (byte) 0x7f,
                202,
                sessionId,
                0,
                0x10000
        );
        ByteIo.writeLong(28, resultOffsetFromPacketEnd, packet);
        ByteIo.writeInt(36, transactionId, packet);
        packet[40] = 1;
        // Stored as given, whatever the number of elements in the list.
        packet[41] = (byte) valueCount;

        int index = 0;
        for (Object value : CollectionUtils.take(values, 4)) {
            int cardinalIndex = index++;
            if (cardinalIndex < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }

            // Index 0–3 maps to offsets 44, 46, 48 and 50.
            ByteIo.writeShort((cardinalIndex << 1) + 0x2c, ((Number) value).intValue(), packet);
        }
        seal(packet);
        return packet;
    }

    /**
     * XORs the words at 0, 4, 8 and 12, the flags word masked to 24 bits, and each whole payload
     * word. The slot at 16 is left out, so storing the result there does not change the checksum.
     * For a 68-byte packet the loop reads the payload words at 24 through 64.
     */
    public static int checksum(byte[] packet) {
        int value = ((((((ByteIo.readInt(0, packet) ^ ByteIo.readInt(4, packet)) ^ ByteIo.readInt(8, packet)) ^ ByteIo.readInt(12, packet)) ^ (ByteIo.readInt(20, packet) & 16777215)) ^ 0) ^ 0) ^ 0;
        // The limit is clamped to the array length, and a trailing partial word is skipped.
        int limit = Math.min(payloadLength(packet) + 24, packet.length);
        for (int i = 24; i + 4 <= limit; i += 4) {
            value ^= ByteIo.readInt(i, packet);
        }
        return value;
    }

    /**
     * Transforms the block at 12, then each whole 8-byte step of the payload. For a 68-byte packet
     * with a 44-byte payload, the blocks start at 24 through 56, and bytes 64–67 stay as they are.
     */
    public static void crypt(byte[] buffer, MtpKey mtpKey, boolean encrypt) {
        if (encrypt)
            mtpKey.encrypt(0xc, buffer);
        else
            mtpKey.decrypt(0xc, buffer);

        int payloadLength = payloadLength(buffer);
        int bufferLimit = Math.min(0x18 + payloadLength, buffer.length);

        for (int i = 24; i + 8 <= bufferLimit; i += 8) {
            if (encrypt)
                mtpKey.encrypt(i, buffer);
            else
                mtpKey.decrypt(i, buffer);
        }
    }

    /**
     * Reverses encryptHeader. The XOR comes off while the words at 12 and 16 are still sealed, and
     * then the block at 4 is decrypted, so this must run before crypt decrypts the body.
     */
    public static void decryptHeader(byte[] packet) {
        ByteIo.writeInt(4, ByteIo.readInt(4, packet) ^ ByteIo.readInt(12, packet), packet);
        ByteIo.writeInt(8, ByteIo.readInt(8, packet) ^ ByteIo.readInt(16, packet), packet);
        ((MtpKey) MtpKey.defaultKey.getValue()).decrypt(4, packet);
    }

    /**
     * Takes the total length minus 24, or minus 104 when flag 0x400000 is set. It subtracts 16
     * more when 0x1000000 is set and floors the result at 0. A 52-byte packet with flags 0x10000
     * gives 28.
     */
    public static int payloadLength(byte[] packet) {

        if (packet.length < 24)
            return 0;

        int flags = ByteIo.readInt(20, packet);
        int totalLength = ByteIo.readShort(2, packet);

        int length = totalLength - 24;
        if ((flags & 0x400000) != 0)
            length = totalLength - 104;

        if ((flags & 0x1000000) != 0)
            length -= 16;

        return length >= 0 ? length : 0;
    }

    public static void encryptHeader(byte[] packet) {
        ((MtpKey) MtpKey.defaultKey.getValue()).encrypt(4, packet);
        ByteIo.writeInt(4, ByteIo.readInt(4, packet) ^ ByteIo.readInt(12, packet), packet);
        ByteIo.writeInt(8, ByteIo.readInt(8, packet) ^ ByteIo.readInt(16, packet), packet);
    }

    /**
     * The checksum is taken on the plaintext. The header goes last because it mixes in the already
     * encrypted words at 12 and 16.
     */
    public static void seal(byte[] packet) {
        writeChecksum(packet);
        crypt(packet, deriveKey(packet), true);
        encryptHeader(packet);
    }

    public static void sealWith(byte[] packet, MtpKey mtpKey) {
        writeChecksum(packet);
        crypt(packet, mtpKey, true);
        encryptHeader(packet);
    }

    /**
     * Uses bytes 0–3 and 20–22 plus a zero byte. seal derives it before encrypting, and tryDecrypt
     * derives it after undoing the header.
     */
    public static MtpKey deriveKey(byte[] packet) {
        return new MtpKey(new byte[]{packet[0], packet[1], packet[2], packet[3], packet[20], packet[21], packet[22], 0});
    }

    public static void writeChecksum(byte[] packet) {
        if (packet.length >= 24)
            ByteIo.writeInt(16, checksum(packet), packet);
    }

    public static byte[] newPacket(int length, byte marker, int command, long id, int param, int flags) {
        byte[] packet = new byte[length];
        packet[0] = marker;
        packet[1] = (byte) command;
        ByteIo.writeShort(2, length, packet);
        ByteIo.writeLong(4, id, packet);
        ByteIo.writeInt(12, param, packet);
        ByteIo.writeInt(20, flags, packet);
        return packet;
    }

    /**
     * A nonzero id gets marker 0x7e. A zero id falls back to marker 0x7f and the camera's session
     * id.
     */
    public static byte[] newPacketFor(int length, int command, CameraInfo2 cameraInfo, long id, int param, int flags) {
        return id != 0 ? newPacket(length, (byte) 0x7e, command, id, param, flags) : newPacket(length, (byte) 0x7f, command, cameraInfo.sessionId, param, flags);
    }

    // Tries the decryption variants in an order picked by bits 16-17 of the flags word.
    public static byte[] tryDecrypt(int length, MtpKey mtpKey, byte[] packet) {
        List<Integer> order;

        // Throws NullPointerException for a null packet before any length check.
        packet.getClass();

        if (length < 24) return null;

        int flags = ByteIo.readInt(20, packet);
        // 0x10000 gives the order 1, 2, 0, and 0x20000 gives 2, 1, 0. Any other value gives 0, 1,
        // 2.
        int variant = (flags >>> 16) & 3;

        if (variant != 1) {
            order = variant != 2 ?
                    ArrayUtils.listOf(new Integer[]{0, 1, 2})
                    : ArrayUtils.listOf(new Integer[]{2, 1, 0});
        } else
            order = ArrayUtils.listOf(new Integer[]{1, 2, 0});

        for (int attempt : order) {
            // A fresh copy for each attempt keeps a failed attempt from affecting later ones or
            // the input array.
            byte[] copy = Arrays.copyOf(packet, length);
            if (attempt == 1) {
                decryptHeader(copy);
                crypt(copy, deriveKey(copy), false);
                // When flag bit 21 is set, the result is accepted without checking the checksum.
                if (((ByteIo.readInt(20, copy) >>> 21) & 1) == 1) return copy;
                if (copy.length >= 24 && checksum(copy) == ByteIo.readInt(16, copy))
                    return copy;
            } else if (attempt != 2) {
                decryptHeader(copy);
                if (copy.length >= 24 && checksum(copy) == ByteIo.readInt(16, copy))
                    return copy;
            } else {
                decryptHeader(copy);
                crypt(copy, mtpKey, false);
                if (((ByteIo.readInt(20, copy) >>> 21) & 1) == 1) return copy;
                if (copy.length >= 24 && checksum(copy) == ByteIo.readInt(16, copy))
                    return copy;
            }
        }
        return null;
    }
}
