/*
 * Operations a playback target exposes: configuration, pause and mute toggles, reset, and error
 * handling.
 */
package unnamed;

public interface PlaybackController {

    void setConfig(SessionMetadata config);

    void setPaused(boolean z);

    void setMuted(boolean z);

    void reset();

    boolean handleEvent(ErrorCode errorCode, CameraController controller);
}
