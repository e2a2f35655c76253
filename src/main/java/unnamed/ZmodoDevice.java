package unnamed;

/** One camera of a Zmodo account's device list (ZmodoCloudCamera.fetchCameras). */
public final class ZmodoDevice {
    public final String uid;
    public final String serial;
    public final String displayName;
    public final boolean online;
    public final int deviceType;
    public final String capacities;
    public final String productId;
    public final String firmware;
    public final String aesKey;

    public ZmodoDevice(String uid, String serial, String displayName, boolean online, int deviceType,
            String capacities, String productId, String firmware, String aesKey) {
        this.uid = uid;
        this.serial = serial;
        this.displayName = displayName;
        this.online = online;
        this.deviceType = deviceType;
        this.capacities = capacities;
        this.productId = productId;
        this.firmware = firmware;
        this.aesKey = aesKey;
    }
}
