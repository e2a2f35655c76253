/*
 * Mutable record describing one window of a media timeline: its media item, manifest, timing
 * values, seekability and period range. The static block builds a shared DUMMY_TIMELINE item once
 * from empty parts, and that item plus a placeholder uid fill a window until set() overwrites
 * every field in one call. equals and hashCode cover every field, so two windows match only when
 * all values are equal, including the placeholder flag.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MediaWindow {

    /**
     * Marker that is compared only by identity; set() always restores uid to it.
     */
    public static final Object PLACEHOLDER_UID = new Object();

    /**
     * Default media item used when none is given; all windows share it.
     */
    public static final MediaItemFactory DUMMY_TIMELINE;

    static {
        ReadOptions readOptions = new ReadOptions();
        new ByteProvider();
        List<Object> emptyList = Collections.emptyList();
        ImmutableSeq emptyImmutableList = ImmutableCollection2.EMPTY;
        ImmutableObjectArrayList emptyImmutableObjectArrayList = ImmutableObjectArrayList.EMPTY;
        LiveConfigBuilder liveConfigBuilder = new LiveConfigBuilder();
        MetadataSpec emptyMd = MetadataSpec.EMPTY;
        Uri uri = Uri.EMPTY;

        // Uri.EMPTY is never null, so this always builds a MediaItemSpec with empty collections.
        MediaItemSpec mediaItemSpec = uri != null
                ? new MediaItemSpec(uri, null, null, emptyList, emptyImmutableObjectArrayList, -9223372036854775807L)
                : null;

        DUMMY_TIMELINE = new MediaItemFactory(
                "androidx.media3.common.Timeline",
                new ClippingSpec(readOptions),
                mediaItemSpec,
                new LiveConfiguration(liveConfigBuilder),
                PlaybackMetadata.DEFAULT,
                emptyMd
        );
        String constant = CrcUtil.STRING_VALUE;
    }

    public boolean isSeekable;

    public boolean isDynamic;
    public LiveConfiguration liveConfiguration;

    public boolean isPlaceholder;
    public long defaultPositionUs;

    public long durationUs;

    public long presentationStartTimeMs;

    public long windowStartTimeMs;

    public long elapsedRealtimeEpochOffsetMs;

    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long positionInFirstPeriodUs;
    /**
     * Both fields start at the shared defaults, so hashCode can dereference them even before set()
     * is ever called.
     */
    public MediaItemFactory mediaItem = DUMMY_TIMELINE;
    public Object uid = PLACEHOLDER_UID;
    public Object manifest;

    public MediaWindow() {
    }

    /**
     * True whenever liveConfiguration is non-null.
     */
    public boolean hasLiveConfiguration() {
        return this.liveConfiguration != null;
    }

    /**
     * Overwrites every field, so no value from an earlier use survives. A null window falls back
     * to DUMMY_TIMELINE, firstPeriodIndex is always reset to 0 and isPlaceholder is cleared. uid
     * is reset to PLACEHOLDER_UID and is not taken from any argument.
     */
    public void set(MediaItemFactory window, Object manifest, long presentationStartTimeMs,
                    long windowStartTimeMs, long elapsedRealtimeEpochOffsetMs, boolean isSeekable, boolean isDynamic, LiveConfiguration liveConfiguration,
                    long defaultPositionUs, long durationUs, int lastPeriodIndex, long positionInFirstPeriodUs) {
        this.uid = MediaWindow.PLACEHOLDER_UID;
        this.mediaItem = window != null ? window : MediaWindow.DUMMY_TIMELINE;
        this.manifest = manifest;
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.liveConfiguration = liveConfiguration;
        this.defaultPositionUs = defaultPositionUs;
        this.durationUs = durationUs;
        this.firstPeriodIndex = 0;
        this.lastPeriodIndex = lastPeriodIndex;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        this.isPlaceholder = false;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The exact-class test also rejects null.
        if (other == null || !MediaWindow.class.equals(other.getClass())) {
            return false;
        }
        MediaWindow that = (MediaWindow) other;
        // Reference fields are compared with Objects.equals, so a null manifest or null
        // liveConfiguration on both sides counts as equal.
        return java.util.Objects.equals(this.uid, that.uid)
                && java.util.Objects.equals(this.mediaItem, that.mediaItem)
                && java.util.Objects.equals(this.manifest, that.manifest)
                && java.util.Objects.equals(this.liveConfiguration, that.liveConfiguration)
                && this.presentationStartTimeMs == that.presentationStartTimeMs
                && this.windowStartTimeMs == that.windowStartTimeMs
                && this.elapsedRealtimeEpochOffsetMs == that.elapsedRealtimeEpochOffsetMs
                && this.isSeekable == that.isSeekable
                && this.isDynamic == that.isDynamic
                && this.isPlaceholder == that.isPlaceholder
                && this.defaultPositionUs == that.defaultPositionUs
                && this.durationUs == that.durationUs
                && this.firstPeriodIndex == that.firstPeriodIndex
                && this.lastPeriodIndex == that.lastPeriodIndex
                && this.positionInFirstPeriodUs == that.positionInFirstPeriodUs;
    }

    public int hashCode() {
        int result = 7;
        // uid and mediaItem are dereferenced directly; the field initializers and set() never
        // assign them null.
        result = 31 * result + this.uid.hashCode();
        result = 31 * result + this.mediaItem.hashCode();
        result = 31 * result + (this.manifest == null ? 0 : this.manifest.hashCode());
        result = 31 * result + (this.liveConfiguration == null ? 0 : this.liveConfiguration.hashCode());
        // Each long is folded as its high half xor its low half: 2^32 becomes 1, so values that
        // differ only above bit 31 can collide.
        result = 31 * result + (int) (this.presentationStartTimeMs ^ (this.presentationStartTimeMs >>> 32));
        result = 31 * result + (int) (this.windowStartTimeMs ^ (this.windowStartTimeMs >>> 32));
        result = 31 * result + (int) (this.elapsedRealtimeEpochOffsetMs ^ (this.elapsedRealtimeEpochOffsetMs >>> 32));
        // Each boolean adds 1 or 0 before the next multiply by 31.
        result = 31 * result + (this.isSeekable ? 1 : 0);
        result = 31 * result + (this.isDynamic ? 1 : 0);
        result = 31 * result + (this.isPlaceholder ? 1 : 0);
        result = 31 * result + (int) (this.defaultPositionUs ^ (this.defaultPositionUs >>> 32));
        result = 31 * result + (int) (this.durationUs ^ (this.durationUs >>> 32));
        result = 31 * result + this.firstPeriodIndex;
        result = 31 * result + this.lastPeriodIndex;
        result = 31 * result + (int) (this.positionInFirstPeriodUs ^ (this.positionInFirstPeriodUs >>> 32));
        return result;
    }
}
