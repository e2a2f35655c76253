/*
 * Immutable snapshot of a player's state: each copyWith method returns a new instance with chosen
 * fields replaced and every other field carried forward. The position fields are volatile and
 * paired with a sequence counter so that estimatePositionUs can read the anchor position and
 * anchor time as a consistent pair. When isPlaying() holds, it projects the position forward from
 * that anchor by the elapsed wall time, scaled by the playback speed. createDummy gives the
 * starting state with an empty timeline, empty tracks and metadata, and the shared dummy period
 * id.
 */
package unnamed;

import java.util.List;

public final class PlaybackInfo {
    // Version counter guarding reads of the anchor fields; odd while they are being written
    public volatile long sequence;
    public volatile long positionUs;
    public volatile long bufferedPositionUs;
    public volatile long anchorPositionUs;
    public volatile long anchorTimeMs;
    public final ConfigResponse timeline;

    public final Easing periodId;

    public final long startPositionUs;

    public final long requestedPositionUs;

    public final int playbackState;
    public final PlaybackError playbackError;
    public final boolean isLoading;

    public final TrackGroupArray trackGroups;

    public final OperatorWithScheduler trackSelectorResult;

    public final List staticMetadata;

    public final Easing loadingPeriodId;

    public final boolean playWhenReady;

    public final int playbackSuppressionReason;

    public final int repeatMode;

    public final PlaybackParams playbackParameters;
    public final boolean sleepingForOffload;

    /**
     * Used by createDummy as both the playing and the loading period id.
     */
    public static final Easing DUMMY_PERIOD_ID = new Easing(-1L, new Object());

    public static PlaybackInfo createDummy(OperatorWithScheduler emptyTrackSelectorResult) {
        WindowType emptyTimeline = ConfigResponse.EMPTY;
        ImmutableListIterator emptyIterator = ImmutableList.EMPTY_ITERATOR;
        ArrayImmutableList emptyMetadata = ArrayImmutableList.EMPTY;
        // The dummy starts in state 1 with playWhenReady false, suppression reason 1, repeat mode
        // 0, no error, not loading, and all positions and anchors at zero, so isPlaying() is
        // false.
        return new PlaybackInfo(emptyTimeline, DUMMY_PERIOD_ID, -9223372036854775807L, 0L, 1, (PlaybackError) null, false, TrackGroupArray.EMPTY, emptyTrackSelectorResult, emptyMetadata, DUMMY_PERIOD_ID, false, 1, 0, PlaybackParams.DEFAULT, 0L, 0L, 0L, 0L, false);
    }

    public PlaybackInfo(ConfigResponse timeline, Easing periodId, long startPositionUs, long requestedPositionUs, int playbackState, PlaybackError playbackError, boolean isLoading, TrackGroupArray trackGroups, OperatorWithScheduler trackSelectorResult, List staticMetadata, Easing loadingPeriodId, boolean playWhenReady, int playbackSuppressionReason, int repeatMode, PlaybackParams playbackParameters, long positionUs, long bufferedPositionUs, long anchorPositionUs, long anchorTimeMs, boolean sleepingForOffload) {
        // Starts even, so a reader's retry loop passes on its first read.
        this.sequence = 0L;
        this.timeline = timeline;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.requestedPositionUs = requestedPositionUs;
        this.playbackState = playbackState;
        this.playbackError = playbackError;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.staticMetadata = staticMetadata;
        this.loadingPeriodId = loadingPeriodId;
        this.playWhenReady = playWhenReady;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.repeatMode = repeatMode;
        this.playbackParameters = playbackParameters;
        this.positionUs = positionUs;
        this.bufferedPositionUs = bufferedPositionUs;
        this.anchorPositionUs = anchorPositionUs;
        this.anchorTimeMs = anchorTimeMs;
        this.sleepingForOffload = sleepingForOffload;
    }

