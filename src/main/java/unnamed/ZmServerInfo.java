package unnamed;

/**
 * What ZmCameraBase knows of its ZoneMinder server: the versions describe() shows, the server's
 * monitor ids (channel n is monitor monitorIds[n - 1] on 1.32+ servers), whether requests carry the
 * user and password, and the auth hash they carry. The code that reads these from the server is
 * not in the sources; until something fills them, requests go out with the plain channel number
 * and no credentials or hash.
 */
public final class ZmServerInfo {
    public String zmVersion;
    public String apiVersion;
    public int[] monitorIds;
    public boolean sendCredentials;
    public String authHash;
}
