package unnamed;

/**
 * Why a widget camera gave no image (logged by WidgetCameraCallback.onError under its name).
 */
public enum WidgetError {
    /** The stream reported an error or ended before a frame came. */
    STREAM_ERROR,
    /** No frame came within the watchdog's time. */
    TIMEOUT,
    /** A frame came that could not be made into an image. */
    DECODE_ERROR
}
