package unnamed;

/**
 * One device of an Arlo account's device list (ArloCamera.fetchDevices); fetchedAt is when the
 * list was fetched, for the one-minute cache.
 */
public final class ArloDevice {
    public String name;
    public String deviceId;
    public String parentId;
    public String xCloudId;
    public String modelId;
    public String interfaceVersion;
    public String connectionState;
    public DeviceType type;
    public long fetchedAt;
}
