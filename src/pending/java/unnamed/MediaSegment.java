/*
 * Immutable description of a track segment's identity, format, timing, DRM data, language, label
 * and bitrates, which compares against a Long duration rather than against another segment.
 */
package unnamed;

import androidx.media3.common.DrmInitData;

public abstract class MediaSegment implements Comparable {
    public final long averageBitrate;
    public final long bitrate;
    public final long durationUs;
    public final DrmInitData drmInitData;
    public final boolean isSelected;
    public final String label;
    public final String language;
    public final long startTimeUs;
    public final int trackType;
    public final String trackId;
    public final SegmentHeader trackFormat;

    /**
     * The long arguments in order are start time, duration, bitrate and average bitrate; i is the
     * track type.
     */
    public MediaSegment(String str, SegmentHeader header, long j, int i, long j2, DrmInitData drmInitData2, String str2, String str3, long j3, long j4, boolean z) {
        this.trackId = str;
        this.trackFormat = header;
        this.startTimeUs = j;
        this.trackType = i;
        this.durationUs = j2;
        this.drmInitData = drmInitData2;
        this.language = str2;
        this.label = str3;
        this.bitrate = j3;
        this.averageBitrate = j4;
        this.isSelected = z;
    }

    @Override
    public final int compareTo(Object obj) {
        // The argument must be a Long or this throws ClassCastException; a null throws
        // NullPointerException when unboxed.
        long longValue = ((Long) obj).longValue();
        long j = this.durationUs;
        // Compares durationUs with it: 5000 against 3000 gives 1, and equal values give 0.
        if (j > longValue) {
            return 1;
        }
        if (j < longValue) {
            return -1;
        }
        return 0;
    }
}
