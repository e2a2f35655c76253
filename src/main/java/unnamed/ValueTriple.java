/*
 * Immutable holder of three int values, storing the second as a byte, plus the string constants
 * "0", "1" and "2".
 */
package unnamed;

public final class ValueTriple {
    public static final String ONE_KEY;
    public static final String TWO_KEY;
    public static final String ZERO_KEY;
    public final int id;
    public final byte flags;
    public final int index;

    static {
        String id = androidx.media3.common.util.Util.DEVICE;
        ZERO_KEY = "0";
        ONE_KEY = "1";
        TWO_KEY = "2";
    }

    public ValueTriple(int v0, int v1, int v2) {
        this.id = v0;
        // Keeps only the low 8 bits, so 300 is stored as 44.
        this.flags = (byte) v1;
        this.index = v2;
    }
}
