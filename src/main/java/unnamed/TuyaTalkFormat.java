/*
 * Describes a talk audio format and frames payloads into packets with a 32-byte header. The
 * constructor accepts only codecs 129, 133, 134 or 138, a rate index inside the ten-entry
 * SAMPLE_RATES table, a bitsIndex of exactly 1 and a channelIndex of 0 or 1, and throws otherwise.
 * buildPacket writes eight big-endian 4-byte ints (ByteBuffer's default order) followed by the
 * payload.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class TuyaTalkFormat {

    /**
     * The rate index selects from this table: index 3 gives 16000.
     */
    public static final int[] SAMPLE_RATES = new int[]{8000, 11000, 12000, 16000, 22000, 24000, 32000, 44000, 48000, 96000};

    public final short codec;
    public final int rateIndex;
    public final int bitsIndex;
    public final int channelIndex;

    public TuyaTalkFormat(int codec, int rateIndex, int bitsIndex, int channelIndex) {
        this.codec = (short) codec;
        this.rateIndex = rateIndex;
        this.bitsIndex = bitsIndex;
        this.channelIndex = channelIndex;
        if (!ArrayUtils.listOf(new Integer[]{129, 133, 134, 138}).contains(codec)) {
            Preconditions.throwError(MessageBuilder2.withInt(codec, "Unsupported Tuya talk codec "));
            throw null;
        }
        if (rateIndex < 0 || rateIndex >= SAMPLE_RATES.length || bitsIndex != 1 || channelIndex < 0 || channelIndex >= 2) {
            Preconditions.throwIllegalArgument("Unsupported Tuya talk audio parameters");
            throw null;
        }
    }

    public final int getSampleRate() {
        return SAMPLE_RATES[rateIndex];
    }

    public final byte[] buildPacket(long timestamp, byte[] data) {
        int dataLen = data.length;
        // Payloads must be 1 to 4096 bytes; a 320-byte payload yields a 352-byte array.
        if (1 <= dataLen && dataLen < 4097) {
            // The header holds a fixed first word, a zero, the four format fields, the timestamp
            // cut to its low 32 bits, and the payload length.
            ByteBuffer buffer = ByteBuffer.allocate(data.length + 32)
                    .putInt(0x12345678)
                    .putInt(0)
                    .putInt(codec)
                    .putInt(rateIndex)
                    .putInt(bitsIndex)
                    .putInt(channelIndex)
                    .putInt((int) timestamp)
                    .putInt(data.length)
                    .put(data);
            byte[] result = buffer.array();
            result.getClass();
            return result;
        }

        Preconditions.throwIllegalArgument("Failed requirement.");
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof TuyaTalkFormat))
            return false;
        TuyaTalkFormat that = (TuyaTalkFormat) other;
        return codec == that.codec && rateIndex == that.rateIndex && bitsIndex == that.bitsIndex && channelIndex == that.channelIndex;
    }

    @Override
    public final int hashCode() {
        // Standard multiply-by-31 mixing over the same four fields that equals compares.
        int r = Integer.hashCode(codec) * 31;
        r = MessageBuilder2.hashAdd(rateIndex, r, 31);
        r = MessageBuilder2.hashAdd(bitsIndex, r, 31);
        return Integer.hashCode(channelIndex) + r;
    }

    @Override
    public final String toString() {
        return MessageBuilder2.startToString(codec, rateIndex, "TuyaTalkFormat(codec=", ", rateIndex=", ", bitsIndex=")
                .append(bitsIndex)
                .append(", channelIndex=")
                .append(channelIndex)
                .append(")")
                .toString();
    }
}
