/*
 * Immutable holder of a name plus start and end longs; the constructor takes both bounds first and
 * the name last.
 */
package unnamed;

public final class NamedTimeRange {
    public final String name;
    public final long start;
    public final long end;

    public NamedTimeRange(long j, long j2, String str) {
        this.name = str;
        this.start = j;
        this.end = j2;
    }
}
