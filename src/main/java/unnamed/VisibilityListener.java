package unnamed;

/**
 * Marks a listener of the playback controls' visibility (see ExoPlaybackControlView).
 */
public interface VisibilityListener {
}
