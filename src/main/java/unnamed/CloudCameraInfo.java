package unnamed;

/**
 * A camera of a Xiaomi cloud account, as the device list of one region gives it (CloudLoginRequest.listDevices):
 * device id, name, model, MAC and LAN address, whether the cloud reports it online, and the region it was found in.
 */
public final class CloudCameraInfo {
    public final String did;
    public final String name;
    public final String model;
    public final String mac;
    public final String localIp;
    public final boolean online;
    public final String region;

    public CloudCameraInfo(String did, String name, String model, String mac, String localIp, boolean online, String region) {
        this.did = did;
        this.name = name;
        this.model = model;
        this.mac = mac;
        this.localIp = localIp;
        this.online = online;
        this.region = region;
    }
}
