/*
 * Listener for video rendering events whose methods all default to doing nothing, so implementers
 * override only what they need. NOOP is a shared DefaultVideoRendererListener instance.
 */
package unnamed;

public interface VideoRendererListener {
	DefaultVideoRendererListener NOOP = new DefaultVideoRendererListener();

	default void onVideoSizeChanged(Dimensions dimensions) {
	}

	default void onVideoStart() {
	}

	default void onFirstFrameRendered() {
	}

	default void onFrameDropped() {
	}
}
