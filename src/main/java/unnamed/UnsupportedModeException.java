package unnamed;

/**
 * Thrown when a camera's model has no HTTP audio-receive template (or the camera sets its own
 * audio URL), so audio cannot be received over HTTP.
 */
public class UnsupportedModeException extends Exception {
}
