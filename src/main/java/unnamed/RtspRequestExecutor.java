package unnamed;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs the RTSP session an RtspClient describes: OPTIONS, DESCRIBE (Basic or Digest
 * authentication), SETUP of the wanted tracks with RTP interleaved on the connection, PLAY, then
 * hands video access units (through RtpH26xDepacketizer), audio frames and metadata to the
 * callback until the client's stop flag is set or the stream fails, and ends with TEARDOWN.
 */
public final class RtspRequestExecutor {
    private static final int IDLE_TIMEOUT_MS = 10000;
    private static final int KEEP_ALIVE_MS = 30000;

    private final RtspClient client;
    private InputStream in;
    private OutputStream out;
    private int cseq = 1;
    private String session;
    private String authorization;
    private final Map<String, String> lastHeaders = new HashMap<>();

    private static final class Track {
        String media;
        String encoding = "";
        int clockRate = 90000;
        int channels = 1;
        String control;
        Map<String, String> fmtp = new HashMap<>();
        int channel = -1;
        long firstTimestamp = -1;
    }

    public RtspRequestExecutor(RtspClient client) {
        this.client = client;
    }

    public final void execute() throws IOException {
        RtspCallback callback = client.callback;
        callback.onConnecting();
        boolean playing = false;
        try {
            in = new BufferedInputStream(client.socket.getInputStream(), 65536);
            out = client.socket.getOutputStream();
            client.socket.setSoTimeout(500);

            request("OPTIONS", client.url, "");
            int status = request("DESCRIBE", client.url, "Accept: application/sdp\r\n");
            if (status == 401) {
                callback.onUnauthorized();
                return;
            }
            if (status != 200) {
                callback.onFailed("DESCRIBE failed with status " + status);
                return;
            }
            String base = lastHeaders.containsKey("content-base") ? lastHeaders.get("content-base") : client.url;
            List<Track> tracks = parseSdp(new String(lastBody, StandardCharsets.ISO_8859_1));

            Track video = null, audio = null, metadata = null;
            for (Track t : tracks) {
                String enc = t.encoding.toUpperCase(Locale.US);
                if ("video".equals(t.media) && video == null && client.videoEnabled && (enc.equals("H264") || enc.equals("H265"))) video = t;
                else if ("audio".equals(t.media) && audio == null && client.audioEnabled) audio = t;
                else if ("application".equals(t.media) && metadata == null && client.metadataEnabled) metadata = t;
            }
            int channel = 0;
            for (Track t : new Track[]{video, audio, metadata}) {
                if (t == null) continue;
                t.channel = channel;
                String header = "Transport: RTP/AVP/TCP;unicast;interleaved=" + channel + "-" + (channel + 1) + "\r\n";
                status = request("SETUP", controlUrl(base, t.control), header);
                if (status != 200) {
                    callback.onFailed("SETUP failed with status " + status);
                    return;
                }
                String s = lastHeaders.get("session");
                if (s != null) session = s.split(";")[0].trim();
                channel += 2;
            }
            if (channel == 0) {
                callback.onFailed("No supported track");
                return;
            }
            StringBuilder extra = new StringBuilder();
            if (client.extraHeaders != null) {
                for (android.util.Pair<String, String> h : client.extraHeaders) extra.append(h.first).append(": ").append(h.second).append("\r\n");
            }
            if (extra.indexOf("Range:") < 0) extra.append("Range: npt=0.000-\r\n");
            status = request("PLAY", base, extra.toString());
            if (status != 200) {
                callback.onFailed("PLAY failed with status " + status);
                return;
            }
            playing = true;
            callback.onStreamInfo(new StreamInfoPair(video != null ? videoInfo(video) : null, audio != null ? audioInfo(audio) : null));
            receive(video, audio, metadata, base);
        } catch (IOException e) {
            if (!client.stopped.get()) callback.onFailed(e.getMessage());
        } finally {
            callback.onDisconnecting();
            if (playing) {
                try {
                    send("TEARDOWN", client.url, "");
                } catch (IOException ignored) {
                    // the connection is gone already
                }
            }
            callback.onDisconnected();
        }
    }

    private void receive(Track video, Track audio, Track metadata, String base) throws IOException {
        RtpH26xDepacketizer depacketizer = null;
        if (video != null) {
            depacketizer = new RtpH26xDepacketizer((byte) (video.encoding.equalsIgnoreCase("H265") ? 1 : 0));
            depacketizer.reset();
        }
        long lastKeepAlive = System.currentTimeMillis();
        byte[] header = new byte[3];
        while (!client.stopped.get()) {
            if (System.currentTimeMillis() - lastKeepAlive > KEEP_ALIVE_MS) {
                send("GET_PARAMETER", base, "");
                lastKeepAlive = System.currentTimeMillis();
            }
            int first = readByte();
            if (first == '$') {
                readFully(header, 3);
                int length = ((header[1] & 0xFF) << 8) | (header[2] & 0xFF);
                byte[] packet = new byte[length];
                readFully(packet, length);
                int ch = header[0] & 0xFF;
                Track track = video != null && ch == video.channel ? video
                        : audio != null && ch == audio.channel ? audio
                        : metadata != null && ch == metadata.channel ? metadata : null;
                if (track != null && length >= 12) onRtp(track, packet, depacketizer, track == video, track == audio);
            } else if (first == 'R') {
                readResponse('R');
            }
        }
    }

