package unnamed;

import java.util.List;

/**
 * What EzvizConfigParser gathers for one camera from the account's device pages: the device, its
 * P2P servers, the KMS secret and version, the addresses from CONNECTION, the encryption flag from
 * STATUS, two SWITCH flags and the status value.
 */
public final class CloudDeviceInfo {
    public final CloudDevice device;
    public final List<ServerInfo> p2pServers;
    public final String kmsSecret;
    public final int keyVersion;
    public final String wanIp;
    public final String netIp;
    public final int port;
    public final String localIp;
    public final boolean encrypted;
    public final Boolean sleepMode;
    public final Boolean audioEnabled;
    public final Integer wakeUpValue;
    /** The address the P2P setup names the device by: the WAN IP, or netIp when that is empty. */
    public final String primaryAddress;
    public final String fallbackAddress;

    public CloudDeviceInfo(CloudDevice device, List<ServerInfo> p2pServers, String kmsSecret, int keyVersion,
                           String wanIp, String netIp, int port, String localIp, boolean encrypted,
                           Boolean sleepMode, Boolean audioEnabled, Integer wakeUpValue) {
        this.device = device;
        this.p2pServers = p2pServers;
        this.kmsSecret = kmsSecret;
        this.keyVersion = keyVersion;
        this.wanIp = wanIp;
        this.netIp = netIp;
        this.port = port;
        this.localIp = localIp;
        this.encrypted = encrypted;
        this.sleepMode = sleepMode;
        this.audioEnabled = audioEnabled;
        this.wakeUpValue = wakeUpValue;
        this.primaryAddress = (wanIp == null || wanIp.isEmpty()) ? netIp : wanIp;
        this.fallbackAddress = netIp;
    }
}
