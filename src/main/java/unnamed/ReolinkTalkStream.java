/*
 * Streams microphone audio to a Reolink camera. PCM samples passed to onAudioSamples are gathered
 * into frames of frameSize samples, and each full frame is ADPCM-encoded into a block with a
 * 4-byte header. The block is wrapped by buildPacket and sent as request 202 on talkSession. The
 * static helpers parseTalkAbility, sendTalkConfig and resetTalk send requests 10, 201 and 11 and
 * wait for the reply whose request id matches. onAudioSamples does nothing while talkSession is
 * null, and it expects frameSize to be positive and pcmBuffer to hold at least frameSize samples.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.Closeable;
import java.io.IOException;

/**
 * ADPCM talk stream for Reolink cameras.
 */
public final class ReolinkTalkStream extends AbstractTalkChannel {

    public static final int DEFAULT_VERSION = 0;

    /**
     * When true, isSecureChannel reports true without looking at the camera host.
     */
    public final boolean forceTalk;
    /**
     * One encoder is used for every frame, so the step index one block ends with becomes the next
     * block's header value.
     */
    public final AdpcmEncoder encoder;

    /**
     * Returned by getBufferSize; starts at 320.
     */
    public int packetSize = 320;
    public int sequenceNumber;
    /**
     * Holds the frame being filled; sampleCount runs from 0 up to frameSize and is reset after
     * each block is sent.
     */
    public short[] pcmBuffer = new short[0];
    public int sampleCount;
    public int frameSize;

    /**
     * Read once into a local in onAudioSamples, so a concurrent closeStream cannot null it halfway
     * through a frame.
     */
    public volatile ReolinkClient talkSession;
    public volatile Closeable stream;

    public ReolinkTalkStream(Context context, CameraSettings settings, VendorSettings.ModelSettings model, ReolinkCloudCamera session, boolean forceTalk) {
        super(context, settings, model, session);
        this.forceTalk = forceTalk;
        this.encoder = new AdpcmEncoder((byte) 1);
    }

    @Override
    public final boolean isSecureChannel() {
        if (forceTalk) return true;
        String host = CameraSettings.getHost(context, settings);
        // Without forceTalk, the channel counts as secure only when the configured camera host is
        // a local address.
        return SocketUtils.isLocalAddress(host);
    }

    @Override
    public final StoppableTask createStream() {
        ReolinkTalkThread task = new ReolinkTalkThread(this);
        task.start(); // Start the thread immediately

        return task; // Return the running thread
    }

    @Override
    public final void release() {
        closeStream();
    }

