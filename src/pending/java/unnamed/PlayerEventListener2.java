/*
 * Player event callbacks whose default bodies all do nothing, so an implementation overrides only
 * the events it cares about and ignores the rest. Every method returns void, so none can report
 * back or veto an event.
 */
package unnamed;

public interface PlayerEventListener2 {
    default void onLoadingChanged(boolean isLoading) {
    }

    /**
     * The reason comes before the new playWhenReady flag in this signature.
     */
    default void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    default void onPlayerError(CueGroupInfo cueGroupInfo) {
    }

    default void onPlaybackParametersChanged(PlaybackParameterSet playbackParameters) {
    }

    default void onMediaItemTransition(MediaItemFactory mediaItemFactory, int reason) {
    }

    default void onShuffleModeEnabledChanged(boolean enabled) {
    }

    default void onTimelineChanged(Dimensions dimensions) {
    }

    default void onPlaybackStateChanged(int state) {
    }

    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onMediaMetadataChanged(MediaMetadataInfo mediaMetadata) {
    }

    /**
     * Volume comes first, then the muted flag.
     */
    default void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    default void onVolumeChanged(float volume) {
    }

    default void onRepeatModeChanged(int repeatMode) {
    }

    default void onDeviceInfoChanged(int info) {
    }

    /**
     * Width is passed before height.
     */
    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onAudioAttributesChanged(ListProcessor listProcessor) {
    }

    default void onVideoSizeChanged(VideoSizeInfo videoSize) {
    }

    /**
     * Receives the reason first, then the positions before and after the jump.
     */
    default void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    default void onPlaylistMetadataChanged(PlaylistMetadataInfo playlistMetadata) {
    }

    default void onRenderedFirstFrame() {
    }

    default void onTracksChanged(Timeline timeline, int reason) {
    }

    default void onCues(CloudEvent2 cloudEvent2) {
    }

    default void onCueListChanged(CloudEvent2 cloudEvent2) {
    }

    default void onPlaybackParametersUpdated(ImmutableObjectArrayList immutableObjectArrayList) {
    }
}
