package unnamed;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.dalralix.dvr.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A settings-transfer session on the relay, seen from the receiving device (ImportTransferTask):
 * opened on the relay, shown as a QR code of its URL with the passcode as the fragment (the
 * relay never sees the passcode), polled for the payload the sending device stores in it, and
 * ended. The relay's base URL is the "transfer_relay_url" setting.
 */
public final class TransferSession {
    public static final String RELAY_URL_KEY = "transfer_relay_url";
    static final OkHttpClient client = new OkHttpClient();

    /** Session URL on the relay. */
    public final String url;
    /** Passcode the user types on the sending device. */
    public final String code;
    private final long expiresInMs;

    private TransferSession(String url, String code, long expiresInMs) {
        this.url = url;
        this.code = code;
        this.expiresInMs = expiresInMs;
    }

    public static String relayUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(RELAY_URL_KEY, context.getString(R.string.transfer_relay_url));
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Opens a session on the relay. */
    public static TransferSession start(Context context) throws IOException {
        String base = relayUrl(context);
        Request request = new Request.Builder().url(base + "/transfer")
                .post(RequestBody.create(new byte[0], null)).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Relay answered " + response.code());
            }
            JSONObject json = new JSONObject(body.string());
            String code = String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000));
            return new TransferSession(base + "/transfer/" + json.getString("id"), code, json.getLong("expiresInMs"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Text of the QR code: the session URL the sending device opens, with the passcode. */
    public String qrText() {
        return url + "#" + code;
    }

    public long timeoutMillis() {
        return expiresInMs;
    }

    /** The payload stored by the sending device, or null while there is none yet. */
    public byte[] poll() throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (response.code() == 204) {
                return null;
            }
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Relay answered " + response.code());
            }
            return body.bytes();
        }
    }

    /** Ends the session on the relay. */
    public void close() throws IOException {
        Request request = new Request.Builder().url(url).delete().build();
        client.newCall(request).execute().close();
    }
}
