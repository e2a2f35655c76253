/*
 * Reads samples through BaseSampleReader, passing every constructor argument straight to it, and
 * offers a static helper that decodes four bytes as a big-endian int.
 */
package unnamed;

public final class ByteArrayReader extends BaseSampleReader {
    public static int readBigEndianInt(final int n, final byte[] array) {
        // Masking with 0xFF stops sign extension; bytes 00 00 01 FF starting at n give 511.
        // Requires n + 3 to be inside the array.
        return (array[n] & 0xFF) << 24 | (array[n + 1] & 0xFF) << 16 | (array[n + 2] & 0xFF) << 8
                | (array[n + 3] & 0xFF);
    }

    public ByteArrayReader(final SampleTable sampleTable, final TrackFormat trackFormat, final long n, final long n2,
            final long n3, final long n4, final long n5, final int n6) {
        super(sampleTable, trackFormat, n, n2, n3, n4, n5, n6);
    }
}
