/*
 * Downloads a camera recording stored in the EZVIZ cloud over TLS, using a framed XML request and
 * response exchange, and separately converts an MPEG program stream buffer into an MPEG transport
 * stream. downloadRecording sends one request built by buildRequestXml and wrapped by buildPacket.
 * It then reads messages through EzvizReplayReader and passes each to handleMessage, which appends
 * data bodies and decides when the recording is complete; heartbeats keep the session open while
 * it waits. remuxStream extracts video and ADTS audio, splits video into NAL units grouped into
 * frames, assigns or interpolates timestamps, optionally decrypts with FrameDecryptor keyed by the
 * device serial, and writes TsMuxer packets while filling the caller's ConversionStats. Every
 * method is static and no mutable state is shared between calls.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class EzvizCloudReplay {
    public static final byte[] XML_DECL_PREFIX = "<?xml".getBytes(Charsets.UTF_8);
    public static final byte[] REQUEST_END_TAG = "</Request>".getBytes(Charsets.UTF_8);
    public static final byte[] RESPONSE_END_TAG = "</Response>".getBytes(Charsets.UTF_8);
    /**
     * Four-byte start code written before every NAL unit when access units are rebuilt in
     * remuxStream.
     */
    public static final byte[] START_CODE = {0, 0, 0, 1};
    /**
     * Prefix written at the start of each rebuilt H.264 access unit; H.265 frames use
     * SEI_START_CODE instead.
     */
    public static final byte[] AUD_START_CODE = {0, 0, 0, 1, 9, -16};
    public static final byte[] SEI_START_CODE = {0, 0, 0, 1, 70, 1, 80};
    public static final byte[] MAGIC_KEY = "hikencodepicture".getBytes(Charsets.UTF_8);

    /**
     * Formats epoch milliseconds as yyyyMMdd'T'HHmmss followed by a literal Z, in the device's
     * default time zone. A new SimpleDateFormat is created on each call, so calls never share
     * formatter state.
     */
    public static String formatTimestamp(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(Long.valueOf(timeMillis));
    }

    /**
     * Opens a TLS connection to ref.host and sends one request. It collects data message bodies
     * until handleMessage reports completion, or until the server stays silent after data has
     * started, and then returns the bytes. An empty ticket or an invalid host:port is reported
     * through IoErrors.fail. Timeouts and other I/O errors are logged with the stage reached and
     * the counts so far, then rethrown.
     */
    public static byte[] downloadRecording(EzvizVideoRef ref) throws IOException {
        String serverAddress = ref.host;
        long totalBytes = ref.totalBytes;
        String token = ref.token;
        EzvizReplayReader avStream = null;
        // With an empty ticket the method stops here and never opens a socket.
        if (token.length() == 0) {
            IoErrors.fail("EZVIZ cloud playback ticket is not available");
            return null;
        }
        // Host and port are split at the last colon, so "cam:9000" gives host "cam" and port 9000.
        // Without a colon the port text is empty, toIntOrNull returns null and the check below
        // rejects it, as it also does for ports 0 or 70000.
        String shortHost = StringsKt.trim((CharSequence) StringsKt.substringBeforeLast(serverAddress, ':', serverAddress)).toString();
        Integer parsedPort = StringsKt.toIntOrNull(
                StringsKt.trim((CharSequence) StringsKt.substringAfterLast(serverAddress, ':', "")).toString());
        if (shortHost.length() == 0 || parsedPort == null || parsedPort < 1 || parsedPort >= 65536) {
            IoErrors.fail(Strings.concat("Invalid EZVIZ cloud replay server '", serverAddress, "'"));
            return null;
        }
        long intervalStart = ref.startTime;
        int remaining = ref.duration;
        // A missing or non-positive duration falls back to a 10000 ms window, so start 1000 with
        // duration 0 gives end 11000, while duration 5000 gives 6000.
        long intervalEnd = intervalStart + (remaining <= 0 ? 10000 : remaining);
        String fileName = ref.fileName;
        String beginTime = formatTimestamp(intervalStart);
        String endTime = formatTimestamp(intervalEnd);
        // Only the ticket's length is logged, never its text.
        int tokenLength = token.length();
        StringBuilder msg = Strings.beginBuilder("[EZVIZ] Downloading cloud recording ", fileName, " from ", shortHost, ":");
        msg.append(parsedPort);
        msg.append(" (");
        msg.append(totalBytes);
        msg.append(" bytes, ").append(beginTime).append(" - ").append(endTime);
        Log.i("EzvizCloudReplay", msg.append(", ticket ").append(tokenLength).append(" chars)").toString());
        long startedAt = System.currentTimeMillis();
        // The buffer is pre-sized to the expected size only when it lies between 1 and 268435456,
        // which keeps the int cast in range; otherwise it starts at 1 MiB and grows.
        ByteArrayOutputStream received = new ByteArrayOutputStream(
                1L <= totalBytes && totalBytes < 268435457L ? (int) totalBytes : 1048576);
        // stage always names the step in progress, so both catch blocks can say where the download
        // stopped.
        String stage = "connect";
        int receivedBytes = 0;
        int messageCount = 0;
        try {
            Socket rawSocket = new Socket();
            rawSocket.connect(new InetSocketAddress(shortHost, parsedPort.intValue()), 30000);
            stage = "TLS handshake";
            SocketFactory factory = SSLSocketFactory.getDefault();
            SSLSocket tlsSocket = (SSLSocket) ((SSLSocketFactory) factory)
                    .createSocket(rawSocket, shortHost, parsedPort.intValue(), true);
            byte[] recording;
            try {
                SSLParameters sslParameters = tlsSocket.getSSLParameters();
                // The HTTPS endpoint identification algorithm makes the handshake check the server
                // certificate's host name against shortHost, which SSLSocketFactory.createSocket
                // does not do by itself.
                sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                tlsSocket.setSSLParameters(sslParameters);
                // Until the first data arrives, a read may block up to 30 s; once bytes are
                // received this drops to 1 s further down.
                tlsSocket.setSoTimeout(30000);
                tlsSocket.startHandshake();
                Log.i("EzvizCloudReplay", "[EZVIZ] Cloud replay connected (" + tlsSocket.getSession().getProtocol()
                        + ") in " + (System.currentTimeMillis() - startedAt) + " msec");
                stage = "request";
                OutputStream output = tlsSocket.getOutputStream();
                // The request always uses sequence 1 and command 20483; heartbeats then take
                // sequence numbers from 2 upward.
                output.write(buildPacket(1, 20483, buildRequestXml(ref, formatTimestamp(intervalStart), formatTimestamp(intervalEnd))));
                output.flush();
                stage = "response";
                avStream = new EzvizReplayReader(tlsSocket.getInputStream());
                long lastHeartbeatAt = System.currentTimeMillis();
                long lastDataAt = System.currentTimeMillis();
                // Next sequence number for heartbeat packets, incremented after each one is sent.
                int sequence = 2;
                int reportedBytes = 0;
                int pauseCount = 0;
                while (true) {
                    AvMessage message;
                    try {
                        message = avStream.readPacket();
                    } catch (SocketTimeoutException timeout) {
                        // A timeout before any byte has arrived is a failure and goes to the outer
                        // SocketTimeoutException handler.
                        if (receivedBytes == 0) {
                            throw timeout;
                        }
                        long now = System.currentTimeMillis();
                        // Short pauses keep the session alive; a long silence ends the download
                        if (now - lastDataAt < 3000L) {
                            // While the last data is under 3 s old, a heartbeat with command 20496
                            // goes out at most once every 5 s, and reading continues. With the 1 s
                            // read timeout this gives about three timeouts after the last message
                            // before the silence rule ends the download.
                            if (now - lastHeartbeatAt >= 5000L) {
                                byte[] heartbeat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Response>\n\t<Result>0</Result>\n\t<Command>HB</Command>\n</Response>\n"
                                        .getBytes(Charsets.UTF_8);
                                output.write(buildPacket(sequence, 20496, heartbeat));
                                output.flush();
                                sequence++;
                                lastHeartbeatAt = now;
                            }
                            continue;
                        }
                        // A silence of 3 s or more after data is treated as the end, and whatever
                        // was collected is returned, even when it is short of totalBytes.
                        Log.i("EzvizCloudReplay", "[EZVIZ] Cloud recording downloaded: " + received.size() + " of "
                                + totalBytes + " bytes, " + messageCount + " messages, " + pauseCount
                                + " pauses (no more data from server)");
                        recording = received.toByteArray();
                        break;
                    }
                    long receivedAt = System.currentTimeMillis();
                    // A gap of at least 1 s between messages after data has started is counted as
                    // a pause and logged.
                    long gap = receivedAt - lastDataAt;
                    if (gap >= 1000L && receivedBytes > 0) {
                        pauseCount++;
                        Log.i("EzvizCloudReplay", "[EZVIZ] Cloud recording data resumed after " + gap + " msec at "
                                + receivedBytes + " bytes");
                    }
                    messageCount++;
                    // receivedBytes counts the body of every message, not only data types, so it
                    // can be larger than received.size().
                    receivedBytes += ((byte[]) message.body).length;
                    // After the first few messages, plain data messages are not logged
                    boolean routineData = false;
                    // The first three messages are always logged. After that, messages of types 0
                    // to 2 are logged only through the per-MiB progress line.
                    if (messageCount > 3) {
                        kotlin.ranges.IntRange dataTypes = new kotlin.ranges.IntRange(0, 2);
                        Integer type = (Integer) message.type;
                        routineData = type != null && dataTypes.contains(type.intValue());
                    }
                    if (!routineData) {
                        Integer type = (Integer) message.type;
                        Integer result = (Integer) message.result;
                        Integer error = (Integer) message.subResult;
                        int bodyLength = ((byte[]) message.body).length;
                        // At most 400 characters of the message XML are logged, with each
                        // whitespace run collapsed to one space.
                        String xml = StringsKt.take((String) message.xml, 400);
                        Pattern pattern = Pattern.compile("\\s+");
                        String compactXml = pattern.matcher(xml).replaceAll(" ");
                        Log.i("EzvizCloudReplay", "[EZVIZ] Cloud replay message " + messageCount + ": type " + type
                                + ", result " + result + ", error " + error + ", " + bodyLength + " bytes, xml '"
                                + compactXml + "'");
                    }
                    // A progress line is written each time at least 1 MiB more has arrived since
                    // the last report.
                    if (receivedBytes - reportedBytes >= 1048576) {
                        Log.i("EzvizCloudReplay", "[EZVIZ] Cloud recording " + receivedBytes + " of " + totalBytes + " bytes");
                        reportedBytes = receivedBytes;
                    }
                    if (receivedBytes > 0) {
                        // The 1 s read timeout lets the timeout branch above check the 3 s and 5 s
                        // thresholds often. It is reset on every message, which has no further
                        // effect.
                        tlsSocket.setSoTimeout(1000);
                    }
                    // handleMessage returns true only once the recording is complete, and throws
                    // IOException on an error result. While it returns false, a heartbeat is still
                    // sent when 5 s have passed, even while messages keep arriving.
                    if (!handleMessage(message, received, ref)) {
                        long now = System.currentTimeMillis();
                        if (now - lastHeartbeatAt >= 5000L) {
                            byte[] heartbeat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Response>\n\t<Result>0</Result>\n\t<Command>HB</Command>\n</Response>\n"
                                    .getBytes(Charsets.UTF_8);
                            output.write(buildPacket(sequence, 20496, heartbeat));
                            output.flush();
                            lastHeartbeatAt = now;
                            lastDataAt = receivedAt;
                            sequence++;
                            continue;
                        }
                        lastDataAt = receivedAt;
                        continue;
                    }
                    Log.i("EzvizCloudReplay", "[EZVIZ] Cloud recording downloaded: " + received.size() + " bytes, "
                            + messageCount + " messages, " + (System.currentTimeMillis() - startedAt) + " msec");
                    // The buffer is cut to the announced size when more arrived, so totalBytes
                    // 1000 with 1200 received returns the first 1000 bytes.
                    if (totalBytes > 0L && received.size() > totalBytes) {
                        recording = Arrays.copyOf(received.toByteArray(), (int) totalBytes);
                    } else {
                        recording = received.toByteArray();
                    }
                    break;
                }
            } catch (Throwable th) {
                // closeFinally closes the socket, attaches any failure from closing to th as a
                // suppressed exception, and th is then rethrown to the handlers below.
                kotlin.io.CloseableKt.closeFinally(tlsSocket, th);
                throw th;
            }
            tlsSocket.close();
            return recording;
        } catch (SocketTimeoutException e) {
            long elapsed = System.currentTimeMillis() - startedAt;
            // When the reader exists, its describe() text shows what it still held buffered at the
            // moment of failure.
            String description = avStream != null ? ", buffered ".concat(avStream.describe()) : "";
            StringBuilder failure = new StringBuilder("[EZVIZ] Cloud recording download failed at ");
            failure.append(stage);
            failure.append(" after ");
            failure.append(elapsed);
            failure.append(" msec: timeout. Received ").append(receivedBytes).append(" bytes in ").append(messageCount);
            Log.e("EzvizCloudReplay", failure.append(" messages").append(description).toString());
            throw e;
        } catch (IOException e) {
            long elapsed = System.currentTimeMillis() - startedAt;
            String simpleName = e.getClass().getSimpleName();
            String message = e.getMessage();
            String description = avStream != null ? ", buffered ".concat(avStream.describe()) : "";
            StringBuilder failure = new StringBuilder("[EZVIZ] Cloud recording download failed at ");
            failure.append(stage);
            failure.append(" after ");
            failure.append(elapsed);
            failure.append(" msec: ").append(simpleName).append(": ").append(message);
            failure.append(". Received ").append(receivedBytes).append(" bytes in ").append(messageCount);
            Log.e("EzvizCloudReplay", failure.append(" messages").append(description).toString());
            throw e;
        }
    }

    /**
     * Frames a body as a 32-byte header of eight big-endian ints, then the body, then its MD5 as
     * 32 hex characters, for body.length + 64 bytes in all. The header carries the sequence in
     * slot 2, the command in slot 4 and the body length in slot 6. For example, a 100-byte body
     * gives 164 bytes: the body sits at 32 to 131 and the digest text at 132 to 163.
     */
    public static byte[] buildPacket(int sequence, int command, byte[] body) {
        byte[] packet = new byte[body.length + 64];
        int[] header = {-1631933207, 1, sequence, 0, command, 0, body.length, 0};
        for (int index = 0; index < 8; index++) {
            int value = header[index];
            // Each int takes four bytes starting at 4 * index, with the most significant byte
            // first.
            int at = index << 2;
            packet[at] = (byte) (value >>> 24);
            packet[at + 1] = (byte) (value >>> 16);
            packet[at + 2] = (byte) (value >>> 8);
            packet[at + 3] = (byte) value;
        }
        System.arraycopy(body, 0, packet, 32, body.length);
        // The body is followed by its MD5 digest as hex text
        byte[] checksum = md5Hex(0, body.length, body).getBytes(Charsets.UTF_8);
        // The MD5 hex text is always 32 ASCII characters, so it fills the last 32 bytes of the
        // packet exactly.
        ArraysKt.copyInto(checksum, packet, body.length + 32, 0, checksum.length);
        return packet;
    }

    /**
     * Checks one message and returns true when the recording is complete. Any nonzero result or
     * subResult throws IOException. Data types 0 to 2 have their bodies appended to receivedData,
     * and type 100 ends the recording. Every other case returns false so that reading continues.
     */
    public static boolean handleMessage(AvMessage message, ByteArrayOutputStream receivedData, EzvizVideoRef ref) throws IOException {
        long expectedSize = ref.totalBytes;
        Integer result = (Integer) message.result;
        Integer type = (Integer) message.type;
        Integer subResult = (Integer) message.subResult;
        if (result != null && result.intValue() != 0) {
            throw new IOException("EZVIZ cloud replay error (result " + result + ")");
        }
        if (subResult != null && subResult.intValue() != 0) {
            throw new IOException("EZVIZ cloud replay error (code " + subResult + ")");
        }
        kotlin.ranges.IntRange dataTypes = new kotlin.ranges.IntRange(0, 2);
        // A type 0 to 2 message with an empty body falls through to the type 100 test below and so
        // returns false.
        if (type != null && dataTypes.contains(type.intValue())) {
            byte[] body = (byte[]) message.body;
            if (body.length != 0) {
                receivedData.write(body);
                // The accumulated data is capped at 268435456 bytes (256 MiB); going past it is
                // reported as too large.
                if (receivedData.size() <= 268435456) {
                    // Completion needs a positive expected size, so with expected 5000, bodies of
                    // 3000 and then 2500 give 5500 and true. With no expected size, only a type
                    // 100 message or the silence rule can end the download.
                    return expectedSize > 0L && receivedData.size() >= expectedSize;
                }
                IoErrors.fail("EZVIZ cloud recording is too large");
                return false;
            }
        }
        // Type 100 marks the end of the recording
        if (type == null || type.intValue() != 100) {
            return false;
        }
        // An end marker that arrives before the expected size is accepted, with only a warning.
        if (expectedSize > 0L && receivedData.size() < expectedSize) {
            Log.w("EzvizCloudReplay", "[EZVIZ] Cloud recording ended at " + receivedData.size() + " of " + expectedSize + " bytes");
        }
        // An end marker with no data collected is reported as a failure instead of returning an
        // empty recording.
        if (receivedData.size() == 0) {
            IoErrors.fail("EZVIZ cloud recording is empty");
            return false;
        }
        return true;
    }

    /**
     * Same lower-case hex as toHex, so bytes {0x00, 0x1f} give "001f". Ranges past the array end
     * throw ArrayIndexOutOfBoundsException.
     */
    public static String formatBytes(int start, int count, byte[] data) {
        return toHex(start, count, data);
    }

    /**
     * Plain left-to-right search that returns the first index at or after from where pattern
     * matches, or -1. For data {1,2,3,2,3} and pattern {2,3}, from 0 gives 1, from 2 gives 3 and
     * from 4 gives -1 because too few bytes remain. An empty pattern matches at from whenever from
     * is not past the end.
     */
    public static int indexOf(byte[] data, byte[] pattern, int from) {
        search:
        while (pattern.length + from <= data.length) {
            int length = pattern.length;
            for (int offset = 0; offset < length; offset++) {
                if (data[from + offset] != pattern[offset]) {
                    from++;
                    continue search;
                }
            }
            return from;
        }
        return -1;
    }

    /**
     * Returns true only for H.265 NAL types 16 to 21, or for H.264 type 5 with any other codec
     * value; remuxStream uses it to mark keyframes. For example, H.265 header 0x26 gives type 19
     * and H.264 header 0x65 gives type 5, so both are true.
     */
    public static boolean isVideoSlice(byte nalHeader, int codec) {
        if (codec == 2) {
            // The byte is sign-extended before the shift; the mask 63 keeps only the six type
            // bits, so negative bytes are handled.
            int type = (nalHeader >>> 1) & 63;
            if (16 <= type && type < 22) {
                return true;
            }
            return false;
        } else if ((nalHeader & 0x1f) != 5) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks a payload byte against a bit pattern. For codec 2 both bits 0x80 and 0x20 must be
     * set, so 0xAF passes. For other codecs the high nibble must be 0xB, as in 0xB8, or the whole
     * byte must be 0x88. remuxStream uses this test as its encryption probe.
     */
    public static boolean isAudioFrame(byte value, int codec) {
        if (codec == 2) {
            if ((value & 160) != 160) {
                return false;
            }
            return true;
        } else if ((value & 240) != 176 && (value & 0xff) != 136) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the MD5 of data[offset, offset + length) as 32 lower-case hex characters. Any
     * exception, such as an unavailable algorithm or a bad range, is rethrown unchecked through
     * sneakyThrow.
     */
    public static String md5Hex(int offset, int length, byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data, offset, length);
            byte[] hash = digest.digest();
            return toHex(0, hash.length, hash);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the UTF-8 request XML from the ticket, file id, storage version, video type, time
     * window and camera fields. Values are inserted verbatim, without XML escaping. SubSerial is
     * the serial and the channel joined by an underscore, so serial "ABC" on channel 1 gives
     * SubSerial "ABC_1" and ChannelNo "1".
     */
    public static byte[] buildRequestXml(EzvizVideoRef ref, String beginTime, String endTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<Request>\n");
        sb.append("\t<Authorization></Authorization>\n");
        sb.append("\t<Session></Session>\n");
        sb.append("\t<Token>").append(ref.token).append("</Token>\n");
        sb.append("\t<FrontType>2</FrontType>\n");
        sb.append("\t<PlayType>2</PlayType>\n");
        sb.append("\t<BusType>2</BusType>\n");
        sb.append("\t<FileInfo>\n");
        sb.append("\t\t<FileType>1</FileType>\n");
        sb.append("\t\t<File StorageVersion=\"").append(ref.storageVersion).append("\" Id=\"");
        sb.append(ref.fileName).append("\" />\n");
        sb.append("\t\t<VideoType>").append(ref.videoType).append("</VideoType>\n");
        sb.append("\t\t<Time Begin=\"").append(beginTime).append("\" End=\"").append(endTime).append("\" />\n");
        sb.append("\t\t<CameraInfo SubSerial=\"").append(ref.deviceSerial).append("_").append(ref.channelNo).append("\" ChannelNo=\"");

        Charset charset = Charsets.UTF_8;
        byte[] bytes = sb.append(ref.channelNo)
                .append("\" />\n\t\t<InterlaceFlag>0</InterlaceFlag>\n\t</FileInfo>\n\t<ClientType>3</ClientType>\n\t<PlaySpeed>0</PlaySpeed>\n</Request>\n")
                .toString().getBytes(charset);
        return bytes;
    }

    /**
     * offset points just past the six-byte PES start and length, and start is the packet end. The
     * PES header must reach offset + 8 and must have the PTS flag (0x80 in its second byte). The
     * 33-bit PTS is then rebuilt from the five bytes at offset + 3, dropping the marker bits. For
     * example, bytes 21 00 05 BF 21 give 65536 + 24448 + 16 = 90000. A missing or cut-off PTS
     * gives -1.
     */
    public static long readTimestamp(int offset, int start, byte[] data) {
        int dts = offset + 8;
        if (dts <= start) {
            if ((data[offset + 1] & 0x80) != 0) {
                return (((long) (data[offset + 3] & 14)) << 29) | (((long) (data[offset + 4] & 0xff)) << 22) | (((long) (data[offset + 5] & 254)) << 14) | (((long) (data[offset + 6] & 0xff)) << 7) | ((long) ((data[offset + 7] & 254) >>> 1));
            }
        }
        return -1;
    }

    /**
     * Converts program stream bytes into transport stream bytes. Pass one walks the packs, reading
     * the stream map, appending video PES payloads with their PTS offsets, and keeping ADTS audio
     * payloads. The video is then split into NAL units, the codec is found, and units are grouped
     * into frames that each get a PTS. Finally the units are decrypted in place when a probe shows
     * encryption, and frames interleaved with audio are written through TsMuxer. Stats are filled
     * along the way.
     */
    public static byte[] remuxStream(byte[] data, String deviceSerial, ConversionStats stats) throws IOException {
        StringBuilder nalTypes = stats.nalTypes;
        // Stream id -> stream type, filled from the program stream map
        HashMap streamTypes = new HashMap<>();
        int length = data.length;
        ByteArrayOutputStream videoStream = new ByteArrayOutputStream(length);
        ArrayList videoPtsOffsets = new ArrayList<>();
        ArrayList videoPtsValues = new ArrayList<>();
        ArrayList audioFrames = new ArrayList<>();
        int pos = 0;
        int videoStreamId = -1;
        while (true) {
            // A start code needs 00 00 01 plus an id byte, so scanning stops once fewer than four
            // bytes remain.
            int afterStartCode = pos + 4;
            if (afterStartCode > data.length) {
                break;
            }
            if (data[pos] == 0) {
                int next = pos + 1;
                if (data[next] == 0 && data[pos + 2] == 1) {
                    int streamId = data[pos + 3] & 0xff;
                    if (streamId == 186) {
                        // Pack header
                        if (pos + 14 <= data.length) {
                            // A pack header is 14 bytes plus the stuffing count in the low three
                            // bits of byte 13, so a value of 2 skips 16 bytes. A pack header cut
                            // off by the end of data reaches the break below and ends the scan.
                            pos += (data[pos + 13] & 7) + 14;
                            continue;
                        }
                    } else {
                        // Id 185 has no length field, so only its four bytes are skipped.
                        if (streamId == 185) {
                            pos = afterStartCode;
                            continue;
                        }
                        // Only ids 187, 188 and 189 to 239 are parsed as packets with a length.
                        // For any other id the scan moves on by one byte to resynchronise.
                        if ((192 > streamId || streamId >= 240) && streamId != 188 && streamId != 187
                                && (189 > streamId || streamId >= 192)) {
                            pos = next;
                            continue;
                        }
                        int headerEnd = pos + 6;
                        if (headerEnd <= data.length) {
                            // The 16-bit length counts the bytes after the first six, so a field
                            // of 2000 makes a 2006-byte packet.
                            int packetLength = ((data[afterStartCode] & 0xff) << 8 | data[pos + 5] & 0xff) + 6;
                            // A zero length field gives no payload bounds, so only the six header
                            // bytes are skipped.
                            if (packetLength <= 6) {
                                pos = headerEnd;
                                continue;
                            }
                            int packetEnd = packetLength + pos;
                            // A final packet cut off by the end of data is read up to data.length;
                            // pos then moves past the end and the scan stops.
                            int end = Math.min(packetEnd, data.length);
                            packet:
                            {
                                if (streamId == 188) {
                                    // Program stream map
                                    if (end - headerEnd >= 6) {
                                        // The map's info length is read from bytes 8 and 9; the
                                        // elementary stream map length follows that info, and its
                                        // entries start right after it.
                                        int infoLength = (data[pos + 8] & 0xff) << 8 | data[pos + 9] & 0xff;
                                        int mapLengthAt = pos + 10 + infoLength;
                                        int entry = mapLengthAt + 2;
                                        if (entry <= end) {
                                            int mapLength = (data[mapLengthAt] & 0xff) << 8 | data[mapLengthAt + 1] & 0xff;
                                            int mapEnd = Math.min(mapLength + entry, end);
                                            // Each entry is stream type, stream id and a 16-bit
                                            // info length, so the next entry starts 4 + info
                                            // length bytes further on. Entries that run past the
                                            // map are not read.
                                            for (; entry + 4 <= mapEnd; entry += ((data[entry + 2] & 0xff) << 8
                                                    | data[entry + 3] & 0xff) + 4) {
                                                streamTypes.put(data[entry + 1] & 0xff, data[entry] & 0xff);
                                            }
                                        }
                                    }
                                } else if (224 <= streamId && streamId < 240 && end - headerEnd >= 3) {
                                    // Video PES
                                    if (videoStreamId < 0) {
                                        // Only the first video id seen is used for the codec
                                        // lookup, but payloads from every id 224 to 239 are
                                        // appended to the same stream.
                                        videoStreamId = streamId;
                                    }
                                    // The payload starts after nine fixed header bytes plus the
                                    // header data length stored in byte 8.
                                    int payloadStart = pos + 9 + (data[pos + 8] & 0xff);
                                    long pts = readTimestamp(headerEnd, end, data);
                                    if (pts >= 0L) {
                                        // Each PTS is paired with the byte offset in videoStream
                                        // where this packet's payload begins, so frames can later
                                        // be matched to the packet they start in.
                                        videoPtsOffsets.add(Integer.valueOf(videoStream.size()));
                                        videoPtsValues.add(Long.valueOf(pts));
                                    }
                                    if (payloadStart < end) {
                                        videoStream.write(data, payloadStart, end - payloadStart);
                                    }
                                } else if (192 <= streamId && streamId < 224 && end - headerEnd >= 3) {
                                    // Audio PES; only ADTS frames are kept
                                    int payloadStart = pos + 9 + (data[pos + 8] & 0xff);
                                    if (payloadStart < end) {
                                        byte[] payload = Arrays.copyOfRange(data, payloadStart, end);
                                        Integer streamType = (Integer) streamTypes.get(streamId);
                                        aac:
                                        {
                                            if (streamType != null) {
                                                // Stream type 15 bypasses the table check and type
                                                // 17 passes it too; any other mapped type is skipped
                                                // without inspecting the payload. Ids with no map
                                                // entry fall through to the ADTS header test.
                                                if (streamType.intValue() == 15) {
                                                    break aac;
                                                }
                                                if (streamType.intValue() != 17) {
                                                    stats.skippedAudio++;
                                                    break packet;
                                                }
                                            }
                                            if (payload.length <= 7 || payload[0] != -1 || (payload[1] & 0xf6) != 240) {
                                                stats.skippedAudio++;
                                                break packet;
                                            }
                                        }
                                        // The payload must be longer than seven bytes, start with
                                        // 0xFF, and have a second byte whose bits under mask 0xF6
                                        // equal 0xF0. The whole PES payload is stored as one timed
                                        // entry.
                                        if (payload.length > 7 && payload[0] == -1 && (payload[1] & 0xf6) == 240) {
                                            long pts = readTimestamp(headerEnd, end, data);
                                            if (pts < 0L) {
                                                Long lastVideoPts = (Long) CollectionUtils.lastOrNull(videoPtsValues);
                                                // Audio without its own PTS takes the most recent
                                                // video PTS, or 0 if there is none yet.
                                                pts = lastVideoPts != null ? lastVideoPts : 0L;
                                            }
                                            audioFrames.add(new TimedFrame(pts, payload));
                                        } else {
                                            stats.skippedAudio++;
                                        }
                                    }
                                }
                            }
                            // pos jumps to the end of the declared packet even for ids whose
                            // payload was ignored, such as 187 and 189 to 191.
                            pos = packetEnd;
                            continue;
                        }
                    }
                    // Reached only when a pack or PES header is cut off by the end of data; the
                    // scan stops there.
                    break;
                }
            }
            pos++;
        }
        byte[] video = videoStream.toByteArray();
        // Split the elementary stream into NAL units
        ArrayList nalStarts = new ArrayList<>();
        int scan = 0;
        while (true) {
            int afterPrefix = scan + 3;
            if (afterPrefix > video.length) {
                break;
            }
            if (video[scan] == 0 && video[scan + 1] == 0 && video[scan + 2] == 1) {
                // The recorded start is the first byte after the 00 00 01 prefix, which is the NAL
                // header.
                nalStarts.add(Integer.valueOf(afterPrefix));
                scan = afterPrefix;
                continue;
            }
            scan++;
        }
        int size = nalStarts.size();
        ArrayList nalUnits = new ArrayList<>(size);
        Iterator iterator = nalStarts.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            index++;
            int start = ((Number) iterator.next()).intValue();
            int end;
            if (index < nalStarts.size()) {
                // A unit ends three bytes before the next unit's start, where that unit's prefix
                // begins. For 00 00 00 01 67 AA 00 00 01 68 BB the starts are 4 and 9, and the
                // units become (4, 6) and (9, 11).
                end = ((Number) nalStarts.get(index)).intValue() - 3;
            } else {
                end = video.length;
            }
            // Trailing zero bytes belong to the next start code
            for (; end > start; end--) {
                if (video[end - 1] != 0) {
                    // A unit with no nonzero byte is dropped, because the loop reaches start
                    // without adding it.
                    nalUnits.add(new ValuePair(Integer.valueOf(start), Integer.valueOf(end)));
                    break;
                }
            }
        }
        // Codec: 1 = H.264, 2 = H.265, 0 = unknown
        Integer videoType = (Integer) streamTypes.get(videoStreamId);
        int codec;
        // Stream types 36 and 27 from the stream map decide H.265 and H.264; anything else leaves
        // the codec to the detector below.
        if (videoType != null) {
            if (videoType.intValue() == 36) {
                codec = 2;
            } else if (videoType.intValue() == 27) {
                codec = 1;
            } else {
                codec = 0;
            }
        } else {
            codec = 0;
        }
        // Without a usable map entry, the units are handed to NalCodecDetector one by one until it
        // returns a nonzero codec.
        if (codec == 0) {
            Iterator units = nalUnits.iterator();
            do {
                if (!units.hasNext()) {
                    break;
                }
                ValuePair unit = (ValuePair) units.next();
                int start = ((Number) unit.first).intValue();
                codec = NalCodecDetector.detectCodec(start, ((Number) unit.second).intValue() - start, video);
            } while (codec == 0);
        }
        if (codec == 0) {
            IoErrors.fail("EZVIZ cloud recording has no playable video");
            return null;
        }
        boolean hevc = codec == 2;
        // Length of the NAL header, which is two bytes for H.265 and one for H.264; the byte right
        // after it holds the flag tested below.
        int sliceHeaderOffset = hevc ? 2 : 1;
        // Group NAL units into frames; a new frame starts at a non-slice unit or a first slice
        ArrayList frames = new ArrayList<>();
        ArrayList current = new ArrayList<>();
        boolean keyframe = false;
        boolean hasSlice = false;
        for (ValuePair unit : (ArrayList<ValuePair>) nalUnits) {
            int start = ((Number) unit.first).intValue();
            int end = ((Number) unit.second).intValue();
            byte header = video[start];
            int nalType = codec == 2 ? header >>> 1 & 0x3f : header & 0x1f;
            // Access unit delimiters are dropped
            if (nalType != (hevc ? 35 : 9)) {
                boolean isSlice = hevc ? nalType <= 31 : 1 <= nalType && nalType < 6;
                // A group is closed when it already holds a slice and the new unit is either not a
                // slice or a slice whose first byte after the header has its top bit set. For
                // example, SPS, PPS, IDR and P slices, each with that bit set, give the groups
                // [SPS, PPS, IDR] and [P].
                if (hasSlice && (!isSlice || end - start > sliceHeaderOffset && (video[start + sliceHeaderOffset] & 0x80) != 0)) {
                    frames.add(new FrameGroup(current, keyframe));
                    current = new ArrayList<>();
                    keyframe = false;
                    hasSlice = false;
                }
                current.add(new ValuePair(Integer.valueOf(start), Integer.valueOf(end)));
                if (isSlice) {
                    hasSlice = true;
                }
                // A group is a keyframe when any of its units passes isVideoSlice.
                if (isVideoSlice(video[start], codec)) {
                    keyframe = true;
                }
            }
        }
        // Non-slice units after the last slice are not part of any frame and are not written out.
        if (hasSlice) {
            frames.add(new FrameGroup(current, keyframe));
        }
        if (frames.isEmpty()) {
            IoErrors.fail("EZVIZ cloud recording has no playable video");
            return null;
        }
        // Assign each frame the PTS of the PES packet it starts in, if that PTS is new and increasing
        ArrayList anchors = new ArrayList<>();
        Iterator frameIterator = frames.iterator();
        int frameIndex = 0;
        int ptsIndex = 0;
        int lastPtsIndex = -1;
        long lastPts = -1L;
        while (frameIterator.hasNext()) {
            int nextIndex = frameIndex + 1;
            FrameGroup frame = (FrameGroup) frameIterator.next();
            int offset = ((Number) ((ValuePair) CollectionUtils.first(frame.nalUnits)).first).intValue();
            // The frame's start-code position is taken three bytes before the header, or four when
            // the byte before that is zero, to match where a four-byte prefix would begin.
            int prefixStart = offset - 3;
            if (prefixStart > 0) {
                offset -= 4;
                if (video[offset] != 0) {
                    offset = prefixStart;
                }
            } else {
                offset = prefixStart;
            }
            // ptsIndex only moves forward, because frames come in stream order; candidate becomes
            // the last PES whose payload began at or before the frame's start code.
            while (ptsIndex < videoPtsOffsets.size() && ((Number) videoPtsOffsets.get(ptsIndex)).intValue() <= offset) {
                ptsIndex++;
            }
            int candidate = ptsIndex - 1;
            frame.pts = -1L;
            // A PTS is used only if it comes from a different PES than the previous anchor and is
            // greater than it, so a PES holding several frames anchors only the first.
            if (candidate >= 0 && candidate != lastPtsIndex
                    && (lastPts < 0L || ((Number) videoPtsValues.get(candidate)).longValue() > lastPts)) {
                lastPts = frame.pts = ((Number) videoPtsValues.get(candidate)).longValue();
                anchors.add(Integer.valueOf(frameIndex));
                lastPtsIndex = candidate;
            }
            frameIndex = nextIndex;
        }
        // Frames without their own PTS are interpolated or extrapolated from the anchors
        long step = 3600L;
        // Without any anchor, frames are numbered 0, 3600, 7200 and so on.
        if (anchors.isEmpty()) {
            Iterator all = frames.iterator();
            int position = 0;
            while (all.hasNext()) {
                ((FrameGroup) all.next()).pts = position * 3600L;
                position++;
            }
        } else {
            int anchorCount = anchors.size();
            for (int k = 1; k < anchorCount; k++) {
                int from = ((Number) anchors.get(k - 1)).intValue();
                int to = ((Number) anchors.get(k)).intValue();
                // The step is the PTS difference divided by the frame distance, using integer
                // division. For anchors at frame 2 (9000) and frame 5 (18000), the step is 3000,
                // so frames 3 and 4 get 12000 and 15000.
                step = (((FrameGroup) frames.get(to)).pts - ((FrameGroup) frames.get(from)).pts) / (to - from);
                for (int m = from + 1; m < to; m++) {
                    ((FrameGroup) frames.get(m)).pts = (m - from) * step + ((FrameGroup) frames.get(from)).pts;
                }
            }
            // Frames after the last anchor continue with the step of the last anchor pair, or 3600
            // when there is only one anchor.
            int after = ((Number) CollectionUtils.last(anchors)).intValue() + 1;
            int frameCount = frames.size();
            for (; after < frameCount; after++) {
                ((FrameGroup) frames.get(after)).pts = ((FrameGroup) frames.get(after - 1)).pts + step;
            }
            // Frames before the first anchor count backwards with that same step, so frames 0 and
            // 1 in the example get 3000 and 6000. Results can go below zero.
            for (int before = ((Number) CollectionUtils.first(anchors)).intValue() - 1; -1 < before; before--) {
                ((FrameGroup) frames.get(before)).pts = ((FrameGroup) frames.get(before + 1)).pts - step;
            }
        }
        // Probe the first keyframe slice to find out whether the stream is encrypted
        FrameDecryptor decryptor;
        probe:
        {
            if (deviceSerial != null) {
                int headerLength = codec == 2 ? 2 : 1;
                search:
                for (FrameGroup frame : (ArrayList<FrameGroup>) frames) {
                    if (frame.keyframe) {
                        for (ValuePair unit : (ArrayList<ValuePair>) frame.nalUnits) {
                            int start = ((Number) unit.first).intValue();
                            int end = ((Number) unit.second).intValue();
                            if (isVideoSlice(video[start], codec)) {
                                int unitLength = end - start;
                                // Only a keyframe slice with at least 16 payload bytes after its
                                // header is probed, and at most 32 payload bytes are copied.
                                if (unitLength >= headerLength + 16) {
                                    int payloadStart = start + headerLength;
                                    // The copy includes the NAL header, so the sample is decrypted
                                    // with the same layout as the in-place calls below. The video
                                    // itself is left unchanged here.
                                    byte[] sample = Arrays.copyOfRange(video, start, Math.min(end, payloadStart + 32));
                                    new FrameDecryptor(deviceSerial, codec).decrypt(0, sample.length, sample);
                                    // The result depends on isAudioFrame for the first payload
                                    // byte, before and after decryption.
                                    boolean clear = isAudioFrame(video[payloadStart], codec);
                                    boolean decrypted = isAudioFrame(sample[headerLength], codec);
                                    byte header = video[start];
                                    int nalType = codec == 2 ? header >>> 1 & 0x3f : header & 0x1f;
                                    stats.encryptionProbe = nalType + ":" + unitLength + "b " + formatBytes(start, 12, video)
                                            + " (decrypted " + formatBytes(0, 12, sample) + "), clear " + clear
                                            + ", decrypted " + decrypted;
                                    // Decryption is chosen only when the original byte fails the
                                    // test and the decrypted one passes. Any other result stops
                                    // the search, so only the first qualifying slice is ever
                                    // probed.
                                    if (!clear && decrypted) {
                                        decryptor = new FrameDecryptor(deviceSerial, codec);
                                        break probe;
                                    }
                                    break search;
                                }
                            }
                        }
                    }
                }
            }
            // With no serial, no qualifying slice or a negative probe, units are left as they are.
            decryptor = null;
        }
        stats.decrypted = decryptor != null;
        for (ValuePair unit : (ArrayList<ValuePair>) nalUnits) {
            int start = ((Number) unit.first).intValue();
            int end = ((Number) unit.second).intValue();
            byte header = video[start];
            int nalType;
            if (codec == 2) {
                nalType = header >>> 1 & 0x3f;
            } else {
                nalType = header & 0x1f;
            }
            // Parameter sets (VPS/SPS/PPS) are recorded for diagnostics
            String before;
            // Up to about 120 characters of H.265 VPS, SPS and PPS (types 32 to 34) or H.264 SPS
            // and PPS (types 7 and 8) are logged as their first 12 bytes.
            if ((codec == 2 ? 32 <= nalType && nalType < 35 : 7 <= nalType && nalType < 9)
                    && stats.parameterSets.length() < 120) {
                before = formatBytes(start, Math.min(end - start, 12), video);
            } else {
                before = null;
            }
            // Decryption rewrites video in place before any muxing, because frames only hold byte
            // ranges into this array. Every unit is passed in, including the delimiters excluded
            // from frames.
            if (decryptor != null) {
                decryptor.decrypt(start, end - start, video);
            }
            String separator = "";
            if (before != null) {
                int unitLength = end - start;
                String after = formatBytes(start, Math.min(unitLength, 12), video);
                String previous = stats.parameterSets;
                String joiner = previous.length() == 0 ? "" : ", ";
                String change;
                // When decryption changed the leading bytes, the entry shows both the old and the
                // new form, joined by an arrow.
                if (!after.equals(before)) {
                    change = " -> ".concat(after);
                } else {
                    change = "";
                }
                stats.parameterSets = new StringBuilder(previous).append(joiner).append(nalType).append(":").append(unitLength)
                        .append("b ").append(before).append(change).toString();
            }
            // NAL types are listed only while the text is shorter than 60 characters.
            if (nalTypes.length() < 60) {
                if (nalTypes.length() != 0) {
                    separator = " ";
                }
                nalTypes.append(separator);
                nalTypes.append(nalType);
            }
        }
        stats.codec = codec == 2 ? "H.265" : "H.264";
        stats.firstVideoPts = ((FrameGroup) CollectionUtils.first(frames)).pts;
        stats.lastVideoPts = ((FrameGroup) CollectionUtils.last(frames)).pts;
        TimedFrame firstAudio = (TimedFrame) CollectionUtils.firstOrNull(audioFrames);
        if (firstAudio != null) {
            stats.firstAudioPts = firstAudio.pts;
        }
        TimedFrame lastAudio = (TimedFrame) CollectionUtils.lastOrNull(audioFrames);
        if (lastAudio != null) {
            stats.lastAudioPts = lastAudio.pts;
        }
        // The video stream type is 36 for H.265 and 27 otherwise, and audio is enabled only when
        // at least one audio frame was kept.
        TsMuxer muxer = new TsMuxer(codec == 2 ? 36 : 27, 12, !audioFrames.isEmpty());
        byte[] delimiter;
        if (codec == 2) {
            delimiter = SEI_START_CODE;
        } else {
            delimiter = AUD_START_CODE;
        }
        int dataLength = data.length;
        // Output capacity is the input size plus one eighth, to leave room for transport stream
        // overhead.
        int capacity = data.length / 8 + dataLength;
        ByteArrayOutputStream output = new ByteArrayOutputStream(capacity);
        output.write(muxer.header());
        int audioIndex = 0;
        for (FrameGroup frame : (ArrayList<FrameGroup>) frames) {
            // Audio up to this frame's time goes first
            for (; audioIndex < audioFrames.size() && ((TimedFrame) audioFrames.get(audioIndex)).pts <= frame.pts; audioIndex++) {
                byte[] audio = ((TimedFrame) audioFrames.get(audioIndex)).data;
                int audioLength = ((TimedFrame) audioFrames.get(audioIndex)).data.length;
                output.write(muxer.audioPacket(((TimedFrame) audioFrames.get(audioIndex)).pts, 0, audioLength, audio));
                stats.audioPackets++;
            }
            ArrayList units = frame.nalUnits;
            boolean isKeyframe = frame.keyframe;
            int frameSize = 0;
            for (ValuePair unit : (ArrayList<ValuePair>) units) {
                // Each unit adds four bytes for the START_CODE written in front of it.
                frameSize += ((Number) unit.second).intValue() - ((Number) unit.first).intValue() + 4;
            }
            int frameCapacity = frameSize + delimiter.length;
            ByteArrayOutputStream accessUnit = new ByteArrayOutputStream(frameCapacity);
            accessUnit.write(delimiter);
            for (ValuePair unit : (ArrayList<ValuePair>) frame.nalUnits) {
                int start = ((Number) unit.first).intValue();
                int end = ((Number) unit.second).intValue();
                accessUnit.write(START_CODE);
                accessUnit.write(video, start, end - start);
            }
            byte[] frameBytes = accessUnit.toByteArray();
            // Each rebuilt access unit is written as one video packet at the frame's PTS, carrying
            // the frame's keyframe flag.
            output.write(muxer.videoPacket(frame.pts, isKeyframe, frameBytes));
            stats.videoFrames++;
            if (isKeyframe) {
                stats.keyFrames++;
            }
        }
        // Audio with a PTS after the last frame is written at the end, so no kept audio frame is
        // lost.
        for (; audioIndex < audioFrames.size(); audioIndex++) {
            byte[] audio = ((TimedFrame) audioFrames.get(audioIndex)).data;
            int audioLength = ((TimedFrame) audioFrames.get(audioIndex)).data.length;
            output.write(muxer.audioPacket(((TimedFrame) audioFrames.get(audioIndex)).pts, 0, audioLength, audio));
            stats.audioPackets++;
        }
        return output.toByteArray();
    }

    // Lower-case hex of count bytes from start, two digits each
    private static String toHex(int start, int count, byte[] data) {
        // Two lower-case hex digits per byte, so {0x0a, 0xff} gives "0aff".
        StringBuilder hex = new StringBuilder(count * 2);
        for (int i = start; i < start + count; i++) {
            hex.append(String.format("%02x", data[i] & 0xff));
        }
        return hex.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception, checked or not, propagates
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
