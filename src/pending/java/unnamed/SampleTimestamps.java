/*
 * Protocol-buffer-style message holding an optional sequence number and a list of long timestamps.
 * A bit in bitField0 records whether the sequence number was set. The timestamp list starts as the
 * shared empty list and is swapped for a mutable copy on the first addition. Builders and parsers
 * come from the default instance registered in the static block.
 */
package unnamed;

import java.util.List;

public final class SampleTimestamps extends GeneratedMessageBase {
    private static final SampleTimestamps defaultInstance;
    private int bitField0;
    private int sequenceNumber;
    private LongValueList timestamps;

    public SampleTimestamps() {
        this.timestamps = LongValueArrayList.EMPTY;
    }

    public static SampleTimestampsBuilder newBuilder() {
        return (SampleTimestampsBuilder) defaultInstance.createBuilder();
    }

    public final boolean hasSequenceNumber() {
        // Bit 0 is set only by setSequenceNumber, so a number never set reads as absent even
        // though the field holds 0.
        return (this.bitField0 & 1) != 0;
    }

    public final int getSequenceNumber() {
        return this.sequenceNumber;
    }

    public final void setSequenceNumber(int n) {
        this.bitField0 |= 1;
        this.sequenceNumber = n;
    }

    public final List getTimestampsList() {
        // Returns the stored list itself, not a copy.
        return this.timestamps;
    }

    public final int getTimestampsCount() {
        return ((LongValueArrayList) this.timestamps).size();
    }

    public final long getTimestamps(int n) {
        return ((LongValueArrayList) this.timestamps).getLong(n);
    }

    public final void addAllTimestamps(List list) {
        LongValueList timestamps = this.timestamps;
        // For example, a frozen list of 5 values is copied with capacity 10, and the shared empty
        // list, length 0, is copied with capacity 0.
        if (!((MutableListBase) timestamps).isMutable) {
            // Replace the immutable list with a mutable copy of twice the size.
            LongValueArrayList arrayList = (LongValueArrayList) timestamps;
            timestamps = arrayList.mutableCopyWithCapacity(arrayList.length << 1);
            this.timestamps = timestamps;
        }
        ListHelper.addAll(list, timestamps);
    }

    @Override
    public final Object dynamicMethod(int n) {
        // Dispatches on n - 1. n = 3 returns message info, 4 a new instance, 5 a builder, 6 the
        // default instance and 7 a parser; any other n returns null.
        switch (n - 1) {
            case 2:
                Object[] objects = {"", "", ""};
                return new ProtoInfo(defaultInstance, "", objects);
            case 3:
                return new SampleTimestamps();
            case 4:
                return new SampleTimestampsBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            case 6:
                return GeneratedMessageBase.parserFor(SampleTimestamps.class);
            default:
                return null;
        }
    }

    static {
        // The default instance must exist and be registered before newBuilder or dynamicMethod use
        // it.
        defaultInstance = new SampleTimestamps();
        GeneratedMessageBase.registerDefaultInstance(SampleTimestamps.class, defaultInstance);
    }
}
