/*
 * Holds the mutable window and position state of one media timeline, with value-based equality.
 * reset replaces all of it at once. The manifest returns to its sentinel, a null timeline becomes
 * the shared empty one, the window start, duration and position become the unset marker, the
 * period indexes become 0 and loading is cleared. equals and hashCode read every field, so two
 * states reset from the same inputs compare equal.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class TimelineState
{
    /**
     * Sentinel meaning no manifest yet. Plain Object equality makes it equal only to itself.
     */
    public static final Object UNSET_MANIFEST;
    public static final MediaTimeline EMPTY_TIMELINE;
    public long windowStartUs;
    public long windowDurationUs;
    public long positionUs;
    public boolean isSeekable;
    public boolean isDynamic;
    public PeriodHolder periodHolder;
    public boolean isLoading;
    public long defaultPositionUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    /**
     * Both start non-null and reset keeps them so, which hashCode relies on.
     */
    public Object manifest = TimelineState.UNSET_MANIFEST;
    public MediaTimeline timeline = TimelineState.EMPTY_TIMELINE;

    static {
        UNSET_MANIFEST = new Object();
        final ReadOnlyIterator emptyIterator = SharedLists.EMPTY_ITERATOR;
        final ListHolder holder = ListHolder.DEFAULT;
        final List emptyList = Collections.EMPTY_LIST;
        final ListHolder g0 = ListHolder.DEFAULT;
        final RequestInfo requestInfo = RequestInfo.DEFAULT;
        MediaItemHolder mediaItem;
        // If Uri.EMPTY were null, the empty timeline would get no media item.
        if (Uri.EMPTY != null) {
            mediaItem = new MediaItemHolder(Uri.EMPTY, g0);
        }
        else {
            mediaItem = null;
        }
        // Built once and shared by every state whose timeline was reset to null.
        EMPTY_TIMELINE = new MediaTimeline("androidx.media3.common.Timeline", new ClassLoaderBootstrap(), mediaItem, new PeriodHolder(), MediaMetadata2.DEFAULT);
        final String label = CommonConstants.LABEL;
    }

    public final void reset(final MediaTimeline mediaTimeline, final boolean isSeekable, final boolean isDynamic, final PeriodHolder periodHolder, final long defaultPositionUs) {
        this.manifest = TimelineState.UNSET_MANIFEST;
        MediaTimeline timeline;
        if (mediaTimeline == null) {
            timeline = TimelineState.EMPTY_TIMELINE;
        }
        else {
            timeline = mediaTimeline;
        }
        this.timeline = timeline;
        // Long.MIN_VALUE + 1 marks each of these three times as unset.
        this.windowStartUs = -9223372036854775807L;
        this.windowDurationUs = -9223372036854775807L;
        this.positionUs = -9223372036854775807L;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.periodHolder = periodHolder;
        this.defaultPositionUs = defaultPositionUs;
        this.firstPeriodIndex = 0;
        this.lastPeriodIndex = 0;
        this.isLoading = false;
    }

    public final boolean hasPeriod() {
        return this.periodHolder != null;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            // Requires the exact class, so null or any other type is unequal.
            if (o == null || !TimelineState.class.equals(o.getClass())) {
                return false;
            }
            final TimelineState timelineState = (TimelineState)o;
            // All twelve fields must match. The primitives are boxed for Objects.equals, which
            // compares them by value.
            if (!Objects.equals(this.manifest, timelineState.manifest) || !Objects.equals(this.timeline, timelineState.timeline) || !Objects.equals(this.periodHolder, timelineState.periodHolder) || !Objects.equals(this.windowStartUs, timelineState.windowStartUs) || !Objects.equals(this.windowDurationUs, timelineState.windowDurationUs) || !Objects.equals(this.positionUs, timelineState.positionUs) || !Objects.equals(this.isSeekable, timelineState.isSeekable) || !Objects.equals(this.isDynamic, timelineState.isDynamic) || !Objects.equals(this.isLoading, timelineState.isLoading) || !Objects.equals(this.defaultPositionUs, timelineState.defaultPositionUs) || !Objects.equals(this.firstPeriodIndex, timelineState.firstPeriodIndex) || !Objects.equals(this.lastPeriodIndex, timelineState.lastPeriodIndex)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A present period holder always adds the same fixed value.
        final int hashCode = (((this.manifest.hashCode() + 217) * 31 + this.timeline.hashCode()) * 961 + (this.periodHolder == null ? 0 : 1880002433)) * 31;
        final long windowStartUs = this.windowStartUs;
        final long windowDurationUs = this.windowDurationUs;
        final long positionUs = this.positionUs;
        // Each long is folded as (int)(v ^ v >>> 32), so 1 becomes 1, and 2^32 also becomes 1.
        final int n3 = (((((hashCode + (int)(windowStartUs ^ windowStartUs >>> 32)) * 31 + (int)(windowDurationUs ^ windowDurationUs >>> 32)) * 31 + (int)(positionUs ^ positionUs >>> 32)) * 31 + (this.isSeekable ? 1 : 0)) * 31 + (this.isDynamic ? 1 : 0)) * 31 + (this.isLoading ? 1 : 0);
        final long defaultPositionUs = this.defaultPositionUs;
        // States that are equal by equals always hash alike, since every input here is also
        // compared there. The reverse need not hold.
        return (((n3 * 961 + (int)(defaultPositionUs ^ defaultPositionUs >>> 32)) * 31 + this.firstPeriodIndex) * 31 + this.lastPeriodIndex) * 31;
    }
}
