/*
 * Maps a target time to stored seek points for one audio or video track. The constructor checks
 * the track type, packs a header tag from that type and the stream id, and converts the track
 * length into microseconds. It also allocates 512-slot position and offset arrays. seek finds the
 * offset at or below the target in offsets and pairs that point with the next one when the arrays
 * allow it.
 */
package unnamed;

import java.math.RoundingMode;

public final class SeekIndex
{
    public final TrackFormat format;
    public final boolean isSeekable;
    public int cachedOffset;
    public int cachedCount;
    public int entryCount;
    public int cachedIndex;
    public final int header;
    public final long durationUnits;
    public final TrackOutput timeBase;
    public final int channelCount;
    public long lastPosition;
    public long[] positions;
    public int[] offsets;
    public int timescale;
    public int seekEntryCount;

    public SeekIndex(final int streamId, final TrackFormat format, final TrackOutput timeBase, final boolean isSeekable) {
        final int length = format.length;
        this.format = format;
        this.isSeekable = isSeekable;
        // Only track types 1 and 2 pass checkArgument; any other type is rejected.
        final int type = format.getTrackType();
        boolean hasAlternative = true;
        int trackType;
        if (type != 1) {
            if (type == 2) {
                trackType = 2;
            }
            else {
                trackType = -1;
            }
        }
        else {
            trackType = 1;
        }
        Preconditions2.checkArgument(trackType != -1);
        int typeTag;
        if (trackType == 2) {
            typeTag = 1667497984;
        }
        else {
            typeTag = 1651965952;
        }
        // two ASCII digits of the stream id
        final int streamDigits = (streamId % 10 + 48) << 8 | (streamId / 10 + 48);
        this.header = typeTag | streamDigits;
        // Computes length × scale × 1,000,000 / rate, rounded down.
        this.durationUnits = CommonConstants.scaleLargeValue(length, format.scale * 1000000L, format.rate, RoundingMode.DOWN);
        this.timeBase = timeBase;
        if (trackType != 2) {
            hasAlternative = false;
        }
        int channelCount;
        if (hasAlternative) {
            // Only trackType 2 gets a packed value here; other tracks store -1.
            channelCount = (streamDigits | 0x62640000);
        }
        else {
            channelCount = -1;
        }
        this.channelCount = channelCount;
        this.lastPosition = -1L;
        this.positions = new long[512];
        this.offsets = new int[512];
        // timescale starts as the track length, so durationUnits / timescale is the duration of
        // one length unit.
        this.timescale = length;
    }

    public final SeekResult seek(final long timeUs) {
        // With no seek entries, seeking always lands on time 0 at lastPosition, which starts as
        // -1.
        if (this.seekEntryCount == 0) {
            final TimeUsPosition start = new TimeUsPosition(0L, this.lastPosition);
            return new SeekResult(start, start);
        }
        // With durationUnits 10,000,000 and timescale 100, each unit is 100,000, so timeUs 250,000
        // gives floor 2.
        final int floor = (int)(timeUs / (this.durationUnits / this.timescale));
        final int index = CommonConstants.binarySearchFloor(this.offsets, floor, true, true);
        // An exact hit returns a single point. Otherwise the point at or before the target is
        // paired with the following slot, if the positions array has one.
        if (this.offsets[index] == floor) {
            final TimeUsPosition seekPoint = this.getSeekPoint(index);
            return new SeekResult(seekPoint, seekPoint);
        }
        final TimeUsPosition seekPoint2 = this.getSeekPoint(index);
        final int i = index + 1;
        if (i < this.positions.length) {
            return new SeekResult(seekPoint2, this.getSeekPoint(i));
        }
        return new SeekResult(seekPoint2, seekPoint2);
    }

    public final TimeUsPosition getSeekPoint(final int index) {
        final long durationUnits = this.durationUnits;
        final int timescale = this.timescale;
        // Converts the stored offset back to microseconds and pairs it with the stored byte
        // position of the same slot.
        return new TimeUsPosition(durationUnits / timescale * this.offsets[index], this.positions[index]);
    }
}
