package unnamed;

/** A Raltara app key pair of one camera model: the app id sent with requests and its access key. */
public final class AppKeyPair {
    public final String appId;
    public final String key;

    public AppKeyPair(String appId, String key) {
        this.appId = appId;
        this.key = key;
    }
}
