package unnamed;

/** The "data" object of a successful Blue Iris login. */
public final class BlueIrisServerInfo {
    public final String systemName;
    public final String version;
    public final boolean admin;
    public final boolean ptz;
    public final boolean audio;
    public final boolean clips;
    public final boolean streamTimeLimit;
    public final boolean dio;

    public BlueIrisServerInfo(String systemName, String version, boolean admin, boolean ptz, boolean audio,
            boolean clips, boolean streamTimeLimit, boolean dio) {
        this.systemName = systemName;
        this.version = version;
        this.admin = admin;
        this.ptz = ptz;
        this.audio = audio;
        this.clips = clips;
        this.streamTimeLimit = streamTimeLimit;
        this.dio = dio;
    }
}
