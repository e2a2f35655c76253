package unnamed;

/**
 * What a Yi camera's TUTK session needs from the Yi cloud's device record (YiCameraStream,
 * TutkCameraSession): the TUTK uid, the user name the session logs in with,
 * whether the camera encrypts its media and commands, the device type (type 2
 * has no status request), the byte order of the camera's command fields, and the PPPP
 * server string and licence key CameraSessionThread connects with.
 * The cloud record that fills it is not in the sources.
 */
public final class YiCredentials {
    public final String uid;
    public final String username;
    public final boolean encrypted;
    public final int deviceType;
    public final boolean littleEndian;
    public final String serverString;
    public final String licenseKey;

    public YiCredentials(String uid, String username, boolean encrypted, int deviceType, boolean littleEndian,
            String serverString, String licenseKey) {
        this.uid = uid;
        this.username = username;
        this.encrypted = encrypted;
        this.deviceType = deviceType;
        this.littleEndian = littleEndian;
        this.serverString = serverString;
        this.licenseKey = licenseKey;
    }

    public boolean isLittleEndian() {
        return littleEndian;
    }
}
