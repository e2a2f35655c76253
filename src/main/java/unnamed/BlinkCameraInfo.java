package unnamed;

/**
 * One device of a Blink account as BlinkCloudCamera.fetchCameras reads it from the "homescreen"
 * reply: a camera or an owl (kind picks the live view and thumbnail endpoints).
 */
public final class BlinkCameraInfo {
    /** The two device lists of the homescreen reply. */
    public enum DeviceKind {
        Camera,
        Owl
    }

    public final DeviceKind kind;
    public String name;
    public long id;
    public long networkId;
    public String serial;
    public String firmwareVersion;
    public String thumbnail;
    public CameraStatus status;

    public BlinkCameraInfo(DeviceKind kind) {
        this.kind = kind;
    }
}
