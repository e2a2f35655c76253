package unnamed;

/**
 * A Surveillance Station login: the web root the camera's CGI paths hang under and the camera's id
 * there. loginSynology makes it; the snapshot loop builds its URLs from it and logs out with it.
 */
public final class SynologySession {
    public final String rootPath;
    public final String cameraId;

    public SynologySession(String rootPath, String cameraId) {
        this.rootPath = rootPath;
        this.cameraId = cameraId;
    }
}
