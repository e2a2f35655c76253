package unnamed;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Talk thread of CameraAudioRecorder (kind 0): ISAPI two-way audio. Finds the camera's first
 * two-way audio channel and its codec, opens the channel (the recorder's pendingState keeps the
 * channel, closed again by WorkerThread 5 on release), then streams the encoded microphone samples
 * in one long PUT to the channel's audioData and starts the recording into it.
 */
public final class AudioStreamThread extends Thread implements StoppableTask {
    private static final Pattern CHANNEL_ID = Pattern.compile("<id>\\s*(\\d+)\\s*</id>");
    private static final Pattern COMPRESSION = Pattern.compile("<audioCompressionType>\\s*([^<\\s]+)\\s*</audioCompressionType>");

    public final CameraAudioRecorder owner;
    public final byte kind;
    public volatile boolean stopRequested;
    public volatile long stopTime;
    public volatile HttpURLConnection connection;

    public AudioStreamThread(CameraAudioRecorder owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void requestStop() {
        this.stopTime = System.currentTimeMillis();
        this.stopRequested = true;
        interrupt();
        HttpURLConnection conn = this.connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    @Override
    public final long getStopTime() {
        return this.stopTime;
    }

    @Override
    public final void run() {
        CameraAudioRecorder recorder = this.owner;
        CameraSettings set = recorder.settings;
        ((AudioPanel) recorder.getListener()).setSendState(AudioState.AUDIO_STATE_CONNECTING);
        try {
            StreamConnection call = GeometryUtils.createConnection(2, DefaultSettings.getInstance(recorder.context).cleanupEnabled);
            call.get(recorder.context, recorder.buildUrl("/ISAPI/System/TwoWayAudio/channels"), set.username, set.password, HttpConfig.getUserAgent(), set.pendingRequests, (short) 0);
            String channels;
            try {
                if (call.statusCode != 200) {
                    throw new java.io.IOException("Two-way audio not available (HTTP " + call.statusCode + ")");
                }
                channels = readText(call.inputStream);
            } finally {
                call.close();
            }
            Matcher id = CHANNEL_ID.matcher(channels);
            int channel = id.find() ? Integer.parseInt(id.group(1)) : 1;
            Matcher compression = COMPRESSION.matcher(channels);
            String codec = compression.find() ? compression.group(1) : "G.711ulaw";
            // Codec numbers of AudioCodecFactory: 1 G.711 A-law, 2 G.711 mu-law.
            AdpcmDecoder encoder = AudioCodecFactory.create(codec.equalsIgnoreCase("G.711alaw") ? (short) 1 : (short) 2);
            // G.711: 8000 Hz mono, 16-bit samples in, 64 kbit/s out.
            encoder.configure(64000, 8000, (short) 1, (short) 16);

            String base = "/ISAPI/System/TwoWayAudio/channels/" + channel;
            call.put(recorder.context, recorder.buildUrl(base + "/open"), "application/xml", set.username, set.password, HttpConfig.getUserAgent(), "", set.pendingRequests, (short) 0);
            int openStatus = call.statusCode;
            call.close();
            if (openStatus != 200) {
                throw new java.io.IOException("Two-way audio channel " + channel + " not opened (HTTP " + openStatus + ")");
            }
            recorder.pendingState = channel;
            if (this.stopRequested) {
                return;
            }

            String dataUrl = recorder.buildUrl(base + "/audioData");
            String authorization = null;
            HttpURLConnection probe = (HttpURLConnection) new URL(dataUrl).openConnection();
            String challenge;
            try {
                probe.setRequestMethod("PUT");
                probe.setFixedLengthStreamingMode(0);
                probe.setDoOutput(true);
                probe.getOutputStream().close();
                challenge = probe.getResponseCode() == 401 ? probe.getHeaderField("WWW-Authenticate") : null;
            } finally {
                probe.disconnect();
            }
            if (challenge != null) {
                String user = set.username == null ? "" : set.username;
                String pass = set.password == null ? "" : set.password;
                authorization = challenge.regionMatches(true, 0, "Digest", 0, 6)
                        ? StreamConnection.digestAuthorization(challenge, "PUT", new URL(dataUrl).getFile(), user, pass)
                        : "Basic " + android.util.Base64.encodeToString((user + ":" + pass).getBytes(kotlin.text.Charsets.UTF_8), android.util.Base64.NO_WRAP);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(dataUrl).openConnection();
            this.connection = conn;
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("User-Agent", HttpConfig.getUserAgent());
            if (authorization != null) {
                conn.setRequestProperty("Authorization", authorization);
            }
            // The body is an open-ended stream, so a fixed large length is declared (as HttpAudioConnection does).
            conn.setFixedLengthStreamingMode(9995999);
            recorder.outputStream = conn.getOutputStream();
            recorder.decoder = encoder;
            if (this.stopRequested) {
                return;
            }
            recorder.startAudio(8000);
        } catch (Exception e) {
            if (!this.stopRequested) {
                ((AudioPanel) recorder.getListener()).onMessage(e.getMessage());
                recorder.onStop();
            }
        }
    }

    private static String readText(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), kotlin.text.Charsets.UTF_8);
    }
}
