package unnamed;

/**
 * What IoTAccessManager tells the camera source that asked for a device: the device is
 * subscribed and can be played (onSuccess), the gateway registration failed, or the new access
 * token has little time left.
 */
public interface AppLinkCallback {
    void onSuccess();

    void onRegisterFailed();

    void onTokenExpired(long accessId, String accessToken);
}
