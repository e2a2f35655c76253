package unnamed;

import java.util.List;

/**
 * What one EZVIZ P2P attempt needs, as EzvizSessionThread.connectP2p gathers it: the device serial,
 * the device's address and SRT port, the P2P servers, the 32-byte P2P key, the KMS prefix, the key
 * version, salt index and version, the user id, the channel and the stream type (1 main, 2 sub).
 */
public final class EzvizP2pConfig {
    public final String serial;
    public final String address;
    public final int port;
    public final List<ServerInfo> servers;
    public final byte[] p2pKey;
    public final byte[] kmsPrefix;
    public final int keyVersion;
    public final int saltIndex;
    public final int version;
    public final String userId;
    public final int channel;
    public final int streamType;

    public EzvizP2pConfig(String serial, String address, int port, List<ServerInfo> servers, byte[] p2pKey,
                          byte[] kmsPrefix, int keyVersion, int saltIndex, int version, String userId,
                          int channel, int streamType) {
        this.serial = serial;
        this.address = address;
        this.port = port;
        this.servers = servers;
        this.p2pKey = p2pKey;
        this.kmsPrefix = kmsPrefix;
        this.keyVersion = keyVersion;
        this.saltIndex = saltIndex;
        this.version = version;
        this.userId = userId;
        this.channel = channel;
        this.streamType = streamType;
    }
}
