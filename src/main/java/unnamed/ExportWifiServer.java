package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The sending device's side of a settings-transfer session (ExportCameraSettingsActivity): the
 * session URL scanned from the receiving device's QR code, into which the payload is stored on
 * the relay (see TransferSession).
 */
public final class ExportWifiServer implements Closeable {
    /** Session URL on the relay (the scanned text without the passcode). */
    public final String url;
    /** Passcode carried by the scanned text, or null when it has none. */
    public final String passcode;
    private final OkHttpClient client = TransferSession.client.newBuilder().build();

    public ExportWifiServer(String scannedUrl) {
        int hash = scannedUrl.indexOf('#');
        this.url = hash < 0 ? scannedUrl : scannedUrl.substring(0, hash);
        this.passcode = hash < 0 ? null : scannedUrl.substring(hash + 1);
    }

    /** Stores the payload in the session for the receiving device. */
    public void send(byte[] payload) throws IOException {
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(payload, MediaType.get("application/json"))).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Relay answered " + response.code());
            }
        }
    }

    @Override
    public void close() {
        client.dispatcher().cancelAll();
        client.connectionPool().evictAll();
    }
}
