package standin.camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Stand-in for an HTTP IP camera (the "(Generic):HTTP CGI" model of R.xml.vendors), on
 * 127.0.0.1. It answers the model's CGI paths:
 * <ul>
 * <li>/snapshot.cgi: one JPEG frame it draws (a colour that changes and the frame number);</li>
 * <li>/videostream.cgi: the same frames as an MJPEG stream (multipart/x-mixed-replace), 10 a
 * second, for as long as the client reads;</li>
 * <li>/audio.cgi: the camera's microphone, a 440 Hz tone as G.711 mu-law at 8 kHz
 * (audio/basic), streamed for as long as the client reads;</li>
 * <li>/audio_send.cgi (POST): the camera's speaker; counts the audio bytes it is sent;</li>
 * <li>/decoder_control.cgi and /camera_control.cgi: PTZ, zoom, focus, iris, IR, LED and relay
 * commands; each query received is recorded.</li>
 * <li>/ISAPI/System/TwoWayAudio/channels: ISAPI two-way audio, a Hikvision camera's talk.</li>
 * <li>/admin/temperatures: the camera's temperature sensor, its reading (TEMPERATURE, in Celsius) as
 * "value_temperature: " lines.</li>
 * <li>/livestream/ (a HiIpcam camera's own stream, asked for by absolute URL with
 * "Authorization: user password"): media=video sends the H.264 given to setH264 and media=audio
 * the microphone tone as G.711 mu-law, each as interleaved RTP packets after an 8-byte prefix;
 * /call_invite opens its talkback (recorded, with the /call_ack that follows).</li>
 * <li>/cgi-bin/CGIProxy.fcgi (a FOSCAM HD camera's CGI, credentials as usr and base64 pwd):
 * getPortInfo (the media port is this web port), get/setMainVideoStreamType, getDevInfo; each
 * command is recorded. Its media session is a SERVERPUSH request on this port followed by FOSC
 * packets: login (12, checked), video on/off (0/1: the H.264 of setH264 as packets 26), audio
 * on/off (2/3: the tone as 16-bit PCM, packets 27), talk on/off (4/5) and talk audio (6, counted),
 * keep-alive (15).</li>
 * <li>the MO_O / MO_V protocol of the older FOSCAM-style cameras on the same port: a command
 * connection (login with user and password checked, listen start 8 and talk start 11 answered
 * with 9 and 12 and their stream ids, the listen start's answer followed by a state packet 25 after
 * sendMoState, each command recorded as "MO_O opcode") and data
 * connections, one for both streams or one each (each frame 0 names its stream; listen: the tone
 * as IMA ADPCM in audio frames 2; talk: the audio frames 3 it is sent, counted).</li>
 * </ul>
 * With a user set, every request must carry Basic or (in digest mode) Digest credentials;
 * otherwise it gets 401 with the matching WWW-Authenticate challenge.
 */
public final class HttpCameraServer implements Closeable {
    public static final String BOUNDARY = "standinframe";
    /** The ISAPI two-way audio channels (a Hikvision camera's talk). */
    public static final String TWO_WAY_AUDIO = "/ISAPI/System/TwoWayAudio/channels";
    /** What the camera's temperature sensor reads, in Celsius. */
    public static final double TEMPERATURE = 23.5;

    private final ServerSocket server;
    private final String user;
    private final String password;
    private final boolean digest;
    private final String realm = "standin-camera";
    private final String nonce = Long.toHexString(System.nanoTime());
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger frameNumber = new AtomicInteger();
    private final AtomicLong talkBytes = new AtomicLong();
    private final AtomicLong listenBytes = new AtomicLong();
    private final AtomicInteger unauthorized = new AtomicInteger();
    private volatile boolean closed;
    private volatile byte[] h264 = new byte[0];
    private volatile String streamType = "0";
    private volatile double temperature = TEMPERATURE;
    private volatile boolean moState;

    /** A camera with no password. */
    public HttpCameraServer() throws IOException {
        this(null, null, false);
    }

    /** A camera that asks for user and password, through Digest when digest is true, else Basic. */
    public HttpCameraServer(String user, String password, boolean digest) throws IOException {
        this.user = user;
        this.password = password;
        this.digest = digest;
        server = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "http-camera-standin");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The queries of the CGI commands received so far, e.g. "/decoder_control.cgi?command=left". */
    public List<String> getCommands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** From now on the MO_O answer to a listen start is followed by a state packet 25 (its nine bytes zero). */
    public void sendMoState() {
        moState = true;
    }

    /** How many bytes of talk audio arrived on /audio_send.cgi. */
    public long getTalkBytes() {
        return talkBytes.get();
    }

    /** How many bytes of microphone audio were served on /audio.cgi. */
    public long getListenBytes() {
        return listenBytes.get();
    }

    /** How many frames were served, as snapshots or stream parts. */
    public int getFramesServed() {
        return frameNumber.get();
    }

    /** What the temperature sensor reads from now on, in Celsius (TEMPERATURE until set). */
    public void setTemperature(double celsius) {
        temperature = celsius;
    }

    /** The Annex B H.264 stream /livestream/ sends as video, one NAL unit a packet, in a loop. */
    public void setH264(byte[] annexB) {
        h264 = annexB;
    }

    /** How many requests were refused for missing or wrong credentials. */
    public int getUnauthorizedCount() {
        return unauthorized.get();
    }

    @Override
    public void close() throws IOException {
        closed = true;
        server.close();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "http-camera-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            java.io.PushbackInputStream in = new java.io.PushbackInputStream(s.getInputStream(), 4);
            OutputStream out = s.getOutputStream();
            byte[] marker = in.readNBytes(4);
            if (marker.length == 4 && marker[0] == 'M' && marker[1] == 'O' && marker[2] == '_') {
                if (marker[3] == 'V') s.setSoTimeout(0);  // a listen-only data connection gets nothing to read
                serveMo(marker[3] == 'O', in, out);
                return;
            }
            in.unread(marker);
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            Map<String, String> headers = new LinkedHashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;

            if ("SERVERPUSH".equals(method)) {
                serveFosc(in, out);
                return;
            }
            if (path.equals("/cgi-bin/CGIProxy.fcgi")) {
                serveCgiProxy(target, out);
                return;
            }
            if (path.contains("/livestream/") || path.endsWith("/call_invite")) {
                serveHiIpcam(path, target, in, out, headers);
                return;
            }

            if (!authorized(method, headers.get("authorization"))) {
                unauthorized.incrementAndGet();
                String challenge = digest
                        ? "Digest realm=\"" + realm + "\", qop=\"auth\", nonce=\"" + nonce + "\", algorithm=MD5"
                        : "Basic realm=\"" + realm + "\"";
                writeHead(out, "401 Unauthorized", "text/plain", 12, "WWW-Authenticate: " + challenge + "\r\n");
                out.write("Unauthorized".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                return;
            }

            switch (path) {
                case "/snapshot.cgi": {
                    byte[] jpeg = nextFrame();
                    writeHead(out, "200 OK", "image/jpeg", jpeg.length, "");
                    out.write(jpeg);
                    out.flush();
                    break;
                }
                case "/videostream.cgi":
                    streamMjpeg(out);
                    break;
                case "/audio.cgi":
                    streamAudio(out);
                    break;
                case "/audio_send.cgi":
                    receiveTalk(in, out, headers);
                    break;
                case "/admin/temperatures": {
                    byte[] reading = ("value_temperature: " + temperature + "\r\n").getBytes(StandardCharsets.US_ASCII);
                    writeHead(out, "200 OK", "text/plain", reading.length, "");
                    out.write(reading);
                    out.flush();
                    break;
                }
                case "/decoder_control.cgi":
                case "/camera_control.cgi":
                    commands.add(target);
                    writeHead(out, "200 OK", "text/plain", 2, "");
                    out.write("ok".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    break;
                default:
                    if (path.startsWith(TWO_WAY_AUDIO)) {
                        twoWayAudio(method, path, in, out, headers);
                        break;
                    }
                    writeHead(out, "404 Not Found", "text/plain", 9, "");
                    out.write("Not Found".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    break;
            }
        } catch (IOException ignored) {
            // The client went away.
        }
    }

    private boolean authorized(String method, String authorization) {
        if (user == null) return true;
        if (authorization == null) return false;
        if (!digest && authorization.startsWith("Basic ")) {
            String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                    StandardCharsets.UTF_8);
            return decoded.equals(user + ":" + password);
        }
        if (digest && authorization.startsWith("Digest ")) {
            Map<String, String> p = parseDigest(authorization.substring(7));
            if (!user.equals(p.get("username")) || !nonce.equals(p.get("nonce"))) return false;
            String ha1 = md5(user + ":" + realm + ":" + password);
            String ha2 = md5(method + ":" + p.get("uri"));
            String expected = p.containsKey("qop")
                    ? md5(ha1 + ":" + nonce + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2)
                    : md5(ha1 + ":" + nonce + ":" + ha2);
            return expected.equalsIgnoreCase(p.get("response"));
        }
        return false;
    }

    private static Map<String, String> parseDigest(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        int i = 0;
        while (i < s.length()) {
            int eq = s.indexOf('=', i);
            if (eq < 0) break;
            String key = s.substring(i, eq).trim();
            String value;
            int next;
            if (eq + 1 < s.length() && s.charAt(eq + 1) == '"') {
                int end = s.indexOf('"', eq + 2);
                value = s.substring(eq + 2, end);
                next = s.indexOf(',', end);
            } else {
                next = s.indexOf(',', eq);
                value = s.substring(eq + 1, next < 0 ? s.length() : next).trim();
            }
            map.put(key, value);
            if (next < 0) break;
            i = next + 1;
        }
        return map;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the next frame: a colour that steps with the frame number, and the number itself. */
    private byte[] nextFrame() throws IOException {
        int n = frameNumber.incrementAndGet();
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((n % 12) / 12f, 0.8f, 0.9f));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.BLACK);
        g.drawString("frame " + n, 10, 60);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpeg", bytes);
        return bytes.toByteArray();
    }

    private void streamMjpeg(OutputStream out) throws IOException {
        String head = "HTTP/1.1 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=" + BOUNDARY
                + "\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        while (!closed) {
            byte[] jpeg = nextFrame();
            String partHead = "--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n";
            out.write(partHead.getBytes(StandardCharsets.US_ASCII));
            out.write(jpeg);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            sleep(100);
        }
    }

    private void streamAudio(OutputStream out) throws IOException {
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: audio/basic\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        byte[] chunk = new byte[800];  // 100 ms at 8 kHz
        long sample = 0;
        while (!closed) {
            for (int i = 0; i < chunk.length; i++, sample++) {
                short pcm = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000.0));
                chunk[i] = linearToMuLaw(pcm);
            }
            out.write(chunk);
            out.flush();
            listenBytes.addAndGet(chunk.length);
            sleep(100);
        }
    }

    private void receiveTalk(InputStream in, OutputStream out, Map<String, String> headers) throws IOException {
        long length = headers.containsKey("content-length") ? Long.parseLong(headers.get("content-length")) : Long.MAX_VALUE;
        byte[] buf = new byte[4096];
        long total = 0;
        try {
            while (total < length) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, length - total));
                if (n < 0) break;
                total += n;
                talkBytes.addAndGet(n);
            }
        } catch (SocketTimeoutException ignored) {
            // The talking client keeps the request open; what arrived is counted.
        }
        writeHead(out, "200 OK", "text/plain", 2, "");
        out.write("ok".getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /**
     * ISAPI two-way audio (a Hikvision camera's talk): the list of its one channel (G.711 mu-law),
     * the channel's open and close (each recorded as a command) and its audioData, whose bytes
     * count as talk audio.
     */
    private void twoWayAudio(String method, String path, InputStream in, OutputStream out, Map<String, String> headers) throws IOException {
        String channel = TWO_WAY_AUDIO + "/1";
        if (method.equals("GET") && path.equals(TWO_WAY_AUDIO)) {
            byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TwoWayAudioChannelList><TwoWayAudioChannel>"
                    + "<id>1</id><enabled>false</enabled><audioCompressionType>G.711ulaw</audioCompressionType>"
                    + "</TwoWayAudioChannel></TwoWayAudioChannelList>").getBytes(StandardCharsets.UTF_8);
            writeHead(out, "200 OK", "application/xml", xml.length, "");
            out.write(xml);
        } else if (method.equals("PUT") && path.equals(channel + "/audioData")) {
            receiveTalk(in, out, headers);
            return;
        } else if ((method.equals("PUT") || method.equals("POST"))
                && (path.equals(channel + "/open") || path.equals(channel + "/close"))) {
            commands.add(path);
            byte[] xml = "<ResponseStatus><statusCode>1</statusCode><statusString>OK</statusString></ResponseStatus>"
                    .getBytes(StandardCharsets.UTF_8);
            writeHead(out, "200 OK", "application/xml", xml.length, "");
            out.write(xml);
        } else {
            writeHead(out, "404 Not Found", "text/plain", 9, "");
            out.write("Not Found".getBytes(StandardCharsets.US_ASCII));
        }
        out.flush();
    }

    /**
     * A HiIpcam camera's own requests: credentials as "Authorization: user password"; the stream's
     * 200 and a second header block, then RTP packets (payload type 96 video, 0 audio) each after
     * an 8-byte prefix whose second int (little-endian) is the packet's length; the talkback's
     * invite answered with its session and audio format, then its ACK read.
     */
    private void serveHiIpcam(String path, String target, InputStream in, OutputStream out, Map<String, String> headers) throws IOException {
        if (user != null && !(user + " " + password).equals(headers.get("authorization"))) {
            unauthorized.incrementAndGet();
            writeHead(out, "401 Unauthorized", "text/plain", 0, "");
            out.flush();
            return;
        }
        if (path.endsWith("/call_invite")) {
            commands.add("/call_invite");
            out.write("HTTP/1.1 200 OK\r\nSession-ID: 1\r\n\r\nAEnc-Format: g711A 8000 1 1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            // the invite's body, then the ACK's request line on the same connection
            String line;
            while ((line = readLine(in)) != null) {
                if (line.contains("/call_ack")) {
                    commands.add("/call_ack");
                    break;
                }
            }
            return;
        }
        out.write("HTTP/1.1 200 OK\r\nConnection: Keep-Alive\r\n\r\nCseq: 1\r\nTransport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n\r\n"
                .getBytes(StandardCharsets.US_ASCII));
        boolean audio = target.contains("media=audio");
        long sample = 0;
        int start = 0;
        while (!closed) {
            byte[] payload;
            if (audio) {
                // 4 bytes before the 100 ms of samples, as the client reads them
                payload = new byte[4 + 800];
                for (int i = 4; i < payload.length; i++, sample++) {
                    payload[i] = linearToMuLaw((short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000.0)));
                }
            } else {
                byte[] stream = h264;
                if (stream.length == 0) return;
                int end = start + 4;
                while (end + 3 < stream.length && !(stream[end] == 0 && stream[end + 1] == 0 && stream[end + 2] == 0 && stream[end + 3] == 1)) end++;
                if (end + 3 >= stream.length) end = stream.length;
                payload = java.util.Arrays.copyOfRange(stream, start, end);
                start = end == stream.length ? 0 : end;
            }
            byte[] packet = new byte[8 + 12 + payload.length];
            int length = 12 + payload.length;
            packet[4] = (byte) length;
            packet[5] = (byte) (length >> 8);
            packet[6] = (byte) (length >> 16);
            packet[7] = (byte) (length >> 24);
            packet[8] = (byte) 0x80;
            packet[9] = (byte) (audio ? 0 : 96);
            System.arraycopy(payload, 0, packet, 20, payload.length);
            out.write(packet);
            out.flush();
            if (audio) {
                listenBytes.addAndGet(800);
                sleep(100);
            } else {
                frameNumber.incrementAndGet();
                sleep(20);
            }
        }
    }

    /** A FOSCAM HD camera's CGI command, answered as the camera's XML result. */
    private void serveCgiProxy(String target, OutputStream out) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        String cmd = query.get("cmd");
        commands.add(target.substring(target.indexOf("cmd=")));
        String pwd = query.get("pwd");
        boolean ok = user == null || (user.equals(query.get("usr")) && pwd != null
                && password.equals(new String(Base64.getDecoder().decode(pwd), StandardCharsets.UTF_8)));
        String result;
        if (!ok) {
            unauthorized.incrementAndGet();
            result = "<result>-2</result>";
        } else if ("getPortInfo".equals(cmd)) {
            result = "<result>0</result><webPort>" + getPort() + "</webPort><mediaPort>" + getPort() + "</mediaPort>";
        } else if ("getMainVideoStreamType".equals(cmd)) {
            result = "<result>0</result><streamType>" + streamType + "</streamType>";
        } else if ("setMainVideoStreamType".equals(cmd)) {
            streamType = query.get("streamType");
            result = "<result>0</result>";
        } else if ("getDevInfo".equals(cmd)) {
            result = "<result>0</result><productName>standin</productName><devName>standin-camera</devName>"
                    + "<firmwareVer>1.0</firmwareVer><hardwareVer>1.0</hardwareVer><serialNo>0001</serialNo><mac>000000000001</mac>";
        } else {
            result = "<result>0</result>";
        }
        byte[] body = ("<CGI_Result>" + result + "</CGI_Result>").getBytes(StandardCharsets.US_ASCII);
        writeHead(out, "200 OK", "text/xml", body.length, "");
        out.write(body);
        out.flush();
    }

    /**
     * A FOSCAM HD media session after SERVERPUSH: FOSC packets (type, "FOSC", length, all
     * little-endian) both ways; video and audio packets carry a 36-byte frame header (zeros here).
     */
    private void serveFosc(InputStream in, OutputStream out) throws IOException {
        java.io.DataInputStream data = new java.io.DataInputStream(in);
        boolean[] media = new boolean[2];
        Thread sender = new Thread(() -> {
            long sample = 0;
            int start = 0;
            long nextAudio = 0;
            try {
                while (!closed) {
                    if (media[0] && h264.length > 0) {
                        byte[] stream = h264;
                        int end = start + 4;
                        while (end + 3 < stream.length && !(stream[end] == 0 && stream[end + 1] == 0 && stream[end + 2] == 0 && stream[end + 3] == 1)) end++;
                        if (end + 3 >= stream.length) end = stream.length;
                        writeFosc(out, 26, java.util.Arrays.copyOfRange(stream, start, end), 36);
                        start = end == stream.length ? 0 : end;
                        frameNumber.incrementAndGet();
                    }
                    if (media[1] && System.currentTimeMillis() >= nextAudio) {
                        byte[] pcm = new byte[1600];  // 100 ms at 8 kHz
                        for (int i = 0; i < pcm.length; i += 2, sample++) {
                            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000.0));
                            pcm[i] = (byte) v;
                            pcm[i + 1] = (byte) (v >> 8);
                        }
                        writeFosc(out, 27, pcm, 36);
                        listenBytes.addAndGet(pcm.length);
                        nextAudio = System.currentTimeMillis() + 100;
                    }
                    Thread.sleep(20);
                }
            } catch (Exception e) {
                // the session ended
            }
        }, "fosc-media");
        sender.setDaemon(true);
        sender.start();
        byte[] header = new byte[12];
        try {
            while (true) {
                data.readFully(header);
                int type = (header[0] & 0xff) | (header[1] & 0xff) << 8;
                int length = (header[8] & 0xff) | (header[9] & 0xff) << 8 | (header[10] & 0xff) << 16;
                byte[] body = new byte[length];
                data.readFully(body);
                if (type == 12) {
                    String u = new String(body, 0, 20, StandardCharsets.US_ASCII).trim();
                    String p = new String(body, 64, 12, StandardCharsets.US_ASCII).trim();
                    if (user != null && !(user.equals(u) && password.equals(p))) {
                        unauthorized.incrementAndGet();
                        return;
                    }
                } else if (type == 6) {
                    talkBytes.addAndGet(length - 4);
                } else if (type <= 5) {
                    commands.add("FOSC " + type);
                    if (type <= 3) media[type / 2] = type % 2 == 0;
                }
            }
        } finally {
            media[0] = media[1] = false;
            sender.interrupt();
        }
    }

    private static void writeFosc(OutputStream out, int type, byte[] payload, int frameHeader) throws IOException {
        byte[] packet = new byte[12 + frameHeader + payload.length];
        packet[0] = (byte) type;
        packet[4] = 'F';
        packet[5] = 'O';
        packet[6] = 'S';
        packet[7] = 'C';
        int length = frameHeader + payload.length;
        packet[8] = (byte) length;
        packet[9] = (byte) (length >> 8);
        packet[10] = (byte) (length >> 16);
        System.arraycopy(payload, 0, packet, 12 + frameHeader, payload.length);
        synchronized (out) {
            out.write(packet);
            out.flush();
        }
    }

    /**
     * One MO connection (its 4-byte marker already read): frames of a 23-byte header (marker,
     * opcode, payload length little-endian at 15) and a little-endian payload.
     */
    private void serveMo(boolean command, InputStream in, OutputStream out) throws IOException {
        byte[] frame = readMoFrame(in, true);
        if (!command) {
            // One data connection may carry both: each frame 0 names its stream (1 listen, 2 talk).
            Thread tone = null;
            for (; frame != null; frame = readMoFrame(in, false)) {
                int stream = frame[0] == 0 && frame.length >= 5 ? ByteBuffer.wrap(frame, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() : 0;
                if (stream == 1 && tone == null) {
                    tone = new Thread(() -> sendTone(out), "mo-listen");
                    tone.setDaemon(true);
                    tone.start();
                }
                if (frame[0] == 3) talkBytes.addAndGet(Math.max(0, frame.length - 18));  // talk: audio frames 3
            }
            return;
        }
        out.write(moFrame("MO_O", 1, new byte[2]));  // login wanted
        out.flush();
        while ((frame = readMoFrame(in, false)) != null) {
            int opcode = frame[0];
            commands.add("MO_O " + opcode);
            if (opcode == 2 && frame.length >= 27) {
                String u = new String(frame, 1, 13, StandardCharsets.US_ASCII).trim();
                String p = new String(frame, 14, 13, StandardCharsets.US_ASCII).trim();
                boolean ok = user == null || (user.equals(u) && password.equals(p));
                if (!ok) unauthorized.incrementAndGet();
                out.write(moFrame("MO_O", 3, new byte[] {(byte) (ok ? 0 : 1), 0, 0}));
            } else if (opcode == 8 || opcode == 11) {
                out.write(moFrame("MO_O", opcode == 8 ? 9 : 12, ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) 0).putInt(opcode == 8 ? 1 : 2).array()));
                if (opcode == 8 && moState) out.write(moFrame("MO_O", 25, new byte[9]));
            }
            out.flush();
        }
    }

    /** Listen: the tone, 512 samples (64 ms) an IMA ADPCM frame, until the connection closes. */
    private void sendTone(OutputStream out) {
        int[] coder = new int[2];
        long sample = 0;
        try {
            for (int seq = 0; !closed; seq++) {
                byte[] adpcm = new byte[256];
                for (int i = 0; i < 512; i++, sample++) {
                    int nibble = imaAdpcm((short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000.0)), coder);
                    adpcm[i / 2] |= (byte) (i % 2 == 0 ? nibble : nibble << 4);
                }
                out.write(moFrame("MO_V", 2, ByteBuffer.allocate(17 + adpcm.length).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(seq * 64).putInt(seq).putInt((int) (System.currentTimeMillis() / 1000)).put((byte) 0)
                        .putInt(adpcm.length).put(adpcm).array()));
                out.flush();
                listenBytes.addAndGet(adpcm.length);
                Thread.sleep(64);
            }
        } catch (IOException | InterruptedException e) {
            // the connection ended
        }
    }

    /** The next MO frame as its opcode followed by its payload (the first frame's marker already read); null at the end. */
    private static byte[] readMoFrame(InputStream in, boolean markerRead) throws IOException {
        int headLength = markerRead ? 19 : 23;
        byte[] head = in.readNBytes(headLength);
        if (head.length < headLength) return null;
        int at = markerRead ? 0 : 4;  // the opcode, the payload length 11 bytes on
        int length = ByteBuffer.wrap(head, at + 11, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        byte[] frame = new byte[1 + length];
        frame[0] = head[at];
        return in.readNBytes(frame, 1, length) < length ? null : frame;
    }

    private static byte[] moFrame(String marker, int opcode, byte[] payload) {
        return ByteBuffer.allocate(23 + payload.length).order(ByteOrder.LITTLE_ENDIAN).put(marker.getBytes(StandardCharsets.US_ASCII))
                .put((byte) opcode).putInt(15, payload.length).position(23).put(payload).array();
    }

    private static final int[] IMA_STEPS = {7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408,
            449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499,
            2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635,
            13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};
    private static final int[] IMA_INDEX = {-1, -1, -1, -1, 2, 4, 6, 8};

    /** IMA ADPCM: the 4-bit code of one sample; coder holds the predicted sample and the step index. */
    static int imaAdpcm(short sample, int[] coder) {
        int step = IMA_STEPS[coder[1]];
        int diff = sample - coder[0];
        int code = diff < 0 ? 8 : 0;
        diff = Math.abs(diff);
        int delta = step >> 3;
        if (diff >= step) { code |= 4; diff -= step; delta += step; }
        if (diff >= step >> 1) { code |= 2; diff -= step >> 1; delta += step >> 1; }
        if (diff >= step >> 2) { code |= 1; delta += step >> 2; }
        coder[0] = Math.max(-32768, Math.min(32767, coder[0] + ((code & 8) != 0 ? -delta : delta)));
        coder[1] = Math.max(0, Math.min(88, coder[1] + IMA_INDEX[code & 7]));
        return code;
    }

    /** G.711 mu-law encoding of one 16-bit sample. */
    static byte linearToMuLaw(short sample) {
        final int bias = 0x84, clip = 32635;
        int sign = (sample >> 8) & 0x80;
        int s = sample;
        if (sign != 0) s = -s;
        if (s > clip) s = clip;
        s += bias;
        int exponent = 7;
        for (int mask = 0x4000; (s & mask) == 0 && exponent > 0; mask >>= 1) exponent--;
        int mantissa = (s >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    private static void writeHead(OutputStream out, String status, String type, int length, String extra) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\n" + extra + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            if (c != '\r') sb.append((char) c);
        }
        if (c < 0 && sb.length() == 0) return null;
        return sb.toString();
    }

    private void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            closed = true;
        }
    }
}
