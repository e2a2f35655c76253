/*
 * Implements PlaybackController with every call ignored; handleEvent returns false for every error
 * and controller.
 */
package unnamed;

/** A no-op {@link PlaybackController}. */
public final class NoOpListener implements PlaybackController {
    @Override
    public final void reset() {
    }

    @Override
    public final void setMuted(boolean muted) {
    }

    @Override
    public final void setPaused(boolean paused) {
    }

    @Override
    public final void setConfig(SessionMetadata metadata) {
    }

    @Override
    public final boolean handleEvent(ErrorCode error, CameraController controller) {
        return false;
    }
}
