package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The ONVIF SOAP calls: every ONVIF service request (device, media, PTZ, imaging, search, replay) goes through
 * {@link #sendRequest}. Requests carry a WS-Security UsernameToken (password digest) when the camera has a user name;
 * the token's creation time follows the camera's clock, whose offset is kept per device in {@link #responseCache}
 * (dropped by OnvifHelper after it sets the camera's time).
 */
public final class OnvifHttp {
    /** Camera clock minus phone clock (ms), by {@link #cacheKey} of the device service. */
    public static final ConcurrentHashMap<String, Long> responseCache = new ConcurrentHashMap<>();

    private static final MediaType SOAP = MediaType.parse("application/soap+xml; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String DEVICE_SERVICE = "/onvif/device_service";

    private OnvifHttp() {
    }

    /** The cache key of one service path of the camera as the app reaches it (host, HTTP port). */
    public static String cacheKey(Context context, CameraSettings cameraSettings, String path) {
        return CameraSettings.getHost(context, cameraSettings) + ":" + CameraSettings.getHttpPort(context, cameraSettings) + path;
    }

    /**
     * Posts one SOAP request. url is a full service address (XAddr) or a path on the camera's HTTP port. Returns the
     * response text (also for SOAP faults), or null when the camera cannot be reached.
     */
    public static String sendRequest(Context context, CameraSettings cameraSettings, String url, String action, String body, int timeoutMs) {
        String address = url;
        if (address == null || address.startsWith("/")) {
            address = "http://" + CameraSettings.getHost(context, cameraSettings) + ":" + CameraSettings.getHttpPort(context, cameraSettings) + (address == null ? DEVICE_SERVICE : address);
        }
        String header = "";
        String user = cameraSettings.username;
        if (user != null && user.length() != 0) {
            header = securityHeader(user, cameraSettings.password, new Date(System.currentTimeMillis() + clockOffset(context, cameraSettings, timeoutMs)));
        }
        return post(address, action, envelope(header, body), timeoutMs);
    }

    /** Escapes the five XML special characters. */
    public static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The XAddr of a capability section ("...<tt:XAddr>http://...</tt:XAddr>..."), or null. */
    public static String extractXAddr(String section) {
        String addr = IntParser2.between(section, "XAddr>", "<", 0);
        return addr == null || addr.length() == 0 ? null : addr.trim();
    }

    /**
     * Cameras report their own (often LAN) address in service, stream and snapshot URIs: the host is replaced by the
     * one the app reaches the camera at. With setPort the port is replaced too, by the configured RTSP port for rtsp
     * URIs and the HTTP port otherwise.
     */
    public static String fixUri(Context context, CameraSettings cameraSettings, String uri, boolean setPort) {
        try {
            URI u = new URI(uri.trim());
            if (u.getHost() == null) {
                return uri;
            }
            int port = u.getPort();
            if (setPort) {
                port = "rtsp".equalsIgnoreCase(u.getScheme()) ? CameraSettings.getRtspPort(context, cameraSettings) : CameraSettings.getHttpPort(context, cameraSettings);
            }
            return new URI(u.getScheme(), u.getRawUserInfo(), CameraSettings.getHost(context, cameraSettings), port, u.getRawPath(), u.getRawQuery(), u.getRawFragment()).toString();
        } catch (URISyntaxException e) {
            return uri;
        }
    }

    /** xs:dateTime in UTC, as the search service takes it. */
    public static String formatIsoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Reads a GetSystemDateAndTime block (tag = "UTCDateTime" or "LocalDateTime": Date Year/Month/Day, Time
     * Hour/Minute/Second) as milliseconds, the fields taken as UTC. null when a field is missing.
     */
    public static Long findTimestamp(String response, String tag) {
        String block = IntParser2.between(response, tag + ">", tag + ">", 0);
        if (block == null) {
            return null;
        }
        String[] names = {"Year", "Month", "Day", "Hour", "Minute", "Second"};
        int[] values = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            String value = IntParser2.between(block, names[i] + ">", "<", 0);
            if (value == null) {
                return null;
            }
            try {
                values[i] = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return calendar.getTimeInMillis();
    }

    /** The camera's clock offset, read once per device with an unauthenticated GetSystemDateAndTime. */
    private static long clockOffset(Context context, CameraSettings cameraSettings, int timeoutMs) {
        String key = cacheKey(context, cameraSettings, DEVICE_SERVICE);
        Long offset = responseCache.get(key);
        if (offset != null) {
            return offset;
        }
        long sent = System.currentTimeMillis();
        String url = "http://" + CameraSettings.getHost(context, cameraSettings) + ":" + CameraSettings.getHttpPort(context, cameraSettings) + DEVICE_SERVICE;
        String response = post(url, "http://www.onvif.org/ver10/device/wsdl/GetSystemDateAndTime", envelope("", "<GetSystemDateAndTime xmlns=\"http://www.onvif.org/ver10/device/wsdl\"/>"), timeoutMs);
        Long cameraUtc = findTimestamp(response, "UTCDateTime");
        if (cameraUtc == null) {
            return 0;
        }
        long value = cameraUtc - (sent + System.currentTimeMillis()) / 2;
        responseCache.put(key, value);
        return value;
    }

    private static String envelope(String header, String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\"><s:Header>" + header
                + "</s:Header><s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + body + "</s:Body></s:Envelope>";
    }

    /** WS-Security UsernameToken: Base64(SHA-1(nonce + created + password)). */
    private static String securityHeader(String user, String password, Date created) {
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        String time = formatIsoDate(created);
        String digest;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(nonce);
            sha1.update(time.getBytes(StandardCharsets.UTF_8));
            sha1.update((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
            digest = Base64.getEncoder().encodeToString(sha1.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return "<Security s:mustUnderstand=\"1\" xmlns=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"><UsernameToken><Username>"
                + escapeXml(user) + "</Username><Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest\">"
                + digest + "</Password><Nonce EncodingType=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary\">"
                + Base64.getEncoder().encodeToString(nonce) + "</Nonce><Created xmlns=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">"
                + time + "</Created></UsernameToken></Security>";
    }

    private static String post(String url, String action, String xml, int timeoutMs) {
        OkHttpClient client = CLIENT.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        // The body's media type becomes the Content-Type header, so the SOAP action goes in it.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(xml, MediaType.parse(SOAP + "; action=\"" + action + "\""))).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            return body == null ? null : body.string();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
