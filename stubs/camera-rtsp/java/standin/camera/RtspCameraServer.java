package standin.camera;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for an IP camera's RTSP server, on 127.0.0.1: serves one H.264 track, read from an
 * Annex B byte stream and looped at 10 frames a second, as RTP over the RTSP connection
 * (interleaved TCP). With audio it adds a G.711 A-law track (8 kHz silence). With a user name set
 * it asks for Basic authentication.
 */
public final class RtspCameraServer implements Closeable {
    private final ServerSocket server;
    private final List<List<byte[]>> frames = new ArrayList<>();
    private byte[] sps;
    private byte[] pps;
    private final String user;
    private final String password;
    private final boolean audio;
    private volatile boolean closed;

    public RtspCameraServer(byte[] annexB, String user, String password) throws IOException {
        this(annexB, user, password, false);
    }

    public RtspCameraServer(byte[] annexB, String user, String password, boolean audio) throws IOException {
        this.audio = audio;
        this.user = user;
        this.password = password;
        splitFrames(annexB);
        server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "rtsp-standin");
        accept.setDaemon(true);
        accept.start();
    }

    public String url() {
        return "rtsp://127.0.0.1:" + server.getLocalPort() + "/live";
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        closed = true;
        server.close();
    }

    /** Groups NAL units into access units: each ends with a slice (types 1 and 5). */
    private void splitFrames(byte[] d) {
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i + 2 < d.length; i++) {
            if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1) {
                starts.add(i + 3);
                i += 2;
            }
        }
        List<byte[]> unit = new ArrayList<>();
        for (int k = 0; k < starts.size(); k++) {
            int from = starts.get(k);
            int to = k + 1 < starts.size() ? starts.get(k + 1) - 3 : d.length;
            while (to > from && d[to - 1] == 0) to--;
            byte[] nal = java.util.Arrays.copyOfRange(d, from, to);
            int type = nal[0] & 31;
            if (type == 7) sps = nal;
            if (type == 8) pps = nal;
            unit.add(nal);
            if (type == 1 || type == 5) {
                frames.add(unit);
                unit = new ArrayList<>();
            }
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "rtsp-standin-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = s.getOutputStream();
            String line;
            int c;
            int[] channels = {-1, -1};
            while ((c = in.read()) != -1) {
                if (c == '$') {
                    // an interleaved RTCP report from the client: channel, 16-bit length, data
                    in.read();
                    int skip = (in.read() << 8) | in.read();
                    for (int i = 0; i < skip; i++) in.read();
                    continue;
                }
                if (c == '\r' || c == '\n') continue;
                line = (char) c + in.readLine();
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
                int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
                for (int i = 0; i < length; i++) in.read();
                String method = request[0];
                String cseq = headers.getOrDefault("cseq", "0");
                if (user != null && !authorized(headers.get("authorization"))) {
                    reply(out, "401 Unauthorized", cseq, "WWW-Authenticate: Basic realm=\"camera\"\r\n", "");
                    continue;
                }
                switch (method) {
                    case "OPTIONS":
                        reply(out, "200 OK", cseq, "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN, GET_PARAMETER\r\n", "");
                        break;
                    case "DESCRIBE":
                        reply(out, "200 OK", cseq, "Content-Base: " + url() + "/\r\nContent-Type: application/sdp\r\n", sdp());
                        break;
                    case "SETUP":
                        String transport = headers.getOrDefault("transport", "");
                        int at = transport.indexOf("interleaved=");
                        if (!transport.contains("TCP") || at < 0) {
                            reply(out, "461 Unsupported Transport", cseq, "", "");
                        } else {
                            int channel = Integer.parseInt(transport.substring(at + 12).split("[-;]")[0]);
                            channels[request[1].endsWith("track2") ? 1 : 0] = channel;
                            reply(out, "200 OK", cseq, "Transport: RTP/AVP/TCP;unicast;interleaved=" + channel + "-" + (channel + 1)
                                    + "\r\nSession: 4711;timeout=60\r\n", "");
                        }
                        break;
                    case "PLAY":
                        reply(out, "200 OK", cseq, "Session: 4711\r\nRange: npt=0.000-\r\n", "");
                        Thread sender = new Thread(() -> sendFrames(s, out, channels[0], channels[1]), "rtsp-standin-rtp");
                        sender.setDaemon(true);
                        sender.start();
                        break;
                    case "TEARDOWN":
                        reply(out, "200 OK", cseq, "Session: 4711\r\n", "");
                        return;
                    default:
                        reply(out, "200 OK", cseq, "Session: 4711\r\n", "");
                }
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private boolean authorized(String header) {
        String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        return expected.equals(header);
    }

    private String sdp() {
        Base64.Encoder b64 = Base64.getEncoder();
        return "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=Stand-in camera\r\nc=IN IP4 0.0.0.0\r\nt=0 0\r\n"
                + "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
                + "a=fmtp:96 packetization-mode=1;sprop-parameter-sets=" + b64.encodeToString(sps) + "," + b64.encodeToString(pps) + "\r\n"
                + "a=control:track1\r\n"
                + (audio ? "m=audio 0 RTP/AVP 8\r\na=rtpmap:8 PCMA/8000\r\na=control:track2\r\n" : "");
    }

    private static void reply(OutputStream out, String status, String cseq, String headers, String body) throws IOException {
        byte[] content = body.getBytes(StandardCharsets.ISO_8859_1);
        String head = "RTSP/1.0 " + status + "\r\nCSeq: " + cseq + "\r\n" + headers
                + (content.length > 0 ? "Content-Length: " + content.length + "\r\n" : "") + "\r\n";
        synchronized (out) {
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(content);
            out.flush();
        }
    }

    /** RTP (RFC 6184): single NAL unit packets, FU-A for units over 1400 bytes; 90 kHz clock. */
    private void sendFrames(Socket s, OutputStream out, int videoChannel, int audioChannel) {
        int seq = 0;
        int audioSeq = 0;
        long timestamp = 0;
        byte[] silence = new byte[160];
        java.util.Arrays.fill(silence, (byte) 0xD5);
        try {
            while (!closed && !s.isClosed()) {
                for (List<byte[]> frame : frames) {
                    for (int a = 0; audioChannel >= 0 && a < 5; a++) {
                        send(out, audioChannel, 8, audioSeq++, timestamp * 8000 / 90000 + a * 160, true, silence, 0, 160, null);
                    }
                    if (videoChannel < 0) {
                        timestamp += 9000;
                        Thread.sleep(100);
                        continue;
                    }
                    for (int n = 0; n < frame.size(); n++) {
                        byte[] nal = frame.get(n);
                        boolean last = n == frame.size() - 1;
                        if (nal.length <= 1400) {
                            send(out, videoChannel, 96, seq++, timestamp, last, nal, 0, nal.length, null);
                        } else {
                            for (int off = 1; off < nal.length; off += 1400) {
                                int len = Math.min(1400, nal.length - off);
                                boolean end = off + len == nal.length;
                                byte[] fu = {(byte) ((nal[0] & 0xE0) | 28),
                                        (byte) ((off == 1 ? 0x80 : 0) | (end ? 0x40 : 0) | (nal[0] & 31))};
                                send(out, videoChannel, 96, seq++, timestamp, last && end, nal, off, len, fu);
                            }
                        }
                    }
                    timestamp += 9000;
                    Thread.sleep(100);
                }
            }
        } catch (IOException | InterruptedException ignored) {
            // the session ended
        }
    }

    private static void send(OutputStream out, int channel, int payloadType, int seq, long timestamp, boolean marker,
                             byte[] data, int off, int len, byte[] prefix) throws IOException {
        int extra = prefix == null ? 0 : prefix.length;
        int size = 12 + extra + len;
        byte[] p = new byte[4 + size];
        p[0] = '$';
        p[1] = (byte) channel;
        p[2] = (byte) (size >> 8);
        p[3] = (byte) size;
        p[4] = (byte) 0x80;
        p[5] = (byte) ((marker ? 0x80 : 0) | payloadType);
        p[6] = (byte) (seq >> 8);
        p[7] = (byte) seq;
        for (int i = 0; i < 4; i++) p[8 + i] = (byte) (timestamp >> (24 - 8 * i));
        p[12] = 0x12;
        p[13] = 0x34;
        p[14] = 0x56;
        p[15] = 0x78;
        if (prefix != null) System.arraycopy(prefix, 0, p, 16, extra);
        System.arraycopy(data, off, p, 16 + extra, len);
        synchronized (out) {
            out.write(p);
            out.flush();
        }
    }
}
