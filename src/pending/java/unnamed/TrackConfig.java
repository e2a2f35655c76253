/*
 * Holds an immutable copy of the fields of a MediaItemBuilder. The constructor copies the
 * builder's fields in, and toBuilder writes them back into a new builder. Some pairs differ in
 * name: mediaType goes to trackType, attachment to keyframeTimesUs, seekable to enabled and
 * groupIndex to bitrate.
 */
package unnamed;

public final class TrackConfig {
    public final int bitrate;
    public final TimestampArray extra;
    public final long minPositionUs;
    public final androidx.media3.common.b tag;
    public final int windowIndex;
    public final TrackEntry[] values;
    public final int sampleRate;
    public final long maxPositionUs;
    public final long positionUs;
    public final boolean dynamic;
    public final TimestampArray keyframeTimesUs;
    public final long durationUs;
    public final int trackType;

    /**
     * Throws NullPointerException if the builder's tag is null. Throws ClassCastException if tag,
     * values, attachment or extra hold objects of other types.
     */
    public TrackConfig(MediaItemBuilder mediaItemBuilder) {
        this.trackType = mediaItemBuilder.mediaType;
        this.windowIndex = mediaItemBuilder.windowIndex;
        this.positionUs = mediaItemBuilder.positionUs;
        this.durationUs = mediaItemBuilder.durationUs;
        this.minPositionUs = mediaItemBuilder.minPositionUs;
        this.maxPositionUs = mediaItemBuilder.maxPositionUs;
        androidx.media3.common.b bVar = (androidx.media3.common.b) mediaItemBuilder.tag;
        // The getClass() call is there only to throw on a null tag before it is stored.
        bVar.getClass();
        this.tag = bVar;
        this.dynamic = mediaItemBuilder.dynamic;
        this.values = (TrackEntry[]) mediaItemBuilder.values;
        this.sampleRate = mediaItemBuilder.sampleRate;
        this.keyframeTimesUs = (TimestampArray) mediaItemBuilder.attachment;
        this.extra = (TimestampArray) mediaItemBuilder.extra;
        this.enabled = mediaItemBuilder.seekable;
        this.bitrate = mediaItemBuilder.groupIndex;
    }

    /**
     * Copies each field back under its builder name, so new TrackConfig(config.toBuilder()) gives
     * equal field values. The values array and the TimestampArray objects are passed by reference,
     * not copied.
     */
    public final MediaItemBuilder toBuilder() {
        MediaItemBuilder mediaItemBuilder = new MediaItemBuilder(0);
        mediaItemBuilder.mediaType = this.trackType;
        mediaItemBuilder.windowIndex = this.windowIndex;
        mediaItemBuilder.positionUs = this.positionUs;
        mediaItemBuilder.durationUs = this.durationUs;
        mediaItemBuilder.minPositionUs = this.minPositionUs;
        mediaItemBuilder.maxPositionUs = this.maxPositionUs;
        mediaItemBuilder.tag = this.tag;
        mediaItemBuilder.dynamic = this.dynamic;
        mediaItemBuilder.values = this.values;
        mediaItemBuilder.sampleRate = this.sampleRate;
        mediaItemBuilder.attachment = this.keyframeTimesUs;
        mediaItemBuilder.extra = this.extra;
        mediaItemBuilder.seekable = this.enabled;
        mediaItemBuilder.groupIndex = this.bitrate;
        return mediaItemBuilder;
    }

    /**
     * Taken from the builder's seekable field and written back to it.
     */
    public final boolean enabled;
}
