package unnamed;

/**
 * A FOSCAM HD camera's device information, as IpCameraStream reads it from the camera's getDevInfo
 * answer and shows it as the camera's status text.
 */
public final class FoscamDeviceInfo {
    public String productName;
    public String devName;
    public String firmwareVer;
    public String hardwareVer;
    public String serialNo;
    public String mac;
}
