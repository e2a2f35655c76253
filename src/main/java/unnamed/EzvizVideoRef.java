package unnamed;

/**
 * One EZVIZ cloud recording: the device, the replay server and ticket, and the file to fetch.
 */
public final class EzvizVideoRef {
    public final String deviceSerial;
    /** Cloud playback ticket. */
    public final String token;
    /** Replay server as "host:port". */
    public final String host;
    public final int channelNo;
    public final String fileName;
    public final long startTime;
    /** Length in milliseconds. */
    public final int duration;
    public final int storageVersion;
    public final int videoType;
    public final long totalBytes;

    public EzvizVideoRef(String deviceSerial, String token, String host, int channelNo, String fileName,
                         long startTime, int duration, int storageVersion, int videoType, long totalBytes) {
        this.deviceSerial = deviceSerial;
        this.token = token;
        this.host = host;
        this.channelNo = channelNo;
        this.fileName = fileName;
        this.startTime = startTime;
        this.duration = duration;
        this.storageVersion = storageVersion;
        this.videoType = videoType;
        this.totalBytes = totalBytes;
    }
}
