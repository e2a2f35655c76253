/*
 * Pairs a timestamp with an int array of indexes. The array is stored as given.
 */
package unnamed;

public final class TimedIndexes {
    public final long timestamp;
    public final int[] indexes;

    public TimedIndexes(long timestamp, int[] indexes) {
        this.timestamp = timestamp;
        this.indexes = indexes;
    }
}
