/*
 * Single-method callback interface whose onEvent receives a CameraController.
 */
package unnamed;

public interface Listener2 {

    void onEvent(CameraController controller);
}
