package unnamed;

/**
 * The camera scroll strip's close listener (CameraScrollView.onClosedListener). The strip's
 * updaters act on the listener's live view when the strip closes.
 */
public interface OnClosedListener {
}
