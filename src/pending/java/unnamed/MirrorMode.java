/*
 * Wraps an int value; equality and hash depend only on that value, and the static toString formats
 * any int without an instance.
 */
package unnamed;

public final class MirrorMode {
    public final int value;
    public MirrorMode(final int value) {
        this.value = value;
    }
    public static String toString(int value) {
        return "MirrorMode(value=" + value + ")";
    }
    @Override
    public String toString() {
        return toString(value);
    }
    @Override
    public int hashCode() {
        return Integer.hashCode(value);
    }
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof MirrorMode)) return false;
        final int i;
        return (this.value == (i = ((MirrorMode)obj).value));
    }
}
