package unnamed;

/**
 * One span on the playback timeline: it starts at time (ms since the epoch), lasts length ms,
 * carries the item it was made from (a cloud event or a local recording) and the flags its maker gave it (-1 for audio-only requests).
 */
public final class TimelineRecord {
    public final long time;
    public final long length;
    public final Object data;
    public final int flags;

    public TimelineRecord(long time, long length, Object data, int flags) {
        this.time = time;
        this.length = length;
        this.data = data;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "TimelineRecord{time=" + time + ", length=" + length + ", data=" + data + "}";
    }
}
