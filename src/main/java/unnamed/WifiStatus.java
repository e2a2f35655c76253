package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The log line of a Tuya gateway request about to be sent (TuyaClient.sendRequest, kind 14): the API,
 * its version, the client's region and whether a signed-in session goes with it.
 */
public final class WifiStatus implements Function0<Object> {
    public final String api;
    public final String version;
    public final TuyaClient client;
    public final LoginSession session;
    public final byte kind;

    public WifiStatus(String api, String version, TuyaClient client, LoginSession session, byte kind) {
        this.api = api;
        this.version = version;
        this.client = client;
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return "[Tuya] Gateway request: api=" + this.api + " v" + this.version + " region=" + this.client.region
                + (this.session != null ? " (signed in)" : "");
    }
}
