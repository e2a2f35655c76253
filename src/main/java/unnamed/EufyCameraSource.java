package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Eufy camera reached through the Eufy cloud account (EufyCloudSource). The account half
 * (sign-in, verification, signed requests to the security-app host) is EufyMegaClient; this class
 * holds what EufyCloudSource asks of the camera itself.
 */
public final class EufyCameraSource {

    /** A camera as the account lists it. */
    public static final class Device {
        public final String deviceSerial;
        public final String key;
        public final String userId;
        public final String stationSerial;

        public Device(String deviceSerial, String key, String userId, String stationSerial) {
            this.deviceSerial = deviceSerial;
            this.key = key;
            this.userId = userId;
            this.stationSerial = stationSerial;
        }
    }

    public final Context context;
    /** Per-device state kept across sources (its readers touch it so this class is set up). */
    public static final HashMap deviceCache = new HashMap();

    /** Serial prefixes of the models this source supports; the list is not in the code. */
    public static final String[] supportedModelCodes = {};

    public final CameraSettings settings;
    public final int channel;
    public final ConnectionProtocol protocol;
    public final StageStatus stageStatus = new StageStatus();
    public final ArrayList<VideoDecoderListener> listeners = new ArrayList<>();
    public int batteryLevel = -1;
    public boolean lowBattery;
    public EufyMegaClient account;
    public String accountId = "";

    public EufyCameraSource(Context context, CameraSettings settings, int channel, ConnectionProtocol protocol) {
        this.context = context;
        this.settings = settings;
        this.channel = channel;
        this.protocol = protocol;
    }

    /** The account saved for this camera's maker; none means the user has to sign in. */
    public AccountCredentials loadAccount() throws IOException {
        AccountCredentials credentials = CameraAccountStore.getAccount(context, settings.manufacturer);
        if (credentials == null) {
            throw new EufyCloudNotLoggedInException("No Eufy account saved for " + settings.manufacturer);
        }
        accountId = credentials.username;
        return credentials;
    }

    /** Signs the account client in (a pending captcha or code surfaces as VerificationException). */
    public synchronized EufyMegaClient login(AccountCredentials credentials) throws IOException {
        EufyMegaClient client = account;
        if (client == null || !credentials.username.equals(client.email)) {
            // EufyMegaClient logs through ProtocolHandler kind 8, but the country and the session
            // store key it needs are not in the code.
            throw new IOException("Eufy account client set-up (country, session store key) is not in the code");
        }
        client.login("");
        return client;
    }

    public Device findDevice(EufyMegaClient client) throws IOException {
        throw new IOException("The Eufy device list request is not in the code (device " + settings.serverUrl + ")");
    }

    /** A request to the security-app host; answers the reply's data as org.json (array, object or string). */
    public Object postRequest(String path, JSONObject params) throws IOException {
        EufyMegaClient client = account;
        if (client == null) {
            throw new EufyCloudNotLoggedInException("Eufy login required");
        }
        JsonObject body = JsonParser.parseString(params.toString()).getAsJsonObject();
        JsonElement data = client.requestSecurity(path, body);
        try {
            if (data == null || data.isJsonNull()) {
                return null;
            }
            if (data.isJsonArray()) {
                return new JSONArray(data.toString());
            }
            if (data.isJsonObject()) {
                return new JSONObject(data.toString());
            }
            return data.getAsString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public String getRecordPath(JSONObject event) throws IOException {
        throw new IOException("Which field of an Eufy event holds its record path is not in the code");
    }

    public String getAccountId() {
        return accountId;
    }

    public String getPlaybackUrl(CloudEvent video) throws IOException {
        throw new IOException("The Eufy cloud playback address request is not in the code");
    }

    public ArrayList<CloudEvent> getCameraList() throws IOException {
        throw new IOException("The Eufy device list request is not in the code");
    }

    /** The live stream (P2P or RTMP) is not in the code, so listeners are only kept. */
    public void addListener(VideoDecoderListener listener) {
        listeners.add(listener);
    }

    public boolean isActive() {
        return false;
    }

    /** The live stream address; there is none without the live stream code. */
    public String describe() {
        return null;
    }

    /** The live stream's rate; 0 without a stream. */
    public float getValue() {
        return 0.0f;
    }

    public void enableP2pStream() throws IOException {
        throw new IOException("The Eufy P2P stream request is not in the code");
    }

    public void setStreamType(int type) throws IOException {
        throw new IOException("The Eufy stream type request is not in the code");
    }

    public void release() {
        listeners.clear();
    }
}