    public final void closeStream() {
        try {
            Closeable closeable = stream;
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
        // Both fields are cleared even when close throws, because the IOException is swallowed
        // above.
        stream = null;
        talkSession = null;
    }

    @Override
    public final int getBufferSize() {
        return packetSize;
    }

    @Override
    public final void onAudioSamples(short[] shorts, int size) {
        // Accumulate PCM samples from the input buffer.
        ReolinkClient session = talkSession;
        // Samples that arrive with no session are dropped, and the partly filled frame is kept as
        // it is.
        if (session == null) return;

        try {
            int inputIdx = 0;
            int remain = size;

            while (remain > 0) {
                // Copies only what fits in the current frame. For example, with frameSize 1025,
                // sampleCount 1000 and size 320, it copies 25, sends a block, then puts the other
                // 295 into a fresh frame.
                int n = Math.min(remain, frameSize - sampleCount);
                System.arraycopy(shorts, inputIdx, pcmBuffer, sampleCount, n);
                sampleCount += n;
                inputIdx += n;
                remain -= n;

                if (sampleCount == frameSize) {
                    AdpcmEncoder adpcm = encoder;
                    short[] samples = pcmBuffer;
                    // The block is 4 header bytes plus one byte per sample pair after the first
                    // sample: frameSize 1025 gives 1024/2+4 = 516 bytes.
                    int encodedLen = (frameSize - 1) / 2 + 4;
                    byte[] packet = new byte[encodedLen];
                    // Block header: first sample as predictor, then the current step index
                    short first = samples[0];
                    // Setting the predictor to the first sample keeps the encoder in step with the
                    // value written into the header.
                    adpcm.predictor = first;
                    packet[0] = (byte) first;
                    packet[1] = (byte) (first >> 8);
                    // The step index is whatever the previous block left in the encoder.
                    packet[2] = (byte) adpcm.stepIndex;
                    packet[3] = 0;
                    // Two 4-bit codes per byte, the earlier sample in the low nibble
                    int out = 4;
                    // The s+1 < frameSize test ends the loop before an unpaired trailing sample,
                    // so an even frameSize leaves its last sample unencoded.
                    for (int s = 1; s + 1 < frameSize; s += 2) {
                        packet[out] = (byte) (adpcm.encodeSample(samples[s]) | adpcm.encodeSample(samples[s + 1]) << 4);
                        out++;
                    }
                    String header = buildChannelXml(session.channelId, true);
                    byte[] framed = buildPacket(packet);
                    // The header carries the binaryData flag. The frame goes as request 202 with
                    // the current sequenceNumber.
                    ReolinkClient.sendRequest(session, 202, header, null, framed, sequenceNumber, 4);
                    rateMeter.addSample(packet.length);
                    sampleCount = 0;
                }
            }

            ((AudioPanel) getListener()).setSendVolume(AppUtils2.computeAudioLevel(shorts, 0, size));
        } catch (Exception e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("");
            LogLevel level = LogLevel.ERROR;
            Throwable trace = new Throwable();
            if (logger.isLoggable(level)) {
                String message = "[Reolink] Talk send failed: " + e.getMessage();
                Logger2.INSTANCE.log(level, message, null, trace);
            }
            // Any failure while encoding or sending is logged, and then onStop ends the talk.
            onStop();
        }
    }

    /**
     * Sends request 10 and skips replies with other request ids. On code 200 it parses the
     * audioConfig block and returns (duplex, audioStreamMode, config). It returns null on any
     * other code, an empty body or a missing audioConfig.
     */
    public static kotlin.Triple parseTalkAbility(ReolinkClient session) {

        int seqAbility = ReolinkClient.sendRequest(session, 10, buildChannelXml(session.channelId, false), null, null, 0, 28);
        while (true) {
            ReolinkResponse r = session.readResponse(10);
            if (r.requestId != seqAbility) continue;
            if (r.responseCode == 200) {
                String body = session.extractBody(r);
                if (body != null) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("");
                    Throwable trace = new Throwable();
                    LogLevel level = LogLevel.INFO;
                    if (logger.isLoggable(level)) {
                        String message = "[Reolink] TalkAbility: ".concat(Strings.replace(body, "\n", ""));
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                    String audioConfig = CameraNetworkUtils.extractXmlTag(body, "audioConfig");

                    if (audioConfig != null) {
                        // Priority is optional; a null here makes sendTalkConfig leave out the
                        // priority element.
                        String priority = CameraNetworkUtils.extractXmlTag(audioConfig, "priority");
                        String audioType = getRequiredXmlValue(audioConfig, "audioType");
                        // If a numeric tag is missing, getRequiredXmlValue returns null and
                        // Integer.parseInt throws NumberFormatException.
                        int sampleRate = Integer.parseInt(getRequiredXmlValue(audioConfig, "sampleRate"));
                        int samplePrecision = Integer.parseInt(getRequiredXmlValue(audioConfig, "samplePrecision"));
                        int lengthPerEncoder = Integer.parseInt(getRequiredXmlValue(audioConfig, "lengthPerEncoder"));
                        String soundTrack = getRequiredXmlValue(audioConfig, "soundTrack");

                        TalkAbilityConfig config = new TalkAbilityConfig(priority, audioType, sampleRate, samplePrecision, lengthPerEncoder, soundTrack);
                        String duplex = getRequiredXmlValue(body, "duplex");
                        String audioStreamMode = getRequiredXmlValue(body, "audioStreamMode");
                        return new kotlin.Triple(duplex, audioStreamMode, config);
                    }
                    ErrorLog.error("Reolink TalkAbility has no <audioConfig>");
                    return null;
                }
                ErrorLog.error("Reolink TalkAbility is empty");
                return null;
            }
            ErrorLog.error("Reolink TalkAbility failed (code " + (int) r.responseCode + "). Camera may not support 2-way audio.");
            return null;
        }
    }

    /**
     * Writes the ability values back as a TalkConfig XML body, sends it as request 201, and
     * returns the response code of the reply whose id matches.
     */
    public static int sendTalkConfig(ReolinkClient session, String duplex, String audioStreamMode, TalkAbilityConfig config) {
        int channel = session.channelId;
        int sampleRate = config.sampleRate;
        int samplePrecision = config.samplePrecision;
        int lengthPerEncoder = config.lengthPerEncoder;
        String priorityXml = config.priority != null ? "<priority>" + config.priority + "</priority>\n" : "";
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + "<body>\n" + "<TalkConfig version=\"1.1\">\n" + "<channelId>" + channel + "</channelId>\n" + "<duplex>" + duplex + "</duplex>\n" + "<audioStreamMode>" + audioStreamMode + "</audioStreamMode>\n" + "<audioConfig>\n" + priorityXml + "<audioType>" + config.audioType + "</audioType>\n" + "<sampleRate>" + sampleRate + "</sampleRate>\n" + "<samplePrecision>" + samplePrecision + "</samplePrecision>\n" + "<lengthPerEncoder>" + lengthPerEncoder + "</lengthPerEncoder>\n" + "<soundTrack>" + config.soundTrack + "</soundTrack>\n" + "</audioConfig>\n" + "</TalkConfig>\n" + "</body>\n";

        int seqCfg = ReolinkClient.sendRequest(session, 201, buildChannelXml(channel, false), body, null, 0, 24);

        while (true) {
            ReolinkResponse r = session.readResponse(201);
            if (r.requestId != seqCfg) continue;
            return r.responseCode;
        }
    }

    public static void resetTalk(ReolinkClient session, boolean waitForResponse) {
        int seqReset = ReolinkClient.sendRequest(session, 11, buildChannelXml(session.channelId, false), null, null, 0, 28);
        // Without waiting, the reset is only sent and no reply is read here.
        if (!waitForResponse) return;

        while (true) {
            ReolinkResponse r = session.readResponse(11);
            if (r.requestId != seqReset) continue;
            // A failed reset is only logged as a warning; the method still returns normally.
            if (r.responseCode != 200) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("");
                Throwable trace = new Throwable();
                LogLevel level = LogLevel.WARN;
                if (logger.isLoggable(level)) {
                    String message = "[Reolink] TalkReset failed (code " + (int) r.responseCode + ")";
                    Logger2.INSTANCE.log(level, message, null, trace);
                }
            }
            break;
        }
    }