    private void onRtp(Track track, byte[] p, RtpH26xDepacketizer depacketizer, boolean isVideo, boolean isAudio) {
        RtspCallback callback = client.callback;
        int offset = 12 + 4 * (p[0] & 0x0F);
        if ((p[0] & 0x10) != 0 && offset + 4 <= p.length) {
            offset += 4 + 4 * (((p[offset + 2] & 0xFF) << 8) | (p[offset + 3] & 0xFF));
        }
        int end = p.length;
        if ((p[0] & 0x20) != 0) end -= p[p.length - 1] & 0xFF;
        if (offset >= end) return;
        boolean marker = (p[1] & 0x80) != 0;
        long timestamp = ((p[4] & 0xFFL) << 24) | ((p[5] & 0xFFL) << 16) | ((p[6] & 0xFFL) << 8) | (p[7] & 0xFFL);
        if (track.firstTimestamp < 0) track.firstTimestamp = timestamp;
        long timestampUs = ((timestamp - track.firstTimestamp) & 0xFFFFFFFFL) * 1000000L / track.clockRate;
        byte[] payload = java.util.Arrays.copyOfRange(p, offset, end);
        if (isVideo) {
            byte[] frame = depacketizer.depacketize(payload.length, marker, payload);
            if (frame != null) callback.onVideoFrame(frame.length, timestampUs, frame);
        } else if (isAudio) {
            if (track.encoding.equalsIgnoreCase("MPEG4-GENERIC") && payload.length > 2) {
                // AU headers (RFC 3640, AAC-hbr): 16 bits each, 13 of them the access unit's size
                int headerBytes = ((((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF)) + 7) / 8;
                int pos = 2 + headerBytes;
                for (int h = 2; h + 1 < 2 + headerBytes && pos < payload.length; h += 2) {
                    int size = (((payload[h] & 0xFF) << 8) | (payload[h + 1] & 0xFF)) >> 3;
                    size = Math.min(size, payload.length - pos);
                    callback.onAudioFrame(size, timestampUs, java.util.Arrays.copyOfRange(payload, pos, pos + size));
                    pos += size;
                }
            } else {
                callback.onAudioFrame(payload.length, timestampUs, payload);
            }
        } else {
            callback.onMetadata(payload);
        }
    }

    private static VideoTrackInfo videoInfo(Track t) {
        VideoTrackInfo info = new VideoTrackInfo();
        if (t.encoding.equalsIgnoreCase("H265")) {
            info.codec = 1;
            info.vps = nal(t.fmtp.get("sprop-vps"));
            info.sps = nal(t.fmtp.get("sprop-sps"));
            info.pps = nal(t.fmtp.get("sprop-pps"));
        } else {
            String sets = t.fmtp.get("sprop-parameter-sets");
            if (sets != null) {
                String[] parts = sets.split(",");
                info.sps = nal(parts[0]);
                info.pps = parts.length > 1 ? nal(parts[1]) : null;
            }
        }
        return info;
    }

    private static AudioStreamInfo audioInfo(Track t) {
        AudioStreamInfo info = new AudioStreamInfo();
        info.codecId = t.encoding.toUpperCase(Locale.US);
        info.sampleRate = t.clockRate;
        info.channels = t.channels;
        String config = t.fmtp.get("config");
        if (config != null && config.length() % 2 == 0) {
            byte[] extra = new byte[config.length() / 2];
            for (int i = 0; i < extra.length; i++) extra[i] = (byte) Integer.parseInt(config.substring(2 * i, 2 * i + 2), 16);
            info.extraData = extra;
        }
        return info;
    }

    /** A base64 parameter set with an Annex B start code in front. */
    private static byte[] nal(String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        byte[] raw = Base64.decode(base64.trim(), Base64.DEFAULT);
        byte[] out = new byte[raw.length + 4];
        out[3] = 1;
        System.arraycopy(raw, 0, out, 4, raw.length);
        return out;
    }

    private static List<Track> parseSdp(String sdp) {
        List<Track> tracks = new ArrayList<>();
        Track current = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                current = new Track();
                current.media = line.substring(2).split(" ")[0];
                tracks.add(current);
            } else if (current == null) {
                continue;
            } else if (line.startsWith("a=rtpmap:")) {
                String[] parts = line.substring(9).split(" ", 2);
                if (parts.length < 2) continue;
                String[] enc = parts[1].trim().split("/");
                current.encoding = enc[0];
                if (enc.length > 1) current.clockRate = Integer.parseInt(enc[1].trim());
                if (enc.length > 2) current.channels = Integer.parseInt(enc[2].trim());
            } else if (line.startsWith("a=fmtp:")) {
                String[] parts = line.substring(7).split(" ", 2);
                if (parts.length < 2) continue;
                for (String param : parts[1].split(";")) {
                    int eq = param.indexOf('=');
                    if (eq > 0) current.fmtp.put(param.substring(0, eq).trim().toLowerCase(Locale.US), param.substring(eq + 1).trim());
                }
            } else if (line.startsWith("a=control:")) {
                current.control = line.substring(10).trim();
            }
        }
        return tracks;
    }

    private static String controlUrl(String base, String control) {
        if (control == null || control.equals("*")) return base;
        if (control.regionMatches(true, 0, "rtsp", 0, 4)) return control;
        return base.endsWith("/") ? base + control : base + "/" + control;
    }

    /** Sends a request and reads its response, authenticating once on 401; returns the status. */
    private int request(String method, String url, String headers) throws IOException {
        send(method, url, headers);
        int status = readResponse(-1);
        if (status == 401 && authorization == null && !client.username.isEmpty()) {
            String challenge = lastHeaders.get("www-authenticate");
            if (challenge != null) {
                authorization = challenge;
                send(method, url, headers);
                status = readResponse(-1);
            }
        }
        return status;
    }

    private void send(String method, String url, String headers) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(method).append(' ').append(url).append(" RTSP/1.0\r\n");
        sb.append("CSeq: ").append(cseq++).append("\r\n");
        sb.append("User-Agent: ").append(client.userAgent).append("\r\n");
        if (session != null) sb.append("Session: ").append(session).append("\r\n");
        if (authorization != null) sb.append("Authorization: ").append(authorize(method, url)).append("\r\n");
        sb.append(headers).append("\r\n");
        synchronized (this) {
            out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
    }

    private String authorize(String method, String url) {
        String challenge = authorization;
        if (challenge.regionMatches(true, 0, "Digest", 0, 6)) {
            Map<String, String> p = new HashMap<>();
            for (String part : challenge.substring(6).split(",")) {
                int eq = part.indexOf('=');
                if (eq > 0) p.put(part.substring(0, eq).trim().toLowerCase(Locale.US), part.substring(eq + 1).trim().replace("\"", ""));
            }
            String realm = p.getOrDefault("realm", "");
            String nonce = p.getOrDefault("nonce", "");
            String ha1 = md5(client.username + ":" + realm + ":" + client.password);
            String ha2 = md5(method + ":" + url);
            return "Digest username=\"" + client.username + "\", realm=\"" + realm + "\", nonce=\"" + nonce
                    + "\", uri=\"" + url + "\", response=\"" + md5(ha1 + ":" + nonce + ":" + ha2) + "\"";
        }
        return "Basic " + Base64.encodeToString((client.username + ":" + client.password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1))) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] lastBody = new byte[0];

    /** Reads one response (skipping interleaved packets before it); first is its first byte if already read. */
    private int readResponse(int first) throws IOException {
        int c = first;
        while (c != 'R') {
            c = readByte();
            if (c == '$') {
                byte[] header = new byte[3];
                readFully(header, 3);
                int length = ((header[1] & 0xFF) << 8) | (header[2] & 0xFF);
                readFully(new byte[length], length);
                c = -1;
            }
        }
        String statusLine = "R" + readLine();
        lastHeaders.clear();
        String line;
        while (!(line = readLine()).isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) lastHeaders.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
        }
        int length = lastHeaders.containsKey("content-length") ? Integer.parseInt(lastHeaders.get("content-length")) : 0;
        lastBody = new byte[length];
        readFully(lastBody, length);
        String[] parts = statusLine.split(" ");
        if (parts.length < 2 || !parts[0].startsWith("RTSP/")) throw new IOException("Bad RTSP response: " + statusLine);
        return Integer.parseInt(parts[1]);
    }

    private String readLine() throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = readByte()) != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    private int readByte() throws IOException {
        long start = System.currentTimeMillis();
        while (true) {
            try {
                int c = in.read();
                if (c < 0) throw new IOException("Connection closed");
                return c;
            } catch (SocketTimeoutException e) {
                checkIdle(start);
            }
        }
    }

    private void readFully(byte[] b, int length) throws IOException {
        long start = System.currentTimeMillis();
        int done = 0;
        while (done < length) {
            try {
                int n = in.read(b, done, length - done);
                if (n < 0) throw new IOException("Connection closed");
                done += n;
            } catch (SocketTimeoutException e) {
                checkIdle(start);
            }
        }
    }

    private void checkIdle(long start) throws IOException {
        if (client.stopped.get()) throw new IOException("Stopped");
        if (System.currentTimeMillis() - start > IDLE_TIMEOUT_MS) throw new IOException("Timeout");
    }
}
