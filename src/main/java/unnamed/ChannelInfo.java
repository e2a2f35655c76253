package unnamed;

/**
 * The stream parameters of one camera as the get_streams call returns them: the Agora channel to
 * join and how its media is encrypted (type 0 means none; key and salt are sealed with the access
 * token).
 */
public final class ChannelInfo {
    public final int protocol;
    public final int encryptionType;
    public final String channelName;
    public final String encryptionKey;
    public final String encryptionSalt;

    public ChannelInfo(int protocol, int encryptionType, String channelName, String encryptionKey, String encryptionSalt) {
        this.protocol = protocol;
        this.encryptionType = encryptionType;
        this.channelName = channelName;
        this.encryptionKey = encryptionKey;
        this.encryptionSalt = encryptionSalt;
    }
}
