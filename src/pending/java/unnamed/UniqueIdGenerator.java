/*
 * Builds a 32-character upper-case id. It packs seconds, milliseconds, a shared sequence number
 * and the process id into 10 bytes and encodes them with HashEncoder.encode. The first 20 encoded
 * characters are kept and followed by the first 12 characters of a seed made once per class load.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class UniqueIdGenerator {

    /**
     * Built from a random UUID and the clock, so ids from separate class loads differ in their
     * last 12 characters.
     */
    public static final String instanceSeed = HashEncoder.hash(UUID.randomUUID().toString() + System.currentTimeMillis());
    public static final AtomicLong sequenceCounter = new AtomicLong(0L);
    public final String shortId;

    public UniqueIdGenerator() {
        Date date = new Date();
        long time = date.getTime();
        // Example: a time of 1234567 ms gives 1234 seconds and 567 milliseconds.
        long i = time % 1000L;
        long timeInSeconds = time / 1000L;
        // Seconds are truncated to a 32-bit int and written big-endian, the ByteBuffer default.
        byte[] timestamp     = ByteBuffer.allocate(4).putInt((int) timeInSeconds).order(ByteOrder.BIG_ENDIAN).array();
        byte[] milliseconds  = toTwoBytes(i);
        // Only the low 16 bits of the shared counter are kept, so the sequence bytes repeat every
        // 65536 ids.
        byte[] sequence      = toTwoBytes(sequenceCounter.incrementAndGet());
        byte[] processId     = toTwoBytes(Integer.valueOf(android.os.Process.myPid()).shortValue());
        // 10 bytes: seconds, milliseconds, sequence number and process id
        byte[] rawBytes = new byte[]{
                timestamp[0],
                timestamp[1],
                timestamp[2],
                timestamp[3],
                milliseconds[0],
                milliseconds[1],
                sequence[0],
                sequence[1],
                processId[0],
                processId[1]
        };
        String hash = HashEncoder.encode(rawBytes);
        // The encoded text needs at least 20 characters and the seed at least 12, or substring
        // throws.
        this.shortId = String.format(Locale.US, "%s%s%s%s",
                hash.substring(0, 12),
                hash.substring(12, 16),
                hash.subSequence(16, 20),
                instanceSeed.substring(0, 12)).toUpperCase(Locale.US);
    }

    public static byte[] toTwoBytes(long i) {
        return ByteBuffer.allocate(2).putShort((short) i).order(ByteOrder.BIG_ENDIAN).array();
    }

    @Override
    public final String toString() {
        return shortId;
    }
}
