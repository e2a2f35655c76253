package unnamed;

/**
 * A Tapo camera's basic device info (TapoClient.getDeviceInfo); each field is "" when the camera
 * leaves it out.
 */
public final class TapoDeviceInfo {
    public String devId;
    public String model;
    public String alias;
    public String hwVersion;
    public String swVersion;
    public String mac;
}
