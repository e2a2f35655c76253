/*
 * Holds a name and a timestamp together with the IOException recorded for them, all set once by
 * the constructor.
 */
package unnamed;

import java.io.IOException;

public final class ErrorRecord {
    public final String name;
    public final long timestamp;
    public final IOException error;

    public ErrorRecord(String name, long timestamp, IOException error) {
        this.name = name;
        this.timestamp = timestamp;
        this.error = error;
    }
}
