package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dalralix.dvr.conn.HttpHeader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * A connection to a camera: its streams (and socket, for raw ones), and after a request the HTTP
 * status and the response body in inputStream. GeometryUtils.createConnection gives the request
 * kind (DefaultTimeoutConnection or TimedRequest); IpCameraStream fills a plain one with its socket's streams.
 * A request sends the camera's cookies, answers a Basic or Digest challenge with the user name and
 * password, and leaves statusCode 0 when the camera can't be reached. close() ends it.
 */
public class StreamConnection {
    public Socket socket;
    public int port;
    public boolean local;
    public InputStream inputStream;
    public OutputStream outputStream;
    public int statusCode;

    /** Connect and read timeout in ms (0: the defaults below). */
    public final int timeoutMs;
    /** Accept any certificate and host name over https (cameras have self-signed ones). */
    public final boolean ignoreCertificate;
    public volatile HttpURLConnection connection;

    public StreamConnection() {
        this(0, false);
    }

    public StreamConnection(int timeoutMs, boolean ignoreCertificate) {
        this.timeoutMs = timeoutMs;
        this.ignoreCertificate = ignoreCertificate;
    }

    public void get(Context context, String url, String username, String password, String userAgent, List cookies, short authType) {
        request(url, "GET", null, userAgent, null, username, password, null, cookies);
    }

    public void post(Context context, String url, String contentType, String username, String password, String userAgent,
                     String body, List cookies, short authType) {
        request(url, "POST", contentType, userAgent, null, username, password, body == null ? "" : body, cookies);
    }

    public void put(Context context, String url, String contentType, String username, String password, String userAgent,
                    String body, List cookies, short authType) {
        request(url, "PUT", contentType, userAgent, null, username, password, body == null ? "" : body, cookies);
    }

    public void post(Context context, String url, String username, String password, List headers, String body,
                     List cookies, short authType) {
        request(url, "POST", null, null, headers, username, password, body == null ? "" : body, cookies);
    }

    public void put(Context context, String url, String username, String password, List headers, String body,
                    List cookies, short authType) {
        request(url, "PUT", null, null, headers, username, password, body == null ? "" : body, cookies);
    }

    private void request(String url, String method, String contentType, String userAgent, List headers,
                         String username, String password, String body, List cookies) {
        close();
        this.statusCode = 0;
        try {
            HttpURLConnection conn = open(url, method, contentType, userAgent, headers, cookies, body, null);
            int code = conn.getResponseCode();
            String challenge = conn.getHeaderField("WWW-Authenticate");
            if (code == 401 && challenge != null && !TextUtils.isEmpty(username)) {
                String user = username;
                String pass = password == null ? "" : password;
                String authorization;
                if (challenge.regionMatches(true, 0, "Digest", 0, 6)) {
                    authorization = digestAuthorization(challenge, method, new URL(url).getFile(), user, pass);
                } else {
                    authorization = "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                }
                conn.disconnect();
                conn = open(url, method, contentType, userAgent, headers, cookies, body, authorization);
                code = conn.getResponseCode();
            }
            this.statusCode = code;
            this.inputStream = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        } catch (IOException e) {
            close();
        }
    }

    private HttpURLConnection open(String url, String method, String contentType, String userAgent, List headers,
                                   List cookies, String body, String authorization) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        this.connection = conn;
        if (this.ignoreCertificate && conn instanceof HttpsURLConnection) {
            trustAll((HttpsURLConnection) conn);
        }
        conn.setConnectTimeout(this.timeoutMs > 0 ? this.timeoutMs : 10000);
        conn.setReadTimeout(this.timeoutMs > 0 ? this.timeoutMs : 15000);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestMethod(method);
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        if (headers != null) {
            for (Object h : headers) {
                conn.setRequestProperty(((HttpHeader) h).name, ((HttpHeader) h).value);
            }
        }
        if (cookies != null && !cookies.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            synchronized (cookies) {
                for (Object c : cookies) {
                    if (sb.length() > 0) {
                        sb.append("; ");
                    }
                    sb.append(c instanceof HttpCookie ? SocketUtils.cookieToString((HttpCookie) c) : String.valueOf(c));
                }
            }
            conn.setRequestProperty("Cookie", sb.toString());
        }
        if (authorization != null) {
            conn.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.flush();
        }
        return conn;
    }

    private static final Pattern CHALLENGE_PARAM = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");

    /** The Authorization value answering a Digest challenge (RFC 2617, MD5, qop "auth" or none). */
    static String digestAuthorization(String challenge, String method, String uri, String username, String password) {
        Map<String, String> p = new HashMap<>();
        Matcher m = CHALLENGE_PARAM.matcher(challenge.substring(6));
        while (m.find()) {
            p.put(m.group(1).toLowerCase(Locale.US), m.group(2) != null ? m.group(2) : m.group(3));
        }
        String realm = p.get("realm");
        String nonce = p.get("nonce");
        String qop = p.get("qop");
        String ha1 = md5Hex(username + ":" + realm + ":" + password);
        String ha2 = md5Hex(method + ":" + uri);
        StringBuilder sb = new StringBuilder("Digest username=\"").append(username)
                .append("\", realm=\"").append(realm)
                .append("\", nonce=\"").append(nonce)
                .append("\", uri=\"").append(uri).append("\"");
        if (qop != null) {
            String cnonce = Long.toHexString(new SecureRandom().nextLong());
            String nc = "00000001";
            sb.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append("\"")
                    .append(", response=\"").append(md5Hex(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2)).append("\"");
        } else {
            sb.append(", response=\"").append(md5Hex(ha1 + ":" + nonce + ":" + ha2)).append("\"");
        }
        if (p.get("opaque") != null) {
            sb.append(", opaque=\"").append(p.get("opaque")).append("\"");
        }
        if (p.get("algorithm") != null) {
            sb.append(", algorithm=").append(p.get("algorithm"));
        }
        return sb.toString();
    }

    private static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void trustAll(HttpsURLConnection conn) {
        try {
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            conn.setSSLSocketFactory(ssl.getSocketFactory());
            conn.setHostnameVerifier((host, session) -> true);
        } catch (Exception ignored) {
        }
    }

    /** Ends the connection: its streams, socket and HTTP connection. Safe from another thread. */
    public void close() {
        SocketUtils.closeQuietly(this.inputStream);
        SocketUtils.closeQuietly(this.outputStream);
        SocketUtils.closeQuietly(this.socket);
        HttpURLConnection conn = this.connection;
        if (conn != null) {
            conn.disconnect();
        }
        this.connection = null;
    }
}
