/*
 * Holds one text string, with equality and hash code based on that string alone.
 */
package unnamed;

/**
 * Log entry with text content.
 */
public final class Log2 extends Identifier {

    public Log2(String content) {
        this.content = content;
    }

    /** Text content of the log message. */
    public final String content;


    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (o instanceof Log2) {
            final Log2 other = (Log2) o;
            // content must be non-null, because both equals and hashCode call methods on it.
            return this.content.equals(other.content);
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int PRIME = 1000003;
        int result = 1;
        // The result is 1000003 XOR content.hashCode(), so equal content gives equal hashes.
        result *= PRIME;
        result ^= content.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("Log")
                .append("{content=")
                .append(content)
                .append("}")
                .toString();
    }
}
