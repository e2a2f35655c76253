/*
 * Listener with two no-argument callbacks, one for start and one for stop.
 */
package unnamed;

public interface CameraEventListener {
	void onStart();
	void onStop();
}
