package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;
import android.util.Base64;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

/**
 * Socket and plain-HTTP helpers for camera connections: connecting, reading exact byte counts and
 * header blocks, connectivity checks, and text requests to a camera with its credentials.
 */
public final class SocketUtils {

    /** An IPv4 address in dotted form. */
    public static final Pattern PATTERN = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
    public static final Pattern pattern = PATTERN;
    /** An IPv6 literal: two or more colons between hex digits. */
    public static final Pattern ipv6Pattern = Pattern.compile("^\\[?[0-9a-fA-F]*:[0-9a-fA-F:.]*:[0-9a-fA-F.%\\w]*\\]?$");

    private SocketUtils() {
    }

    // ---- sockets ----

    public static Socket connect(int port, int timeoutMs, String host) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
            socket.setSoTimeout(timeoutMs);
        } catch (IOException e) {
            closeQuietly(socket);
            throw e;
        }
        return socket;
    }

    public static Socket createSocket(int port, int timeoutMs, String host) throws IOException {
        return connect(port, timeoutMs, host);
    }

    public static Socket openSocket(int port, int timeoutMs, String host) throws IOException {
        return connect(port, timeoutMs, host);
    }

    /**
     * A TLS socket (rtsps) to host:port. Any certificate is accepted: cameras use self-signed ones,
     * as StreamConnection accepts them over https.
     */
    public static Socket openSecureSocket(int port, int timeoutMs, String host) throws IOException {
        Socket plain = connect(port, timeoutMs, host);
        try {
            javax.net.ssl.SSLContext ssl = javax.net.ssl.SSLContext.getInstance("TLS");
            ssl.init(null, new javax.net.ssl.TrustManager[]{new javax.net.ssl.X509TrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new java.security.cert.X509Certificate[0];
                }
            }}, null);
            javax.net.ssl.SSLSocket socket = (javax.net.ssl.SSLSocket) ssl.getSocketFactory().createSocket(plain, host, port, true);
            socket.startHandshake();
            return socket;
        } catch (java.security.GeneralSecurityException e) {
            closeQuietly(plain);
            throw new IOException(e);
        } catch (IOException e) {
            closeQuietly(plain);
            throw e;
        }
    }

    /** True when a TCP connection to host:port succeeds within the timeout. */
    public static boolean canConnect(int port, int timeoutMs, String host) {
        if (TextUtils.isEmpty(host) || port <= 0) {
            return false;
        }
        try {
            connect(port, timeoutMs, host).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeSocket(Closeable socket) {
        closeQuietly(socket);
    }

    public static void closeSilently(Closeable socket) {
        closeQuietly(socket);
    }

    // ---- reading ----

    /** Reads until len bytes are in or the stream ends; returns the count read. */
    public static int readFully(InputStream in, byte[] buffer, int offset, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buffer, offset + total, len - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    /** One line ended by LF (a CR before it is dropped); null at the end of the stream. */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream(128);
        int c;
        boolean any = false;
        while ((c = in.read()) != -1) {
            any = true;
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (!any) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    public static String readStatusLine(InputStream in) throws IOException {
        return readLine(in);
    }

    /** The lines of a header block, status line first, up to the blank line. */
    public static ArrayList<String> readHeaders(InputStream in) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    /** The header block as text, lines joined by CRLF. */
    public static String readResponseHeaders(InputStream in) throws IOException {
        return TextUtils.join("\r\n", readHeaders(in));
    }

    /** The status code of a status line ("HTTP/1.1 200 OK") or of a header block's first line; -1 if none. */
    public static int parseStatusCode(String statusLine) {
        if (statusLine == null) {
            return -1;
        }
        int eol = statusLine.indexOf('\r');
        if (eol < 0) {
            eol = statusLine.indexOf('\n');
        }
        String first = eol < 0 ? statusLine : statusLine.substring(0, eol);
        String[] parts = first.trim().split(" +");
        if (parts.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int parseStatusCode(List<String> headers) {
        return headers == null || headers.isEmpty() ? -1 : parseStatusCode(headers.get(0));
    }

    public static int getStatusCode(List<String> headers) {
        return parseStatusCode(headers);
    }

    public static int readStatusCode(List<String> headers) {
        return parseStatusCode(headers);
    }

    /** The Content-Length header's value; -1 when absent or not a number. */
    public static int getContentLength(List<String> headers) {
        for (String line : headers) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                try {
                    return Integer.parseInt(line.substring(colon + 1).trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /** The stream's text (UTF-8) up to its end. */
    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String readString(InputStream in) throws IOException {
        return readAll(in);
    }

    public static String readStream(InputStream in) throws IOException {
        return readAll(in);
    }

    /** At most maxBytes of the stream's text (UTF-8). */
    public static String readBody(InputStream in, int maxBytes) throws IOException {
        byte[] buffer = new byte[maxBytes];
        int n = readFully(in, buffer, 0, maxBytes);
        return new String(buffer, 0, n, StandardCharsets.UTF_8);
    }

    // ---- connectivity ----

    private static NetworkCapabilities activeCapabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    public static boolean isConnected(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /** True on Wi-Fi or Ethernet, where cameras on the local network can be reached. */
    public static boolean isLanAvailable(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    public static boolean isOnWifi(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isLocalNetwork(Context context) {
        return isLanAvailable(context);
    }

    /** Throws NoNetworkException when the device has no network connection. */
    public static void checkNetwork(Context context) {
        if (!isConnected(context)) {
            throw new NoNetworkException("No network connection");
        }
    }

    public static void ensureNetwork(Context context) {
        checkNetwork(context);
    }

    public static void ensureNetworkAvailable(Context context) {
        checkNetwork(context);
    }

    public static void requireNetwork(Context context) {
        checkNetwork(context);
    }

    public static void waitForNetwork(Context context) {
        checkNetwork(context);
    }

    public static void checkConnectivity(Context context) {
        checkNetwork(context);
    }

    public static void prepare(Context context) {
        checkNetwork(context);
    }

    public static void prepareNetwork(Context context) {
        checkNetwork(context);
    }

    public static void initialize(Context context) {
        checkNetwork(context);
    }

    public static void load(Context context) {
        checkNetwork(context);
    }

    // ---- addresses ----

    /** A host name or address that can be connected to: not empty and without spaces. */
    public static boolean isValidHost(String host) {
        return host != null && !host.trim().isEmpty() && host.indexOf(' ') < 0;
    }

    public static boolean checkHost(String host) {
        return isValidHost(host);
    }

    public static InetAddress resolve(String host) throws UnknownHostException {
        return InetAddress.getByName(host);
    }

    /** True for loopback, link-local and private (site-local, unique-local) address literals. */
    public static boolean isLocalAddress(String host) {
        if (!isValidHost(host)) {
            return false;
        }
        String h = host.trim();
        if (h.startsWith("[") && h.endsWith("]")) {
            h = h.substring(1, h.length() - 1);
        }
        if (!PATTERN.matcher(h).matches() && !ipv6Pattern.matcher(h).matches()) {
            return "localhost".equalsIgnoreCase(h);
        }
        try {
            InetAddress a = InetAddress.getByName(h);
            if (a.isLoopbackAddress() || a.isLinkLocalAddress() || a.isSiteLocalAddress()) {
                return true;
            }
            byte[] b = a.getAddress();
            return b.length == 16 && (b[0] & 0xfe) == 0xfc;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    public static boolean isPrivate(String host) {
        return isLocalAddress(host);
    }

    /** The device's first non-loopback IPv4 address, or null. */
    public static String getLocalAddress() {
        try {
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress a : java.util.Collections.list(nif.getInetAddresses())) {
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return null;
    }

    public static String localAddress() {
        return getLocalAddress();
    }

    public static String getLocalIpAddress() {
        return getLocalAddress();
    }

    // ---- HTTP texts ----

    public static String describeResponseCode(Context context, int code) {
        switch (code) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 408: return "Request Timeout";
            case 500: return "Internal Server Error";
            case 501: return "Not Implemented";
            case 502: return "Bad Gateway";
            case 503: return "Service Unavailable";
            case 504: return "Gateway Timeout";
            default: return "HTTP " + code;
        }
    }

    public static String getErrorText(Context context, int code) {
        return describeResponseCode(context, code);
    }

    public static String cookieToString(HttpCookie cookie) {
        return cookie.getName() + "=" + cookie.getValue();
    }

    // ---- camera requests ----

    /**
     * One request to a camera. The camera's user name and password go as Basic authorization; the
     * cookies the camera set earlier (kept in settings.pendingRequests) are sent back, and new ones
     * are kept. A status other than 2xx throws IOException. Once ByteUtils2.installLenientSsl has
     * run, an https request to a camera takes its lenient TLS (no other connection does).
     */
    static String request(Context context, CameraSettings settings, String url, String method, String body,
                          List<HttpHeader> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (settings != null && ByteUtils2.sslSocketFactory != null && conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(ByteUtils2.sslSocketFactory);
            ((HttpsURLConnection) conn).setHostnameVerifier(new HostVerifier());
        }
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            boolean hasAuth = false;
            if (headers != null) {
                for (HttpHeader h : headers) {
                    conn.setRequestProperty(h.name, h.value);
                    hasAuth |= "Authorization".equalsIgnoreCase(h.name);
                }
            }
            if (settings != null) {
                if (!hasAuth && !TextUtils.isEmpty(settings.username)) {
                    String credentials = settings.username + ":" + (settings.password == null ? "" : settings.password);
                    conn.setRequestProperty("Authorization", "Basic "
                            + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                }
                synchronized (settings.pendingRequests) {
                    if (!settings.pendingRequests.isEmpty()) {
                        conn.setRequestProperty("Cookie", TextUtils.join("; ", settings.pendingRequests));
                    }
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = conn.getResponseCode();
            if (settings != null) {
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() != null && e.getKey().equalsIgnoreCase("Set-Cookie")) {
                        for (String v : e.getValue()) {
                            for (HttpCookie c : HttpCookie.parse(v)) {
                                synchronized (settings.pendingRequests) {
                                    // A cookie already kept is replaced in its place, so the
                                    // first one stays first.
                                    boolean replaced = false;
                                    for (ListIterator<String> it = settings.pendingRequests.listIterator(); it.hasNext() && !replaced; ) {
                                        if (it.next().startsWith(c.getName() + "=")) {
                                            it.set(cookieToString(c));
                                            replaced = true;
                                        }
                                    }
                                    if (!replaced) {
                                        settings.pendingRequests.add(cookieToString(c));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + describeResponseCode(context, code).toLowerCase(Locale.US));
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            }
        } finally {
            conn.disconnect();
        }
    }

    public static String httpGet(Context context, CameraSettings settings, String url) throws IOException {
        return request(context, settings, url, "GET", null, null);
    }

    public static String httpPost(Context context, CameraSettings settings, String url, String body) throws IOException {
        return request(context, settings, url, "POST", body == null ? "" : body, null);
    }

    public static String requestString(Context context, CameraSettings settings, String url) throws IOException {
        return httpGet(context, settings, url);
    }

    public static String fetchText(Context context, CameraSettings settings, String url) throws IOException {
        return httpGet(context, settings, url);
    }

    public static String readTemperature(Context context, CameraSettings settings, String url) throws IOException {
        return httpGet(context, settings, url);
    }

    /** A GET with the given headers (for example a bearer token) in place of the camera's credentials. */
    public static String fetchResponse(Context context, String url, List<HttpHeader> headers, CameraSettings settings)
            throws IOException {
        return request(context, null, url, "GET", null, headers);
    }
}
