/*
 * Holds one BufferedSource so it can be closed through try-with-resources, with equality, hash
 * code and text form taken only from that source.
 */
package unnamed;

import java.io.IOException;

public final class SourceResponseBody implements AutoCloseable {
    public final BufferedSource source;

    public SourceResponseBody(BufferedSource source) {
        this.source = source;
    }

    /**
     * Closing passes straight to the held source, so close it once.
     */
    public void close() throws IOException {
        this.source.close();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof SourceResponseBody) {
            if (this.source.equals(((SourceResponseBody) other).source)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.source.hashCode();
    }

    @Override
    public String toString() {
        return "SourceResponseBody(source=" + this.source + ")";
    }
}
