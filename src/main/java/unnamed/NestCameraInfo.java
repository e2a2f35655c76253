package unnamed;

/** A Nest camera of the SDM device list: short id, resource name, display name, type, stream protocols. */
public final class NestCameraInfo {
    public final String id;
    public final String name;
    public final String displayName;
    public final String type;
    public final boolean webRtc;
    public final boolean rtsp;

    public NestCameraInfo(String id, String name, String displayName, String type, boolean webRtc, boolean rtsp) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.type = type;
        this.webRtc = webRtc;
        this.rtsp = rtsp;
    }
}
