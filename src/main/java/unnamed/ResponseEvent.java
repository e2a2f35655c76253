package unnamed;

/** One answer on the Wyze WebRTC data channel: its resource_id, error and payload (JSON text or null). */
public final class ResponseEvent {
    public final long resourceId;
    public final int errorCode;
    public final String errorDescription;
    public final String payload;

    public ResponseEvent(long resourceId, int errorCode, String errorDescription, String payload) {
        this.resourceId = resourceId;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.payload = payload;
    }
}
