/*
 * Value wrapper around an int code: equality and hash use only the code, and the text form names
 * it through KeyDerivation.nameOf.
 */
package unnamed;

public final class StreamFormat2 {
    public final int value;

    public StreamFormat2(int i) {
        this.value = i;
    }

    /**
     * Static so a raw int can be formatted without creating an instance.
     */
    public static String asString(int i) {
        return Strings.wrap("StreamFormat(", KeyDerivation.nameOf(i), ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof StreamFormat2) && this.value == ((StreamFormat2) obj).value) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return asString(this.value);
    }
}
