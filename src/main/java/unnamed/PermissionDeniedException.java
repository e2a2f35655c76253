package unnamed;

/** The app may not use the phone's camera: the CAMERA permission is not granted (CameraController2.open). */
public final class PermissionDeniedException extends Exception {
    public PermissionDeniedException() {
        super("Camera permission not granted");
    }
}
