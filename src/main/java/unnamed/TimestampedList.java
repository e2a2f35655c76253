/*
 * Holds a list of items under a timestamp; instances sort by ascending timestamp using
 * Long.compare.
 */
package unnamed;

import java.util.ArrayList;

public final class TimestampedList implements Comparable
{
    public long timestamp = -9223372036854775807L;
    public final ArrayList items = new ArrayList();

    @Override
    public final int compareTo(Object other) {
        var self = (TimestampedList) other;
        return Long.compare(timestamp, self.timestamp);
    }
}
