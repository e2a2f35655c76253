/*
 * Plain mutable holder of counters, an offset, a length and a timestamp.
 */
package unnamed;

public final class TransferStats {
    public int type;
    public int count;
    public long offset;
    public long length;
    public long timestamp;
}