    /**
     * Beyond the new period, tracks and metadata, the arguments map as follows: contentPositionUs
     * becomes startPositionUs, requestedContentPositionUs becomes requestedPositionUs, positionUs
     * becomes anchorPositionUs, totalBufferedDurationUs becomes anchorTimeMs, and the positionUs
     * field is carried over.
     */
    public final PlaybackInfo copyWithPeriodId(Easing periodId, long positionUs, long contentPositionUs, long requestedContentPositionUs, long bufferedPositionUs, long totalBufferedDurationUs, TrackGroupArray trackGroups, OperatorWithScheduler trackSelectorResult, List staticMetadata) {
        return new PlaybackInfo(this.timeline, periodId, contentPositionUs, requestedContentPositionUs, this.playbackState, this.playbackError, this.isLoading, trackGroups, trackSelectorResult, staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.repeatMode, this.playbackParameters, this.positionUs, bufferedPositionUs, positionUs, totalBufferedDurationUs, this.sleepingForOffload);
    }

    public final PlaybackInfo copyWithTimeline(ConfigResponse timeline) {
        return new PlaybackInfo(timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.repeatMode, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.anchorPositionUs, this.anchorTimeMs, this.sleepingForOffload);
    }

    public final PlaybackInfo copyWithPlaybackState(int playbackState) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.repeatMode, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.anchorPositionUs, this.anchorTimeMs, this.sleepingForOffload);
    }

    public final PlaybackInfo copyWithPlaybackError(PlaybackError playbackError) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.repeatMode, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.anchorPositionUs, this.anchorTimeMs, this.sleepingForOffload);
    }

    public final PlaybackInfo copyWithIsLoading(boolean isLoading) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.repeatMode, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.anchorPositionUs, this.anchorTimeMs, this.sleepingForOffload);
    }

    public final PlaybackInfo copyWithLoadingPeriodId(Easing loadingPeriodId) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.repeatMode, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.anchorPositionUs, this.anchorTimeMs, this.sleepingForOffload);
    }

    /**
     * The parameter order (reason, repeat mode, flag) differs from the constructor's order (flag,
     * reason, repeat mode).
     */
    public final PlaybackInfo copyWithPlayWhenReady(int playbackSuppressionReason, int repeatMode, boolean playWhenReady) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, playWhenReady, playbackSuppressionReason, repeatMode, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.anchorPositionUs, this.anchorTimeMs, this.sleepingForOffload);
    }

    /**
     * The argument serves as a time: the new anchor position is this snapshot's estimate at that
     * time, and the argument itself becomes anchorTimeMs; positionUs and bufferedPositionUs are
     * carried over.
     */
    public final PlaybackInfo copyWithPositionUs(long positionUs) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.repeatMode, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.estimatePositionUs(positionUs), positionUs, this.sleepingForOffload);
    }

    /**
     * When not playing, the stored anchor position is returned as is, without the sequence check
     * or any projection.
     */
    public final long estimatePositionUs(long timeMs) {
        if (this.isPlaying()) {
            long seq;
            long anchorPosition;
            long anchorTime;
            // Re-read until the snapshot was not taken during a write
            do {
                seq = this.sequence;
                anchorPosition = this.anchorPositionUs;
                anchorTime = this.anchorTimeMs;
            } while (seq % 2L != 0L || seq != this.sequence);

            // Elapsed time is capped at 1500 ms but not floored, so an earlier timeMs moves the
            // estimate backward; with a 1500 ms cap and speed 2.0, at most 3000 is added to the
            // anchor's millisecond value.
            long elapsedMs = Math.min(timeMs - anchorTime, 1500L);
            return CommonConstants.msToUs(CommonConstants.usToMs(anchorPosition) + (long) (elapsedMs * this.playbackParameters.speed));
        }
        return this.anchorPositionUs;
    }

    /**
     * Playing needs state 3, playWhenReady set and a repeatMode of 0; any other combination
     * freezes the estimate at the anchor.
     */
    public final boolean isPlaying() {
        return this.playbackState == 3 && this.playWhenReady && this.repeatMode == 0;
    }
}
