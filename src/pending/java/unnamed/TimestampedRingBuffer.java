/*
 * Queue of values in strictly increasing timestamp order, stored in two parallel circular arrays
 * that start at 10 slots and double when full. Producers call add or put. Consumers take the
 * oldest entry with poll or pollFirst, or drain up to a timestamp with pollFloor or pollUntil.
 * Adding a timestamp no later than the newest one clears the buffer first, which keeps the order.
 * The helpers ensureCapacity, pollNearest, removeFirst and removeOldest do not lock, so they rely
 * on being called from the synchronized methods.
 */
package unnamed;

import java.util.Arrays;

public final class TimestampedRingBuffer {

    /**
     * Parallel to values: slot i holds the timestamp of values[i].
     */
    public long[] timestamps;

    public Object[] values;

    /**
     * The number of live entries; they fill count slots starting at the head index and wrap at the
     * array length.
     */
    public int count = 0;

    // Index of the oldest entry.
    public int size = 0;

    public TimestampedRingBuffer(byte b) {
        this.timestamps = new long[10];
        this.values = new Object[10];
    }

    /**
     * An out-of-order or repeated timestamp empties the buffer first: if the newest is 50, adding
     * 50 or 40 leaves only that one entry. The new slot is (head + count) mod length, so head 8,
     * count 3 and length 10 give slot 1.
     */
    public final synchronized void add(long timestamp, Object value) {
        if (this.count > 0) {
            int head = this.size;
            int currentCount = this.count;
            Object[] currentValues = this.values;
            long lastTimestamp = this.timestamps[((head + currentCount) - 1) % currentValues.length];
            if (timestamp <= lastTimestamp) {
                clear();
            }
        }
        ensureCapacity();
        Object[] currentValues = this.values;
        int currentCount = this.count;
        int index = (this.size + currentCount) % currentValues.length;
        this.timestamps[index] = timestamp;
        currentValues[index] = value;
        this.count = currentCount + 1;
    }

    public final synchronized void clear() {
        this.size = 0;
        this.count = 0;
        // Values are nulled so they can be collected; the timestamps stay but cannot be reached
        // once count is 0.
        Arrays.fill(this.values, (Object) null);
    }

    public final void ensureCapacity() {
        Object[] currentValues = this.values;
        int length = currentValues.length;
        // Grows only when every slot is used. With length 10 and head 3, slots 3 to 9 move to 0 to
        // 6 and slots 0 to 2 move to 7 to 9 of a 20-slot array, and head resets to 0.
        if (this.count >= length) {
            int newLength = length << 1;
            long[] newTimestamps = new long[newLength];
            Object[] newValues = new Object[newLength];
            int head = this.size;
            System.arraycopy(this.timestamps, head, newTimestamps, 0, length - head);
            System.arraycopy(this.values, this.size, newValues, 0, length - head);
            int wrapped = this.size;
            if (wrapped > 0) {
                System.arraycopy(this.timestamps, 0, newTimestamps, length - wrapped, wrapped);
                System.arraycopy(this.values, 0, newValues, length - wrapped, this.size);
            }
            this.timestamps = newTimestamps;
            this.values = newValues;
            this.size = 0;
        }
    }

    // Drops entries up to the one nearest to the timestamp (or the last one not after it) and returns that one.
    public final Object pollNearest(long timestamp, boolean onlyEarlier) {
        // Works from the oldest entry. An entry at or before the target is always removed; a later
        // one is removed only if onlyEarlier is false and it is closer than the entry before it.
        // For timestamps 10, 20, 30 and target 22, entries 10 and 20 go and 20's value is
        // returned; with target 27, entry 30 also goes and is returned. If the oldest is already
        // later and onlyEarlier is false, it is still taken. The result is null when nothing is
        // removed.
        long previousDelta = Long.MAX_VALUE;
        Object result = null;
        while (this.count > 0) {
            long headTimestamp = this.timestamps[this.size];
            long delta = timestamp - headTimestamp;
            if (delta < 0 && (onlyEarlier || -delta >= previousDelta)) {
                break;
            }
            result = removeFirst();
            previousDelta = delta;
        }
        return result;
    }

    /**
     * Returns null for an empty buffer instead of failing the state check in removeFirst.
     */
    public final synchronized Object pollFirst() {
        if (this.count == 0) {
            return null;
        }
        return removeFirst();
    }

    /**
     * Returns the newest entry at or before the timestamp and discards all older ones; later
     * entries stay.
     */
    public final synchronized Object pollFloor(long timestamp) {
        return pollNearest(timestamp, true);
    }

    /**
     * Clears the head slot so the array keeps no reference, then advances head modulo the length.
     */
    public final Object removeFirst() {
        Assertions2.checkState(this.count > 0);
        Object[] currentValues = this.values;
        int head = this.size;
        Object value = currentValues[head];
        currentValues[head] = null;
        this.size = (head + 1) % currentValues.length;
        this.count--;
        return value;
    }

    public final synchronized int getCount() {
        return this.count;
    }

    /**
     * Uses the same ordering rule and slot choice as add, inside an explicit synchronized block.
     */
    public final void put(long timestamp, Object value) {
        synchronized (this) {
            if (this.count > 0) {
                int head = this.size;
                int currentCount = this.count;
                Object[] currentValues = this.values;
                long lastTimestamp = this.timestamps[((head + currentCount) - 1) % currentValues.length];
                if (timestamp <= lastTimestamp) {
                    clear();
                }
            }
            ensureCapacity();
            Object[] currentValues = this.values;
            int currentCount = this.count;
            int index = (this.size + currentCount) % currentValues.length;
            this.timestamps[index] = timestamp;
            currentValues[index] = value;
            this.count = currentCount + 1;
        }
    }

    public final synchronized int length() {
        return this.count;
    }

    public final Object poll() {
        synchronized (this) {
            if (this.count == 0) {
                return null;
            }
            return removeOldest();
        }
    }

    /**
     * Removes every entry at or before the target and returns the last one removed, which is the
     * newest such entry. For 10, 20, 30 and target 25 it returns 20 and leaves 30. The result is
     * null if the oldest entry is already later.
     */
    public final synchronized Object pollUntil(long timestamp) {
        Object result = null;
        while (this.count > 0 && timestamp - this.timestamps[this.size] >= 0) {
            result = removeOldest();
        }
        return result;
    }

    /**
     * Same steps as removeFirst, checked through StateChecks; poll and pollUntil use this one.
     */
    public final Object removeOldest() {
        StateChecks.checkState(this.count > 0);
        Object[] currentValues = this.values;
        int head = this.size;
        Object value = currentValues[head];
        currentValues[head] = null;
        this.size = (head + 1) % currentValues.length;
        this.count--;
        return value;
    }
}
