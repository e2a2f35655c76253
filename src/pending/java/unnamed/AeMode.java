/*
 * A byte-valued mode whose equality and hash depend only on that byte; VALUES lists the seven
 * modes 0 through 6, so new AeMode(3) equals the listed mode 3.
 */
package unnamed;

import java.util.List;

public final class AeMode {
    public final byte value;
    public static final List<AeMode> VALUES = ArrayUtils.asList(new AeMode[]{
            new AeMode(0),
            new AeMode(1),
            new AeMode(2),
            new AeMode(3),
            new AeMode(4),
            new AeMode(5),
            new AeMode(6)
    });

    public AeMode(int value) {
        // The value is narrowed to a byte, so 256 is stored as 0.
        this.value = (byte) value;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AeMode)) {
            return false;
        }
        return this.value == ((AeMode) obj).value;
    }

    public int hashCode() {
        return Integer.hashCode(this.value);
    }

    public String toString() {
        return "AeMode(value=" + this.value + ")";
    }
}
