package unnamed;

import org.json.JSONObject;

/**
 * A Tuya camera found in the signed-in account (CoroutineLambda kind 21): the login session, the
 * account's device whose id is the camera id, and the device's RTC configuration
 * (TuyaClient.fetchRtcConfig).
 */
public final class TuyaCameraLink {
    public final LoginSession loginSession;
    public final HomeDevice device;
    public final JSONObject rtcConfig;

    public TuyaCameraLink(LoginSession loginSession, HomeDevice device, JSONObject rtcConfig) {
        this.loginSession = loginSession;
        this.device = device;
        this.rtcConfig = rtcConfig;
    }
}
