package unnamed;

/**
 * The Wyze camera's device record as the cloud device list gives it (readers:
 * WyzeProtocol, WyzeWebRtcSession, MotionSensorController, CameraSessionTask,
 * DispatchCallable, CameraLogMessage): the TUTK UID, product model, MAC (the cloud's device id),
 * the parent (base station) MAC, whether the camera / its parent wants the token handshake and
 * the tokens for it, battery state, and the local IP.
 */
public final class CameraCredentials {
    public String uid;
    public String model;
    public String mac;
    public String parentMac;
    public boolean secure;
    public boolean parentSecure;
    public String token;
    public String parentToken;
    public int batteryLevel;
    public boolean charging;
    public String ip;
}
