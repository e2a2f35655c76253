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
}
