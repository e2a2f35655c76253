package unnamed;

/**
 * Arlo custom command run with the account session (ArloCamera.callWithSession): kind 1 is the
 * "Reboot" entry of the Arlo command list (CameraCommandSet kind 4, DispatchTask4 kind 2).
 * The code holds no Arlo reboot request, so the command fails plainly; DispatchTask4 logs the
 * failure as "Custom command 0 failed".
 */
public final class CameraTask implements Converter {
    public final ArloCamera camera;
    public final byte kind;

    public CameraTask(ArloCamera camera, byte kind) {
        this.camera = camera;
        this.kind = kind;
    }

    @Override
    public Object convert(Object session) {
        throw new IllegalStateException("Arlo reboot request is not in the code (camera " + camera.settings.serverUrl + ")");
    }
}