    /**
     * For a missing tag it logs an error and returns null instead of throwing.
     */
    public static String getRequiredXmlValue(String xml, String tag) {
        String value = CameraNetworkUtils.extractXmlTag(xml, tag);
        if (value != null) return value;
        ErrorLog.error("Reolink TalkAbility has no <" + tag + ">");
        return null;
    }

    /**
     * The binaryData element is added only when the request carries audio data (request 202
     * above).
     */
    public static String buildChannelXml(int channel, boolean includeBinaryFlag) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + "<Extension version=\"1.1\">\n" + (includeBinaryFlag ? "<binaryData>1</binaryData>\n" : "") + "<channelId>" + channel + "</channelId>\n" + "</Extension>\n";
    }

    public static byte[] buildPacket(byte[] payload) {

        // Packet structure:
// +0  '01wb'
// +4  payload length + 4
// +6  payload length + 4
// +8  256
// +10 (payload length - 4) / 2
// +12 payload, followed by zero padding so its length is a multiple of 8

        int payloadLen = payload.length;
        // The outer % 8 turns a full block of 8 into no padding: 515 bytes gets 5, 516 gets 4, 512
        // gets 0.
        int paddingLen = (8 - (payloadLen % 8)) % 8;
        byte[] packet = new byte[payloadLen + 12 + paddingLen];

        packet[0] = '0';
        packet[1] = '1';
        packet[2] = 'w';
        packet[3] = 'b';

        // Both length fields hold the payload length plus 4; a 516-byte block writes 520 at both
        // +4 and +6.
        putShort(4, payloadLen + 4, packet);
        putShort(6, payloadLen + 4, packet);

        putShort(8, 256, packet);
        // For a 516-byte block this is (516-4)/2 = 256.
        putShort(10, (payloadLen - 4) / 2, packet);

        // The padding bytes after the payload stay zero from the array allocation.
        kotlin.collections.ArraysKt.copyInto(payload, packet, 12, 0, payload.length);

        return packet;
    }

    /**
     * Writes the low 16 bits little-endian, low byte first.
     */
    public static final void putShort(int pos, int value, byte[] data) {
        data[pos] = ((byte) value);
        data[pos + 1] = ((byte) (value >> 8));
    }
}
