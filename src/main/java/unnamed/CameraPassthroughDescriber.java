/*
 * Builds a one-line log message for a camera passthrough call. It combines the device's log
 * prefix, the command and server URL with the device status, model, whether a v2 app server is
 * used, and the transport name. The status and model come from the stored JSON response.
 */
package unnamed;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class CameraPassthroughDescriber implements Supplier2 {
    public final String command;
    public final boolean iotTransport;
    public final TapoCloudClient device;
    public final String serverUrl;
    public final JSONObject response;

    public CameraPassthroughDescriber(TapoCloudClient device, String command, String serverUrl, JSONObject response, boolean iotTransport) {
        this.device = device;
        this.command = command;
        this.serverUrl = serverUrl;
        this.response = response;
        this.iotTransport = iotTransport;
    }

    @Override
    public final Object invoke() {
        String prefix = this.device.logPrefix();
        // optInt yields -1 when "status" is absent or not a number, so -1 in the log means no
        // usable status.
        int deviceStatus = this.response.optInt("status", -1);
        String model = this.response.optString("deviceModel");
        String appServerV2 = this.response.optString("appServerUrlV2");
        // usingV2 is true only when appServerUrlV2 holds non-whitespace text; a missing key gives
        // an empty string from optString, which logs false.
        boolean usingV2 = !StringsKt.isBlank(appServerV2);
        String transport = this.iotTransport ? "IoT" : "legacy";
        StringBuilder stringBuilder = Strings.buildMessage(prefix, " Camera passthrough: command=", this.command, ", server=", this.serverUrl);
        Strings.appendFields(stringBuilder, ", deviceStatus=", deviceStatus, ", model=", model);
        return stringBuilder.append(", usingV2=").append(usingV2).append(", transport=").append(transport).toString();
    }
}
