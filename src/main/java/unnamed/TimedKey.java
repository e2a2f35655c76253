/*
 * Immutable key; tag is stored but plays no part in equality or hashing.
 */
package unnamed;

// 按时间戳和类型比较的键
public final class TimedKey {
    public final String tag;
    public final long timestamp;//这是一个长整型（long）字段，用于存储时间戳

    public final int type;//这是一个整型字段，用于存储类型

    public TimedKey(long timestamp, String tag, int type) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TimedKey)) return false;
        TimedKey o = (TimedKey) other;
        return o.timestamp == timestamp && o.type == type;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits, so 4294967297L hashes to 1.
        return (int) timestamp;
    }
}
