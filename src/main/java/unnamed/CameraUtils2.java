package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dalralix.dvr.activity.ScannerActivity;

/**
 * Camera helpers (screens' part). Other roles callers give this name (the Yi cloud helpers:
 * getRegion, signParams, buildRegionUrl, requestWithHeaders, checkYiServiceResult, decryptInPlace,
 * hmacSha1Base64) belong to the vendor parts; TypeParameter extends it in another role.
 */
public class CameraUtils2 {

    /**
     * Opens the camera scanner. A non-null tag goes along as the TAG extra, so the cameras the
     * scan adds get that tag (ScannerFragment reads it from its arguments).
     */
    public static void startScannerActivity(Context context, String tag) {
        Intent intent = new Intent(context, ScannerActivity.class);
        if (tag != null) {
            intent.putExtra("com.dalralix.dvr.intent.extra.TAG", tag);
        }
        context.startActivity(intent);
    }

    /** The ports a LAN scan tries on a host that answered: the usual camera web ports. */
    public static final int[] commonPorts = {80, 8080, 81, 88, 8081};

    /** The first of ports that accepts a TCP connection within 500 ms, or -1. */
    public static int findOpenPort(int[] ports, java.net.InetAddress address) {
        for (int port : ports) {
            try (java.net.Socket socket = new java.net.Socket()) {
                socket.connect(new java.net.InetSocketAddress(address, port), 500);
                return port;
            } catch (java.io.IOException ignored) {
            }
        }
        return -1;
    }

    /** Base64 (no line breaks) of the HMAC-SHA1 of data under key, both as UTF-8 (Yi login). */
    public static String hmacSha1Base64(String key, String data) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal(data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(digest, android.util.Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Tapo TPAP (secure local session) helpers, TapoClient's and TapoCloudSession's. The headers of
     * every request to the camera's HTTPS port, as TapoClient.postJson sends them; accept is the
     * body type wanted back.
     */
    public static void setCommonHeaders(okhttp3.Request.Builder builder, String host, String accept) {
        String hostWithPort = host.concat(":443");
        builder.header("Host", hostWithPort);
        builder.header("Referer", "https://".concat(hostWithPort));
        builder.header("Accept", accept);
        builder.header("User-Agent", "Tapo CameraClient Android");
        builder.header("Connection", "keep-alive");
        builder.header("requestByApp", "true");
    }

    /** POSTs a JSON request to the camera's login address (https://host:443/) and parses the answer. */
    public static org.json.JSONObject postJson(okhttp3.OkHttpClient client, String host, org.json.JSONObject request) throws TpapException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url("https://" + host + ":443/");
        builder.post(okhttp3.RequestBody.create(request.toString(), okhttp3.MediaType.parse("application/json; charset=UTF-8")));
        setCommonHeaders(builder, host, "application/json");
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (text.length() == 0) {
                throw new TpapException(null, "HTTP " + response.code() + ", empty body");
            }
            return new org.json.JSONObject(text);
        } catch (TpapException e) {
            throw e;
        } catch (java.io.IOException | org.json.JSONException e) {
            TpapException failure = new TpapException(null, String.valueOf(e.getMessage()));
            failure.initCause(e);
            throw failure;
        }
    }

    /**
     * Asks the camera for its TPAP login parameters (login, sub_method "discover"). Returns the
     * answer's result, or null when the camera gives none (no TPAP) or cannot be asked; log, when
     * given, gets the camera's whole answer (TapoClient's logs a summary of it).
     */
    public static org.json.JSONObject discoverTpapParams(okhttp3.OkHttpClient client, String host, Converter log) {
        try {
            org.json.JSONObject request = new org.json.JSONObject();
            request.put("method", "login");
            request.put("params", new org.json.JSONObject().put("sub_method", "discover"));
            org.json.JSONObject answer = postJson(client, host, request);
            if (log != null) {
                log.convert(answer);
            }
            return answer.optJSONObject("result");
        } catch (TpapException | org.json.JSONException e) {
            return null;
        }
    }

    /**
     * Decrypts an encrypted Yi camera's frame in place with the given key (YiCameraStream,
     * TutkCameraSession). The cipher is not in the code, so it fails plainly.
     */
    public static void decryptInPlace(String key, byte[] data) {
        throw new UnsupportedOperationException("Yi frame decryption is not available: its cipher is not in the code");
    }
}
