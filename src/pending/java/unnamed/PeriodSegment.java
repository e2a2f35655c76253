/*
 * Pairs a segment index with an offset that maps outside chunk numbers onto the index's own
 * numbers: each lookup subtracts offsetUs from the chunk number before querying index.
 * withTimeline builds a replacement for a new timeline and recomputes the offset so the numbering
 * stays continuous. The other methods answer time, count and availability queries on the stored
 * index.
 */
package unnamed;

public final class PeriodSegment {
    public final long startTimeUs;

    public final TrackGroupBase timeline;
    public final CacheKey mediaPeriodId;
    public final ManifestInfo manifestInfo;
    public final SegmentIndex index;
    public final long offsetUs;

    /**
     * The parameter order differs from the field order: offsetUs comes before index.
     */
    public PeriodSegment(long startTimeUs, TrackGroupBase timeline, CacheKey mediaPeriodId, ManifestInfo manifestInfo, long offsetUs, SegmentIndex index) {
        this.startTimeUs = startTimeUs;
        this.timeline = timeline;
        this.mediaPeriodId = mediaPeriodId;
        this.offsetUs = offsetUs;
        this.manifestInfo = manifestInfo;
        this.index = index;
    }

    public final PeriodSegment withTimeline(long timeUs, TrackGroupBase trackGroupBase) throws d50 {
        long newOffsetUs;
        SegmentIndex oldIndex = timeline.getTrackType();
        SegmentIndex newIndex = trackGroupBase.getTrackType();
        // The old offset is kept when either index is missing, when the old one is not explicit,
        // or when either has no segments at timeUs.
        if (oldIndex == null || newIndex == null || !oldIndex.isExplicit() || oldIndex.getSegmentCount(timeUs) == 0 || newIndex.getSegmentCount(timeUs) == 0) {
            newOffsetUs = this.offsetUs;
        } else {
            long oldSegmentCount = oldIndex.getSegmentCount(timeUs);
            long oldFirstSegmentNum = oldIndex.getFirstSegmentNum();
            long oldFirstSegmentTimeUs = oldIndex.segmentIndexAt(oldFirstSegmentNum);
            long oldLastSegmentNum = oldFirstSegmentNum + oldSegmentCount;
            long oldLastSegmentNum2 = oldLastSegmentNum - 1;
            // oldLastSegmentNum is one past the last old segment, and the end time adds that last
            // segment's timeUsAt value to its start.
            long oldLastSegmentTimeUs = oldIndex.segmentIndexAt(oldLastSegmentNum2) + oldIndex.timeUsAt(oldLastSegmentNum2, timeUs);
            long newFirstSegmentNum = newIndex.getFirstSegmentNum();
            long newFirstSegmentTimeUs = newIndex.segmentIndexAt(newFirstSegmentNum);
            newOffsetUs = this.offsetUs;
            // Shift the offset so segment numbers stay continuous across the old and new index
            if (oldLastSegmentTimeUs == newFirstSegmentTimeUs) {
                // Example: old segments 0 to 9 (first 0, count 10) that end exactly where new
                // segment 0 starts give offset += 10, so new segment 0 becomes chunk 10; a gap
                // between the old end and the new start throws d50.
                newOffsetUs += oldLastSegmentNum - newFirstSegmentNum;
            } else {
                if (oldLastSegmentTimeUs < newFirstSegmentTimeUs) {
                    throw new d50();
                }
                if (newFirstSegmentTimeUs < oldFirstSegmentTimeUs) {
                    newOffsetUs -= newIndex.segmentNumAt(oldFirstSegmentTimeUs, timeUs) - oldFirstSegmentNum;
                } else {
                    newOffsetUs += oldIndex.segmentNumAt(newFirstSegmentTimeUs, timeUs) - newFirstSegmentNum;
                }
            }
        }
        return new PeriodSegment(timeUs, trackGroupBase, mediaPeriodId, manifestInfo, newOffsetUs, newIndex);
    }

    public final long getEndTimeUs(long periodDurationUs) {
        // Calling getClass on index is a null check that throws NullPointerException before the
        // index is used.
        index.getClass();
        // The result is offsetUs plus startTimeUsOf plus durationOf, minus one; offset 10 with
        // values 5 and 3 gives 17.
        long endTimeUs = offsetUs + index.startTimeUsOf(startTimeUs, periodDurationUs);
        index.getClass();
        return (endTimeUs + index.durationOf(startTimeUs, periodDurationUs)) - 1;
    }

    public final long getSegmentCount() {
        index.getClass();
        return index.getSegmentCount(startTimeUs);
    }

    public final long getTimeUs(long chunkIndex) {
        long firstSegmentNum = getSegmentIndex(chunkIndex);
        index.getClass();
        return firstSegmentNum + index.timeUsAt(chunkIndex - offsetUs, startTimeUs);
    }

    public final long getSegmentIndex(long chunkIndex) {
        index.getClass();
        return index.segmentIndexAt(chunkIndex - offsetUs);
    }

    public final boolean isAvailableAt(long chunkIndex, long periodDurationUs) {
        index.getClass();
        // The constant equals Long.MIN_VALUE + 1; with that value, or with an explicit index, a
        // chunk counts as available without computing its time.
        return index.isExplicit() || periodDurationUs == -9223372036854775807L || getTimeUs(chunkIndex) <= periodDurationUs;
    }
}
