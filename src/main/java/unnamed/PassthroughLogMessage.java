package unnamed;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * The debug line of one Tapo cloud passthrough request (PacketConsumer kind 2), built only when
 * debug logging is on: the client's prefix, the request method, the server and the device.
 */
public final class PassthroughLogMessage implements Function0<Object> {
    public final TapoCloudClient client;
    public final String method;
    public final String serverUrl;
    public final JSONObject device;
    public final boolean isIoT;

    public PassthroughLogMessage(TapoCloudClient client, String method, String serverUrl, JSONObject device, boolean isIoT) {
        this.client = client;
        this.method = method;
        this.serverUrl = serverUrl;
        this.device = device;
        this.isIoT = isIoT;
    }

    @Override
    public final Object invoke() {
        return client.logPrefix() + " Passthrough " + method + " to " + device.optString("deviceId")
                + " via " + serverUrl + (isIoT ? " (IoT)" : "");
    }
}
