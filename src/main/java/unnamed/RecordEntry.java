/*
 * Mutable key/value pair with a timestamp that starts at 0.
 */
package unnamed;

public final class RecordEntry
{
    public long timestamp = 0L;
    public String value;
    public String key;
}
