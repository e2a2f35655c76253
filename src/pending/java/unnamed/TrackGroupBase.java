/*
 * Base for a track group built from a format, a non-empty collection of track ids, a group list
 * and a time range that supplies an index and a time offset. getDrmInitData and getLabel return
 * null unless a subclass overrides them.
 */
package unnamed;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TrackGroupBase {
    public final androidx.media3.common.b format;
    public final ImmutableCollection2 trackIds;
    public final List groups;
    public final Clock3 index;
    public final long durationUs;

    public TrackGroupBase(androidx.media3.common.b trackPath, ImmutableCollection2 trackSegment, TimeRange2 leadingComments, ArrayList protoVersion) {
        // An empty id collection fails this argument check before any field is set.
        Assertions2.checkArgument(!trackSegment.isEmpty());
        this.format = trackPath;
        this.trackIds = ImmutableCollection2.copyOf(trackSegment);
        // The list is an unmodifiable view, so later changes to the caller's list show through it.
        this.groups = Collections.unmodifiableList(protoVersion);
        this.index = leadingComments.createIndex(this);
        long offset = leadingComments.timeOffset;
        long timescale = leadingComments.timescale;
        String str = CrcUtil.label;
        // Converts the offset from timescale units to microseconds, rounding down; an offset of
        // 45000 at timescale 90000 gives 500000.
        this.durationUs = CrcUtil.scaleLargeValue(offset, 1000000L, timescale, RoundingMode.DOWN);
    }

    public abstract TrackType getTrackType();

    public Clock3 getDrmInitData() {
        return null;
    }

    public String getLabel() {
        return null;
    }
}
