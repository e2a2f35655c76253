package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in: the app identity TuyaClient signs and addresses its gateway requests with (key seed,
 * client id, signing key, URL template, API names). The app's own Tuya values are not in the code,
 * so DEFAULT holds none: its requests carry empty values and fail at the gateway URL (an empty
 * template), on the failure path TuyaClient's callers already handle.
 */
public final class TuyaConfig {
    public static final TuyaConfig DEFAULT = new TuyaConfig("", "", "", "", "", "", "", "", new byte[0], "", "", "", "",
            "", "", Collections.emptyMap());

    public final String appName;
    public final String keySeed;
    public final String clientId;
    public final String lang;
    public final String appVersion;
    public final String ttid;
    public final String sdkVersion;
    public final String chKey;
    public final byte[] signingKey;
    public final String urlTemplate;
    public final String keyApi;
    public final String loginApi;
    public final String deviceListApi;
    public final String deviceListVersion;
    public final String options;
    public final Map extraParams;

    public TuyaConfig(String appName, String keySeed, String clientId, String lang, String appVersion, String ttid,
            String sdkVersion, String chKey, byte[] signingKey, String urlTemplate, String keyApi, String loginApi,
            String deviceListApi, String deviceListVersion, String options, Map extraParams) {
        this.appName = appName;
        this.keySeed = keySeed;
        this.clientId = clientId;
        this.lang = lang;
        this.appVersion = appVersion;
        this.ttid = ttid;
        this.sdkVersion = sdkVersion;
        this.chKey = chKey;
        this.signingKey = signingKey;
        this.urlTemplate = urlTemplate;
        this.keyApi = keyApi;
        this.loginApi = loginApi;
        this.deviceListApi = deviceListApi;
        this.deviceListVersion = deviceListVersion;
        this.options = options;
        this.extraParams = extraParams;
    }
}
