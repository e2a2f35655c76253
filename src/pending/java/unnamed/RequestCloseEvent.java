/*
 * Request event asking for a specific active camera to be closed. toString names the camera.
 */
package unnamed;

public final class RequestCloseEvent extends BaseRequest {
    public final ActiveCameraStateMachine$ActiveCamera activeCamera;

    public RequestCloseEvent(ActiveCameraStateMachine$ActiveCamera activeCameraStateMachine$ActiveCamera) {
        activeCamera = activeCameraStateMachine$ActiveCamera;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestCloseEvent)) {
            return false;
        }
        // Two events are equal only when they refer to the very same camera instance. hashCode
        // still delegates to the camera's own hashCode.
        return activeCamera == ((RequestCloseEvent) obj).activeCamera;
    }

    @Override
    public int hashCode() {
        return activeCamera.hashCode();
    }

    @Override
    public String toString() {
        return "RequestClose(activeCamera=" + activeCamera + ")";
    }
}
