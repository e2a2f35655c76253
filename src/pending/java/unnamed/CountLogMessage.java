package unnamed;

import kotlin.jvm.functions.Function0;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lazily built log lines of the Tapo cloud account: kind 7 the number of videos found and
 * kind 23 the video list answer in short form (RecordingFetcher); kind 21 the account's cameras when
 * none matches this camera's settings alone (TapoCloudResolver).
 */
public final class CountLogMessage implements Function0<Object> {
    public final TapoCloudClient client;
    public final JSONArray videos;
    public final JSONObject response;
    public final byte kind;
    public final java.util.List devices;
    public final java.util.List matches;

    public CountLogMessage(TapoCloudClient client, java.util.List devices, java.util.List matches, byte kind) {
        this.client = client;
        this.videos = null;
        this.response = null;
        this.devices = devices;
        this.matches = matches;
        this.kind = kind;
    }

    public CountLogMessage(TapoCloudClient client, JSONArray videos, byte kind) {
        this(client, videos, null, kind);
    }

    public CountLogMessage(TapoCloudClient client, JSONArray videos, JSONObject response, byte kind) {
        this.client = client;
        this.videos = videos;
        this.response = response;
        this.devices = null;
        this.matches = null;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (this.kind == 21) {
            StringBuilder names = new StringBuilder();
            for (Object item : this.devices) {
                JSONObject device = (JSONObject) item;
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(device.optString("deviceId")).append(" '").append(AliasCodec.decode(device.optString("alias"))).append('\'');
            }
            return this.client.logPrefix() + " Tapo cloud cameras: " + this.devices.size() + ", matching: " + this.matches.size() + " (" + names + ")";
        }
        if (this.kind == 23) {
            return this.client.logPrefix() + " Tapo cloud video list: " + TapoJson.toShortString(this.response);
        }
        return this.client.logPrefix() + " Tapo cloud video list has " + this.videos.length() + " video(s)";
    }
}
