/*
 * Wraps a PlaybackPeriod and shifts its timeline by offsetUs. Positions passed in have offsetUs
 * subtracted, and positions returned have it added, except sentinels, which pass through
 * unchanged. prepare() registers this object as the inner callback and keeps the caller's
 * callback, so prepare must run before either callback method; these then report this wrapper as
 * the source. The sample streams handed out are OffsetSampleStream wrappers around the inner
 * streams.
 */
package unnamed;

public final class OffsetMediaPeriod implements PlaybackPeriod, PlaybackPeriodCallback {

    public final PlaybackPeriod mediaPeriod;

    public final long offsetUs;

    public PlaybackPeriodCallback callback;

    /**
     * The initial seek position becomes the fixed offset. With 2,000,000, an outer position of
     * 2,500,000 reaches the inner period as 500,000.
     */
    public OffsetMediaPeriod(PlaybackPeriod mediaPeriod, long initialSeekPositionUs) {
        this.mediaPeriod = mediaPeriod;
        this.offsetUs = initialSeekPositionUs;
    }

    @Override
    public final void onPrepared(PlaybackPeriod source) {
        // Throws NullPointerException if prepare() has not yet set the callback.
        callback.getClass();
        callback.onPrepared(this);
    }

    @Override
    public final void onContinueLoadingRequested(LoadableComponent source) {
        callback.getClass();
        callback.onContinueLoadingRequested(this);
    }

    @Override
    public final long seekToUs(long positionUs) {
        long offsetUs = this.offsetUs;
        // With offset 1,000,000, seekToUs(1,500,000) asks the inner period for 500,000. If it
        // returns 480,000, the caller gets 1,480,000.
        return offsetUs + mediaPeriod.seekToUs((positionUs - offsetUs));
    }

    @Override
    public final void maybeThrowPrepareError() {
        String label = CrcUtil.LABEL;
        mediaPeriod.maybeThrowPrepareError();
    }

    @Override
    public final TrackGroupSet getTrackGroups() {
        return mediaPeriod.getTrackGroups();
    }

    @Override
    public final void setPositionUs(long positionUs) {
        mediaPeriod.setPositionUs(positionUs - offsetUs);
    }

    @Override
    public final void prepare(PlaybackPeriodCallback callback, long positionUs) {
        this.callback = callback;
        mediaPeriod.prepare(this, positionUs - offsetUs);
    }

    @Override
    public final void reevaluateBuffer() {
        mediaPeriod.reevaluateBuffer();
    }

    @Override
    public final long selectTracks(StreamSelection[] selections, boolean[] streamResetFlags, SampleSource[] streams, boolean[] mayRetainStreamFlags, long positionUs) {
        // Every non-null incoming stream must be an OffsetSampleStream. Each one is unwrapped, so
        // the inner period sees its own streams.
        SampleSource[] internalStreams = new SampleSource[streams.length];
        for (int i = 0; i < streams.length; i++) {
            OffsetSampleStream offsetStream = (OffsetSampleStream) streams[i];
            internalStreams[i] = offsetStream != null ? offsetStream.stream : null;
        }
        long enablePositionUs =
                mediaPeriod.selectTracks(
                        selections, streamResetFlags, internalStreams, mayRetainStreamFlags, positionUs - offsetUs);
        // The inner call may clear or replace entries. An existing wrapper is kept when it already
        // wraps the same stream; otherwise a new one is made.
        for (int i = 0; i < streams.length; i++) {
            SampleSource stream = internalStreams[i];
            if (stream == null) {
                streams[i] = null;
            } else if (streams[i] == null || ((OffsetSampleStream) streams[i]).stream != stream) {
                streams[i] = new OffsetSampleStream(stream, offsetUs);
            }
        }
        return offsetUs + enablePositionUs;
    }

    @Override
    public final boolean continueLoading(TimeRange3 loadingInfo) {
        TimeRange3Builder builder = new TimeRange3Builder(0);
        long bufferedPositionUs = loadingInfo.startTime;
        builder.speed = loadingInfo.speed;
        builder.endTime = loadingInfo.endTime;
        // Only startTime is moved into the inner timeline; speed and endTime are copied unchanged.
        builder.startTime = bufferedPositionUs - offsetUs;
        TimeRange3 adjusted = new TimeRange3(builder);
        return mediaPeriod.continueLoading(adjusted);
    }

    @Override
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = mediaPeriod.getNextLoadPositionUs();
        // Long.MIN_VALUE is a sentinel and is returned unshifted.
        return nextLoadPositionUs == Long.MIN_VALUE ? Long.MIN_VALUE : offsetUs + nextLoadPositionUs;
    }

    @Override
    public final long getBufferedPositionUs() {
        long bufferedPositionUs = mediaPeriod.getBufferedPositionUs();
        return bufferedPositionUs == Long.MIN_VALUE ? Long.MIN_VALUE : offsetUs + bufferedPositionUs;
    }

    @Override
    public final boolean isLoading() {
        return mediaPeriod.isLoading();
    }

    @Override
    public final void discardBuffer(long positionUs) {
        mediaPeriod.discardBuffer(positionUs - offsetUs);
    }

    @Override
    public final long getAdjustedSeekPositionUs(long positionUs, SeekSettings seekParameters) {
        return offsetUs + mediaPeriod.getAdjustedSeekPositionUs((positionUs - offsetUs), seekParameters);
    }

    @Override
    public final long getReadPositionUs() {
        long readPositionUs = mediaPeriod.getReadPositionUs();
        // The value -9223372036854775807 is passed through unshifted, like the sentinel above.
        return readPositionUs == -9223372036854775807L ? -9223372036854775807L : offsetUs + readPositionUs;
    }
}
