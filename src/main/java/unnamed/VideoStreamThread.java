/*
 * A stop-aware worker thread keeps one camera video stream alive by reconnecting in a loop, for
 * one of two owner kinds chosen by the constructor: kind 0 for a ReolinkStreamSession and kind 1
 * for a CameraStreamHandler. Each pass checks the network, opens a connection and reads until it
 * fails or stopRequested is set. Most failures are reported to the owner or listener and followed
 * by a pause before the next pass. Kind 0 reads framed messages, decrypts them and reassembles
 * them in a FrameStreamReader, handing video and audio frames to the owner's callbacks; kind 1
 * runs either RTSP over a plain socket or, through startPreview, a cloud-authenticated direct or
 * relay session whose MPEG-TS parts are demultiplexed inline. requestStop only touches the
 * AtomicBoolean and the volatile connection fields, closing them so that a blocked read fails and
 * the loop sees the flag, while each pass's finally block closes and clears what that pass opened.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

/**
 * Implements StoppableTask through requestStop and getStopTime; the path run takes is fixed by
 * kind at construction and never changes.
 */
public final class VideoStreamThread extends Thread implements StoppableTask {
    /**
     * Single stop flag read by every loop in both paths and also handed to RtspClient; nothing in
     * this class sets it back to false.
     */
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);
    /**
     * 0 selects the session path and 1 the handler path; requestStop, getStopTime and run all
     * branch on it.
     */
    public final byte kind;
    /**
     * Holds the session or handler given to the constructor; every use casts it to the type that
     * matches kind.
     */
    public final Object owner;
    /**
     * Socket or stream of the current pass, closed by requestStop to break a blocked read and
     * cleared in each pass's finally.
     */
    public volatile Closeable connection;
    /**
     * Kind 0 stores the ReolinkClient's session here after opening; kind 1 stores the
     * TapoP2pClient being connected, so requestStop can close it mid-connect.
     */
    public volatile Object p2pSession;
    /**
     * Kind 1 stores the relay socket here when the direct connection fails; at the end of the kind
     * 0 run it is read as a VideoDecoderListener.
     */
    public volatile Object relaySession;
    /**
     * Wall-clock milliseconds of the last requestStop call; stays 0 until then.
     */
    public long stoppedAt;

    // ── Reolink constructor ───────────────────────────────────────────────────

    public VideoStreamThread(ReolinkStreamSession session) {
        super();
        this.owner = session;
        // Kind 0 makes run take the session loop directly.
        this.kind = 0;
    }

    // ── Tapo constructor ──────────────────────────────────────────────────────

    public VideoStreamThread(CameraStreamHandler handler) {
        super();
        this.owner = handler;
        // Kind 1 makes run delegate to runTapoLoop.
        this.kind = 1;
    }

    // Unsigned byte at base.value + offset
    public static final int readUnsigned(byte[] data, ShortRef base, int offset) {
        // Masking with 0xff turns the signed byte into 0..255, so a stored -1 reads as 255; an
        // index outside the array throws ArrayIndexOutOfBoundsException.
        return data[base.value + offset] & 0xff;
    }

    // ── StoppableTask ─────────────────────────────────────────────────────────

    @Override
    public final void requestStop() {
        int k = this.kind;
        if (k == 0) {
            // Time and flag are set before anything is closed, so when the blocked read fails the
            // catch blocks already see the flag and skip error reporting and the retry pause.
            this.stoppedAt = System.currentTimeMillis();
            this.stopRequested.set(true);
            // The interrupt cuts short a retry sleep in run; the sleeps inside the catch blocks
            // swallow it, and the while condition then sees the flag and exits.
            this.interrupt();
            try {
                Closeable c = this.connection;
                if (c != null) c.close();
            } catch (IOException ignored) {}
        } else {
            // For kind 1 the P2P client, relay and socket are closed first and the thread is
            // interrupted last.
            this.stoppedAt = System.currentTimeMillis();
            this.stopRequested.set(true);
            TapoP2pClient p2p = (TapoP2pClient) this.p2pSession;
            if (p2p != null) p2p.close();
            TapoRelaySocket relay = (TapoRelaySocket) this.relaySession;
            if (relay != null) relay.close();
            try {
                // In kind 1 connection is only ever assigned the RTSP Socket, so this cast
                // matches.
                Socket s = (Socket) this.connection;
                if (s != null) s.close();
            } catch (IOException ignored) {}
            this.interrupt();
        }
    }

    @Override
    public final long getStopTime() {
        // Both kinds return the same field; 0 means requestStop was never called.
        int k = this.kind;
        if (k == 0) {
            return this.stoppedAt;
        }
        return this.stoppedAt;
    }

    // ── Thread ────────────────────────────────────────────────────────────────

    @Override
    public final void run() {
        int k = this.kind;
        if (k == 0) {
            // ERROR and ERROR_GENERAL are reused by the timeout and generic failure branches
            // below.
            LogLevel logLevel = LogLevel.ERROR;
            ErrorCode2 errorCode = ErrorCode2.ERROR_GENERAL;
            byte[] bArr = ReolinkStreamSession.DELAY_STEPS;
            Logger2.setTag("b46");
            ReolinkStreamSession session = (ReolinkStreamSession) this.owner;
            LogLevel logLevel2 = LogLevel.INFO;
            Throwable potentialThrowable = new Throwable();
            // Every log call is guarded by isLoggable, so the message string is only built when
            // that level is enabled.
            if (Logger2.isLoggable(logLevel2)) {
                // The mode label follows alwaysOn: P2P when set, TCP otherwise.
                String startMessage = "[Reolink] Thread started (" + (session.alwaysOn ? "P2P" : "TCP") + ")";
                Logger2.log(logLevel2, startMessage, null, potentialThrowable);
            }
            // One pass per iteration: status, network check, stream. Every Exception is caught
            // inside, so the loop normally ends only through stopRequested.
            while (!this.stopRequested.get()) {
                try {
                    VideoDecoderListener videoDecoderListener = ((ReolinkStreamSession) this.owner).callback;
                    if (videoDecoderListener != null) {
                        // The status value is 60000 in P2P mode and 15000 in TCP mode, matching
                        // the label logged at start.
                        videoDecoderListener.onDecoderStatus(((ReolinkStreamSession) this.owner).alwaysOn ? 60000 : 15000);
                    }
                    try {
                        // Without a network the pass reports ERROR_FATAL, waits 5 s and continues,
                        // so the loop polls until connectivity returns or a stop arrives; continue
                        // still runs the finally block.
                        SocketUtils.requireNetwork(((ReolinkStreamSession) this.owner).context);
                    } catch (NoNetworkException e) {
                        ((ReolinkStreamSession) this.owner).reportError(ErrorCode2.ERROR_FATAL, e.getMessage());
                        Thread.sleep(5000L);
                        continue;
                    }
                    // Returns when stopped, when the P2P UID is blank, or after the preview-reject
                    // path calls ErrorLog.report; the finally then closes the connection and,
                    // unless stopped, the next pass reconnects.
                    this.runReolinkStream();
                } catch (InterruptedException e4) {
                    // Interrupted by requestStop()
                } catch (Exception e) {
                    // Three failure classes: login failure reports ERROR_UNAUTHORIZED and waits 5
                    // s, InterruptedIOException (timeouts included) reports ERROR_GENERAL and
                    // waits 3 s, and anything else reports ERROR_GENERAL and waits 3 s. Each is
                    // skipped once stopRequested is set, so a stop-triggered close is not shown as
                    // an error.
                    if (e instanceof LoginFailedException) {
                        if (!this.stopRequested.get()) {
                            byte[] bArr2 = ReolinkStreamSession.DELAY_STEPS;
                            Logger2.setTag("b46");
                            Throwable potentialThrowable2 = new Throwable();
                            if (Logger2.isLoggable(logLevel)) {
                                String errorMessage = "[Reolink] " + e.getMessage();
                                Logger2.log(logLevel, errorMessage, null, potentialThrowable2);
                            }
                            // The localized error_video_failed1 text is used as a format string
                            // and filled with the localized unauthorized text.
                            String string = ((ReolinkStreamSession) this.owner).context.getString(R.string.error_video_failed1);
                            String format = String.format(string,
                                    ((ReolinkStreamSession) this.owner).context.getString(R.string.error_unauthorized));
                            ((ReolinkStreamSession) this.owner).reportError(ErrorCode2.ERROR_UNAUTHORIZED, format);
                            try {
                                // An interrupt during the wait is swallowed; the while condition
                                // then sees the stop flag.
                                Thread.sleep(5000L);
                            } catch (InterruptedException ignored) {}
                        }
                    } else if (e instanceof InterruptedIOException) {
                        if (!this.stopRequested.get()) {
                            byte[] bArr3 = ReolinkStreamSession.DELAY_STEPS;
                            Logger2.setTag("b46");
                            Throwable potentialThrowable3 = new Throwable();
                            if (Logger2.isLoggable(logLevel)) {
                                String timeoutMessage = "[Reolink] Timeout: '" + e.getMessage() + "'";
                                Logger2.log(logLevel, timeoutMessage, null, potentialThrowable3);
                            }
                            ReolinkStreamSession session3 = (ReolinkStreamSession) this.owner;
                            String message = e.getMessage();
                            // A null exception message falls back to a fixed text, so reportError
                            // always gets a non-null string.
                            if (message == null) {
                                message = "Reolink connection timeout";
                            }
                            session3.reportError(errorCode, message);
                            try {
                                Thread.sleep(3000L);
                            } catch (InterruptedException ignored) {}
                        }
                    } else {
                        if (!this.stopRequested.get()) {
                            byte[] bArr4 = ReolinkStreamSession.DELAY_STEPS;
                            Logger2.setTag("b46");
                            Throwable potentialThrowable4 = new Throwable();
                            if (Logger2.isLoggable(logLevel)) {
                                String failMessage = "[Reolink] Error: '" + e.getMessage() + "'";
                                Logger2.log(logLevel, failMessage, null, potentialThrowable4);
                            }
                            ReolinkStreamSession session4 = (ReolinkStreamSession) this.owner;
                            String message2 = e.getMessage();
                            if (message2 == null) {
                                message2 = "Reolink connection failed";
                            }
                            session4.reportError(errorCode, message2);
                            try {
                                Thread.sleep(3000L);
                            } catch (InterruptedException ignored) {}
                        }
                    }
                } finally {
                    // Runs after success, failure and continue alike, closing whatever connection
                    // the pass left and clearing connection and p2pSession before the next pass.
                    Closeable connection = this.connection;
                    if (connection != null) {
                        try {
                            connection.close();
                        } catch (IOException ignored) {}
                    }
                    this.connection = null;
                    this.p2pSession = null;
                }
            }
            VideoDecoderListener videoDecoderListener2 = (VideoDecoderListener) this.relaySession;
            if (videoDecoderListener2 != null) {
                videoDecoderListener2.onDecoderEnd();
            }
            byte[] bArr5 = ReolinkStreamSession.DELAY_STEPS;
            Throwable potentialThrowable5 = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "b46");
            if (Logger2.isLoggable(logLevel2)) {
                Logger2.log(logLevel2, "[Reolink] Thread stopped", null, potentialThrowable5);
            }
        } else {
            runTapoLoop();
        }
    }

    // ── Reolink helpers (kind == 0) ──────────────────────────────────────────

    public final void runReolinkStream() throws InterruptedException {
        // One connection's lifetime: open, log in, request preview, then read responses until
        // stopped or until the reject path gives up, feeding media into a FrameStreamReader.
        LogLevel logLevel = LogLevel.INFO;
        ReolinkStreamSession session = (ReolinkStreamSession) this.owner;
        // In P2P mode the camera UID comes from settings.serverUrl; a null or blank value reports
        // ERROR_FATAL and returns after 5 s, and run's loop tries again.
        if (session.alwaysOn) {
            String uid = session.settings.serverUrl;
            if (uid == null || StringsKt.isBlank(uid)) {
                ((ReolinkStreamSession) this.owner).reportError(ErrorCode2.ERROR_FATAL, "Reolink UID is not specified");
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException ignored) {}
                return;
            }
        }
        byte[] bArr = ReolinkStreamSession.DELAY_STEPS;
        ReolinkStreamSession session2 = (ReolinkStreamSession) this.owner;
        // openCameraStream receives this thread through DiscoverCallback and the session through
        // ActionHandler; the stop flag is checked right after it returns, since a stop may have
        // arrived while it was connecting.
        ReolinkClient open = CameraNetworkUtils.openCameraStream(
            session2.context,
            session2.settings,
            session2.alwaysOn,
            new ActionHandler(session2, (byte) 29),
            new DiscoverCallback(this, (byte) 0));

        if (this.stopRequested.get()) {
            return;
        }
        // Publishing the session here lets run's finally clear it at the end of the pass.
        this.p2pSession = open.session;
        VideoDecoderListener videoDecoderListener = ((ReolinkStreamSession) this.owner).callback;
        // Progress is reported as 60 after connecting, 75 after login and 90 after the preview
        // request.
        if (videoDecoderListener != null) videoDecoderListener.onProgress(60);
        CameraSettings cameraSettings = ((ReolinkStreamSession) this.owner).settings;

        String username = cameraSettings.username;
        // Null credentials become empty strings, so login always receives non-null arguments.
        if (username == null) username = "";
        String password = cameraSettings.password;
        if (password == null) password = "";
        open.login(username, password);

        VideoDecoderListener videoDecoderListener2 = ((ReolinkStreamSession) this.owner).callback;
        if (videoDecoderListener2 != null) videoDecoderListener2.onProgress(75);
        // Battery values parsed below are written through this CameraHost into the session's
        // batteryPercent and charging fields.
        open.cameraHost = new CameraHost((ReolinkStreamSession) this.owner, (byte) 1);
        open.requestPreview();
        VideoDecoderListener videoDecoderListener3 = ((ReolinkStreamSession) this.owner).callback;
        if (videoDecoderListener3 != null) videoDecoderListener3.onProgress(90);
        ReolinkClient reolinkClient = open;
        ReolinkStreamSession session3 = (ReolinkStreamSession) this.owner;
        // The reader fetches callback and controller through suppliers on every frame, so a
        // listener swapped on the session takes effect mid-stream.
        FrameStreamReader reader = new FrameStreamReader(
            () -> session3.callback, () -> session3.controller);

        // Starting at 0 makes the first battery request go out on the first iteration, since the
        // current time minus 0 is far beyond 30 s.
        long lastBatteryRequest = 0;
        while (!this.stopRequested.get()) {
            // While batteryPending, a battery request for this channel goes out at most once per
            // 30000 ms; requests due at t=0 and t=29999 ms would send only the first.
            if (reolinkClient.batteryPending) {
                long now = System.currentTimeMillis() - lastBatteryRequest;
                byte[] bArr2 = ReolinkStreamSession.DELAY_STEPS;
                if (now >= 30000) {
                    lastBatteryRequest = System.currentTimeMillis();
                    // The XML body is built by concatIntPair from channelId and the two fragments
                    // around it, so the requested channel matches the one used to pick the reply
                    // block.
                    ReolinkClient.sendRequest(reolinkClient, 253,
                            ProtocolUtils.concatIntPair(reolinkClient.channelId,
                                    "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Extension version=\"1.1\">\n<channelId>",
                                    "</channelId>\n</Extension>\n"), null, null, 0, 28);
                }
            }
            // readResponse(-1) waits for the next message; id 253 or 252 goes to the battery
            // branch, id 3 matching expectedCode carries preview replies and media, and every
            // other message yields no media.
            ReolinkResponse resp = reolinkClient.readResponse(-1);
            int i = resp.messageId;
            byte[] result;
            if (i != 253 && i != 252) {
                if (i == 3 && resp.requestId == reolinkClient.expectedCode) {
                    char c = resp.responseCode;
                    // Response codes 400..599 reject the preview request
                    if ('\u0190' <= c && c < '\u0258') {
                        // The rejected option's first element names it in the warning; newlines
                        // are removed from the body so the log entry stays on one line.
                        String first = (String) ((ObjectPair) reolinkClient.previewOptions.get(reolinkClient.previewIndex)).first;
                        String bodyText = reolinkClient.decodeBody(resp, resp.payload);
                        String errText;
                        if (bodyText != null) {
                            errText = bodyText.replace("\n", "");
                        } else {
                            errText = null;
                        }
                        if (errText == null) {
                            errText = "";
                        }
                        byte[] bArr13 = ReolinkStreamSession.DELAY_STEPS;
                        Logger2.setTag("b46");
                        LogLevel warnLevel = LogLevel.WARN;
                        Throwable potentialThrowable6 = new Throwable();
                        if (Logger2.isLoggable(warnLevel)) {
                            String rejectMessage = MessageBuilder2.builder("[Reolink] Preview ", first, " rejected (code ",
                                    resp.responseCode, ") ").append(errText).toString();
                            Logger2.log(warnLevel, rejectMessage, null, potentialThrowable6);
                        }
                        // Option 0 gets up to three extra attempts 1 s apart; after that, or for
                        // any later option, the next option is requested. With two options, option
                        // 0 rejected four times and option 1 once pushes index to 2, equal to the
                        // size, so the code calls ErrorLog.report and returns.
                        int index = reolinkClient.previewIndex;
                        int retries;
                        if (index == 0 && (retries = reolinkClient.retryCount) < 3) {
                            retries++;
                            reolinkClient.retryCount = retries;
                            Thread.sleep(1000L);
                            reolinkClient.requestPreview();
                        } else {
                            index++;
                            if (index >= reolinkClient.previewOptions.size()) {
                                ErrorLog.report(ProtocolUtils.concatIntPair(resp.responseCode, "Reolink video request rejected (code ", ")"));
                                return;
                            }
                            reolinkClient.previewIndex++;
                            reolinkClient.requestPreview();
                        }
                        result = null;
                    } else {
                        // A non-rejected reply may start with an XML extension of extensionLength
                        // bytes whose binaryData and encryptLen tags set the media mode and the
                        // encrypted prefix length. Media begins after the extension only when the
                        // extension fits inside the payload; otherwise it begins at 0.
                        int bodyStart = resp.extensionLength;
                        int ivLen;
                        int mediaStart;
                        if (bodyStart > 0) {
                            byte[] f = resp.payload;
                            if (bodyStart <= f.length) {
                                String xml = reolinkClient.decodeBody(resp, ArraysKt.copyOfRange(f, 0, bodyStart));
                                if (xml != null) {
                                    byte[] bArr3 = ReolinkStreamSession.DELAY_STEPS;
                                    if (Intrinsics.areEqual(CameraNetworkUtils.extractXmlTag(xml, "binaryData"), "1")) {
                                        // Once set, binaryMedia stays true for this client;
                                        // replies that arrive before it is set yield no media.
                                        reolinkClient.binaryMedia = true;
                                    }
                                    String encryptLenStr = CameraNetworkUtils.extractXmlTag(xml, "encryptLen");
                                    if (encryptLenStr != null) {
                                        Integer parsedLen = StringsKt.toIntOrNull(encryptLenStr, 10);
                                        // A missing or non-numeric encryptLen counts as 0, which
                                        // skips decryption.
                                        ivLen = parsedLen != null ? parsedLen : 0;
                                    } else {
                                        ivLen = 0;
                                    }
                                } else {
                                    ivLen = 0;
                                }
                                mediaStart = resp.extensionLength;
                            } else {
                                ivLen = 0;
                                mediaStart = 0;
                            }
                        } else {
                            ivLen = 0;
                            mediaStart = 0;
                        }
                        if (reolinkClient.binaryMedia) {
                            byte[] mediaData = resp.payload;
                            if (mediaStart < mediaData.length) {
                                result = ArraysKt.copyOfRange(mediaData, mediaStart, mediaData.length);
                                byte[] aesKey = reolinkClient.aesKey;
                                // Only in FULL_AES mode with a key and a positive length are the
                                // first ivLen media bytes run through aesCfbCrypt and copied back
                                // in place; the bytes after them are left as received. ivLen is
                                // capped at the media length, so encryptLen 1024 on a 600-byte
                                // media part processes all 600.
                                if (reolinkClient.cipherMode == CipherMode.FULL_AES && aesKey != null && ivLen > 0) {
                                    int length = result.length;
                                    if (ivLen > length) {
                                        ivLen = length;
                                    }
                                    byte[] bArr4 = ReolinkStreamSession.DELAY_STEPS;
                                    byte[] plain = CameraNetworkUtils.aesCfbCrypt(aesKey,
                                            ArraysKt.copyOfRange(result, 0, ivLen), 2);
                                    System.arraycopy(plain, 0, result, 0, plain.length);
                                }
                            } else {
                                result = null;
                            }
                        } else {
                            result = null;
                        }
                    }
                } else {
                    result = null;
                }
            } else {
                // Here a code other than 200 or 0 on id 253 while batteryPending clears
                // batteryPending, so no further battery requests are sent on this client.
                char c2 = resp.responseCode;
                if (c2 != 200 && c2 != 0) {
                    if (i == 253 && reolinkClient.batteryPending) {
                        byte[] bArr14 = ReolinkStreamSession.DELAY_STEPS;
                        Throwable th3 = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "b46");
                        if (Logger2.isLoggable(logLevel)) {
                            String unsupportedMessage = ProtocolUtils.concatIntPair(resp.responseCode,
                                    "[Reolink] Battery info not supported (code ", ")");
                            Logger2.log(logLevel, unsupportedMessage, null, th3);
                        }
                        reolinkClient.batteryPending = false;
                    }
                } else {
                    String bodyText2 = reolinkClient.extractBody(resp);
                    if (bodyText2 != null) {
                        // Splitting on the BatteryInfo element start and dropping the text before
                        // the first one leaves one string per block. The block whose channelId
                        // equals the client's channel is chosen, otherwise the last block: with
                        // blocks for channels 0 and 1, channelId 1 picks the second; with channels
                        // 2 and 3, channelId 0 falls back to channel 3.
                        List afterFirst = CollectionUtils.dropFirst(StringsKt.split(bodyText2, new String[]{"<BatteryInfo"}, false, 0), 1);
                        Iterator it = afterFirst.iterator();
                        Object findBattery;
                        while (true) {
                            if (!it.hasNext()) {
                                findBattery = null;
                                break;
                            }
                            findBattery = it.next();
                            String str4 = (String) findBattery;
                            byte[] bArr15 = ReolinkStreamSession.DELAY_STEPS;
                            String channelStr = CameraNetworkUtils.extractXmlTag(str4, "channelId");
                            // Blocks without a channelId tag are skipped in the search but can
                            // still be chosen as the last-block fallback.
                            if (channelStr == null) {
                                continue;
                            }
                            Integer parsedChannel = StringsKt.toIntOrNull(channelStr, 10);
                            int channelId = reolinkClient.channelId;
                            if (parsedChannel != null && parsedChannel.intValue() == channelId) {
                                break;
                            }
                        }
                        String batBlock = (String) findBattery;
                        if (batBlock != null || (batBlock = (String) CollectionUtils.lastOrNull(afterFirst)) != null) {
                            byte[] bArr16 = ReolinkStreamSession.DELAY_STEPS;
                            String percentStr = CameraNetworkUtils.extractXmlTag(batBlock, "batteryPercent");
                            if (percentStr != null) {
                                Integer parsedPct = StringsKt.toIntOrNull(percentStr, 10);
                                if (parsedPct != null) {
                                    int percent = parsedPct;
                                    boolean charging = Intrinsics.areEqual(CameraNetworkUtils.extractXmlTag(batBlock, "chargeStatus"), "charging");
                                    CameraHost cameraHost = reolinkClient.cameraHost;
                                    if (cameraHost != null) {
                                        // The percent is clamped to 0..100, so 120 is stored as
                                        // 100 and -5 as 0; charging is true only for the exact
                                        // text charging.
                                        int clampedPercent = CoreUtils2.coerceInInt(percent, 0, 100);
                                        ReolinkStreamSession reolinkSession = (ReolinkStreamSession) cameraHost.target;
                                        reolinkSession.batteryPercent = clampedPercent;
                                        reolinkSession.charging = charging;
                                    }
                                }
                            }
                        }
                    }
                }
                result = null;
            }
            // Media bytes are counted on the session's meter, appended to the reader's buffer, and
            // then every complete item in the buffer is parsed.
            if (result != null) {
                ((ReolinkStreamSession) this.owner).meter.addSample(result.length);
                // packetLength is the write end and readOffset the parse start; the bytes between
                // them are unparsed and must survive any buffer change.
                int writePos = reader.packetLength;
                int required = result.length + writePos;
                byte[] buffer = reader.buffer;
                int writeOffset;
                // When the new data does not fit after packetLength, the unparsed tail is first
                // moved to index 0 if that makes room, otherwise the buffer grows. With a
                // 4096-byte buffer, readOffset 3000 and packetLength 4000, 500 new bytes fit after
                // moving the 1000-byte tail; 3500 new bytes need 4500, so an 8192-byte buffer is
                // allocated.
                if (required > buffer.length) {
                    int readPos = reader.readOffset;
                    writeOffset = writePos - readPos;
                    if (result.length + writeOffset > buffer.length) {
                        // Above 8388608 pending bytes the unparsed data is discarded and the new
                        // data is written at 0; the buffer grows only if the new data alone
                        // exceeds it.
                        if (result.length + writeOffset > 8388608) {
                            byte[] bArr5 = ReolinkStreamSession.DELAY_STEPS;
                            Log.w("b46", "BcMedia buffer overflow. Resetting.");
                            reader.readOffset = 0;
                            reader.packetLength = 0;
                            if (result.length > reader.buffer.length) {
                                reader.buffer = new byte[result.length];
                            }
                            writeOffset = 0;
                        } else {
                            // The new size is double the old one or exactly the required size,
                            // whichever is larger.
                            byte[] newBuf = new byte[Math.max(buffer.length << 1, result.length + writeOffset)];
                            System.arraycopy(reader.buffer, reader.readOffset, newBuf, 0, reader.packetLength - reader.readOffset);
                            reader.buffer = newBuf;
                            reader.packetLength = writeOffset;
                            reader.readOffset = 0;
                        }
                    } else {
                        System.arraycopy(buffer, readPos, buffer, 0, writePos - readPos);
                        reader.packetLength = writeOffset;
                        reader.readOffset = 0;
                    }
                } else {
                    writeOffset = writePos;
                }
                System.arraycopy(result, 0, reader.buffer, writeOffset, result.length);
                reader.packetLength += result.length;
                // Frame magic: 0 = none (resync), 1 = skipped block, 2 = video, 3 = audio
                while (true) {
                    // Each iteration consumes one item at readOffset; it stops with fewer than 8
                    // bytes or when the item is incomplete, leaving it to be finished by the next
                    // append.
                    int end = reader.packetLength;
                    int start = reader.readOffset;
                    if (end - start < 8) {
                        break;
                    }
                    int magic = reader.detectStartCode(start);
                    // With no start code, the scan moves forward one byte at a time until a start
                    // code is found or fewer than 4 bytes remain, then parsing resumes there.
                    if (magic == 0) {
                        int next;
                        for (next = reader.readOffset + 1; next + 4 <= reader.packetLength && reader.detectStartCode(next) == 0; next++) {}
                        reader.readOffset = next;
                        continue;
                    }
                    if (magic == 1) {
                        // The little-endian length at +4 must be 8..1024 and covers the whole
                        // block including its header; an implausible length skips only the 4 magic
                        // bytes and resyncs.
                        int blockLen = reader.readIntLittleEndian(reader.readOffset + 4);
                        if (blockLen >= 8 && blockLen <= 1024) {
                            int blockStart = reader.readOffset;
                            if (reader.packetLength - blockStart >= blockLen) {
                                reader.readOffset = blockStart + blockLen;
                                continue;
                            }
                            break;
                        }
                        reader.readOffset += 4;
                    } else if (magic == 2) {
                        // Video needs its full 24-byte header: stream size at +8 and extra header
                        // length at +12, both little-endian.
                        if (reader.packetLength - reader.readOffset < 24) {
                            break;
                        }
                        int streamSize = reader.readIntLittleEndian(reader.readOffset + 8);
                        int headerLen = reader.readIntLittleEndian(reader.readOffset + 12);
                        // Out-of-range sizes skip 4 bytes and resync instead of waiting for data
                        // that may never arrive.
                        if (streamSize >= 0 && streamSize <= 8388608 && headerLen >= 0 && headerLen <= 1024) {
                            // The stream data is padded to a multiple of 8: streamSize 1001 and
                            // headerLen 0 give padding 7 and frameLen 7 + 24 + 1001 = 1032.
                            int frameLen = (8 - streamSize % 8) % 8 + (headerLen + 24 + streamSize);
                            int frameStart = reader.readOffset;
                            if (reader.packetLength - frameStart >= frameLen) {
                                byte[] frameBuffer = reader.buffer;
                                // "H265" selects codec 7, anything else codec 1
                                int codecId;
                                if (frameBuffer[frameStart + 4] == 72 && frameBuffer[frameStart + 5] == 50
                                        && frameBuffer[frameStart + 6] == 54 && frameBuffer[frameStart + 7] == 53) {
                                    codecId = 7;
                                } else {
                                    codecId = 1;
                                }
                                // A new VideoCodecContext is created for the first frame and
                                // whenever the codec id changes; lastSequence remembers the
                                // current id.
                                if (reader.videoCodec == null || reader.lastSequence != codecId) {
                                    reader.lastSequence = (short) codecId;
                                    reader.videoCodec = new VideoCodecContext((short) codecId);
                                }
                                int videoStart = frameStart + 24 + headerLen;
                                // readOffset moves past the whole frame, padding included, before
                                // the callback, which receives an offset and length into the
                                // reader's own buffer rather than a copy. Timestamps are
                                // System.nanoTime in microseconds, and zero-size frames are
                                // consumed without a callback.
                                reader.readOffset = frameStart + frameLen;
                                if (streamSize > 0) {
                                    VideoDecoderListener videoDecoderListener4 = (VideoDecoderListener) reader.primarySource.invoke();
                                    if (videoDecoderListener4 != null) {
                                        videoDecoderListener4.onFrameDecoded(reader.buffer, videoStart, streamSize,
                                                System.nanoTime() / 1000L, reader.videoCodec);
                                    }
                                }
                                continue;
                            }
                            break;
                        }
                        reader.readOffset += 4;
                    } else if (magic == 3) {
                        int audioFrameStart = reader.readOffset;
                        byte[] audioBuffer = reader.buffer;
                        // The payload length is a 16-bit little-endian value at +4 and the payload
                        // follows the 8-byte header; a byte at +1 equal to 49 selects the ADPCM
                        // branch.
                        int audioPayloadLen = audioBuffer[audioFrameStart + 4] & 0xff | (audioBuffer[audioFrameStart + 5] & 0xff) << 8;
                        boolean isAdpcm = audioBuffer[audioFrameStart + 1] == 49;
                        int total = audioPayloadLen + 8;
                        // Padding to a multiple of 8 is computed on the payload, minus 4 for
                        // ADPCM: ADPCM payload 164 gives 160 % 8 = 0 and 172 framed bytes, while
                        // another payload of 170 gives padding 6 and 184.
                        int framed = (8 - (isAdpcm ? audioPayloadLen - 4 : audioPayloadLen) % 8) % 8 + total;
                        if (reader.packetLength - audioFrameStart >= framed) {
                            int audioStart = audioFrameStart + 8;
                            // The frame is consumed before the callback lookup, so it is skipped
                            // even when no audio callback is set.
                            reader.readOffset = framed + audioFrameStart;
                            AudioCodecCallbacks audioCodecCallbacks = (AudioCodecCallbacks) reader.secondarySource.invoke();
                            if (audioCodecCallbacks != null) {
                                if (isAdpcm) {
                                    int blockStart = audioFrameStart + 12;
                                    int adpcmLen = audioPayloadLen - 4;
                                    // Inside the ADPCM payload, bytes +12..+13 hold the signed
                                    // little-endian first sample (predictor), +14 holds the step
                                    // index clamped to 0..88, and the nibble codes follow.
                                    if (adpcmLen > 4) {
                                        int sampleBytes = audioPayloadLen - 8;
                                        byte[] pcmOutput = reader.extraData;
                                        // The output holds (2 * sampleBytes + 1) two-byte samples:
                                        // the header sample plus two codes per nibble byte.
                                        // Payload 164 gives sampleBytes 156 and 626 bytes;
                                        // extraData is reused between frames and only grows.
                                        int pcmCapacity = (sampleBytes << 1) + 1 << 1;
                                        if (pcmOutput.length < pcmCapacity) {
                                            pcmOutput = new byte[pcmCapacity];
                                            reader.extraData = pcmOutput;
                                        }
                                        byte[] adpcmBuffer = reader.buffer;
                                        ShortRef predictor = new ShortRef();
                                        predictor.value = (short) (adpcmBuffer[blockStart] & 0xff | adpcmBuffer[audioFrameStart + 13] << 8);
                                        ShortRef stepIndex = new ShortRef();
                                        stepIndex.value = CoreUtils2.coerceInInt(adpcmBuffer[audioFrameStart + 14] & 0xff, 0, 88);
                                        ShortRef outputIndex = new ShortRef();
                                        int firstSample = predictor.value;
                                        int firstOutputIndex = outputIndex.value;
                                        int secondOutputIndex = outputIndex.value = firstOutputIndex + 1;
                                        // The header sample is written first, low byte then high;
                                        // pcmLen is read back from outputIndex after all adpcmStep
                                        // calls.
                                        pcmOutput[firstOutputIndex] = (byte) firstSample;
                                        outputIndex.value = firstOutputIndex + 2;
                                        pcmOutput[secondOutputIndex] = (byte) (firstSample >> 8);
                                        // Nibble data starts at offset 16, so header byte 15 is
                                        // never read. adpcmEnd equals audioFrameStart + 8 + audioPayloadLen,
                                        // the end of the payload. Each byte holds two codes, low
                                        // nibble first.
                                        int adpcmIndex = audioFrameStart + 16;
                                        int adpcmEnd = blockStart + adpcmLen;
                                        for (; adpcmIndex < adpcmEnd; adpcmIndex++) {
                                            byte b = adpcmBuffer[adpcmIndex];
                                            TapoStreamUtils.adpcmStep(stepIndex, predictor, pcmOutput, outputIndex, b & 0xf);
                                            TapoStreamUtils.adpcmStep(stepIndex, predictor, pcmOutput, outputIndex, b >> 4 & 0xf);
                                        }
                                        int pcmLen = outputIndex.value;
                                        AudioCodecContext audioCodecContext = reader.audioCodec;
                                        // The ADPCM context is created once per reader at 8000 Hz
                                        // with 1 channel and then reused for every frame.
                                        if (audioCodecContext == null) {
                                            audioCodecContext = new AudioCodecContext((short) 0);
                                            audioCodecContext.setCodecParams((short) 0, 0, 8000, (short) 1, (short) -1);
                                            reader.audioCodec = audioCodecContext;
                                            byte[] bArr9 = ReolinkStreamSession.DELAY_STEPS;
                                            Throwable th = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "b46");
                                            if (Logger2.isLoggable(logLevel)) {
                                                Logger2.log(logLevel, "[Reolink] Audio ADPCM 8000 Hz", null, th);
                                            }
                                        }
                                        audioCodecCallbacks.onAudioFrame(audioCodecContext, reader.extraData, 0, pcmLen,
                                                System.currentTimeMillis());
                                    }
                                    continue;
                                }
                                // Non-ADPCM audio is forwarded only when it begins with an ADTS
                                // header of at least 7 bytes: 0xFF followed by a byte whose high
                                // nibble is 0xF.
                                if (audioPayloadLen >= 7) {
                                    byte[] adtsBuffer = reader.buffer;
                                    if (adtsBuffer[audioStart] == -1 && (adtsBuffer[audioFrameStart + 9] & 0xf0) == 240) {
                                        int[] sampleRates = FrameStreamReader.sampleRates;
                                        int rateIndexPos = audioFrameStart + 10;
                                        // The sampling index is bits 5..2 of ADTS byte 2; an index
                                        // beyond the sampleRates table gives null and the frame is
                                        // dropped. The channel count takes bit 0 of byte 2 as its
                                        // top bit and the two high bits of byte 3 below it, so
                                        // byte 2 = 0x50 and byte 3 = 0x80 give index 4 and 2
                                        // channels.
                                        Integer sampleRate = ArraysKt.getOrNull(sampleRates, adtsBuffer[rateIndexPos] >>> 2 & 0xf);
                                        if (sampleRate != null) {
                                            int sampleRateHz = sampleRate;
                                            byte[] channelBuffer = reader.buffer;
                                            int channelHigh = (channelBuffer[rateIndexPos] & 1) << 2;
                                            int channelCount = (channelBuffer[audioFrameStart + 11] & 0xff) >>> 6 | channelHigh;
                                            AudioCodecContext audioCodecContext2 = reader.secondaryAudioCodec;
                                            // The AAC context is rebuilt only when the sample rate
                                            // differs from the last one, and a channel count below
                                            // 1 is stored as 1. The whole ADTS frame, header
                                            // included, is passed to the callback.
                                            if (audioCodecContext2 == null || reader.sampleRateIndex != sampleRateHz) {
                                                audioCodecContext2 = new AudioCodecContext((short) 11);
                                                audioCodecContext2.setCodecParams((short) 11, 0, sampleRateHz,
                                                        (short) (channelCount < 1 ? 1 : channelCount), (short) -1);
                                                reader.secondaryAudioCodec = audioCodecContext2;
                                                reader.sampleRateIndex = sampleRateHz;
                                                byte[] bArr17 = ReolinkStreamSession.DELAY_STEPS;
                                                Throwable th2 = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "b46");
                                                if (Logger2.isLoggable(logLevel)) {
                                                    String aacMessage = "[Reolink] Audio AAC " + sampleRateHz + " Hz, "
                                                            + channelCount + " channel(s)";
                                                    Logger2.log(logLevel, aacMessage, null, th2);
                                                }
                                            }
                                            audioCodecCallbacks.onAudioFrame(audioCodecContext2, reader.buffer, audioStart,
                                                    audioPayloadLen, System.currentTimeMillis());
                                        }
                                    }
                                }
                            }
                            continue;
                        }
                        break;
                    }
                }
            }
        }
    }

    // ── CameraStreamHandler internals (kind == 1) ────────────────────────────

    private void runTapoLoop() {
        // The whole loop sits in a try whose catch rethrows through sneakyThrow, so any throwable
        // escaping the inner handlers leaves run without a throws clause.
        try {
            LogLevel logLevel = LogLevel.ERROR;
            // ERROR_UNAUTHORIZED is used for account failures, ERROR_GENERAL for timeouts and
            // other failures.
            ErrorCode2 errorCode = ErrorCode2.ERROR_UNAUTHORIZED;
            ErrorCode2 errorCode2 = ErrorCode2.ERROR_GENERAL;
            Logger2.setTag("k56");
            CameraStreamHandler cameraStreamHandler = (CameraStreamHandler) this.owner;
            LogLevel logLevel2 = LogLevel.INFO;
            Throwable potentialThrowable = new Throwable();
            if (Logger2.isLoggable(logLevel2)) {
                Logger2.log(logLevel2, "[Tapo] [uid " + cameraStreamHandler.settings.serverUrl + "] Info thread started", null, potentialThrowable);
            }
            CameraStreamHandler cameraStreamHandler1 = (CameraStreamHandler) this.owner;
            BitReader2.attach(this, cameraStreamHandler1.channel, 1, cameraStreamHandler1.settings, "k56");
            // Each pass sends a status, checks the network, then runs either the P2P/relay preview
            // or RTSP, and always ends in the finally that tears down both sessions and the
            // socket.
            while (!this.stopRequested.get()) {
                Socket socket = null;
                try {
                    VideoDecoderListener videoDecoderListener2 = ((CameraStreamHandler) this.owner).listener;
                    if (videoDecoderListener2 != null) {
                        // streamFormat 8 gets the longer status value of 60000; any other format
                        // gets 15000.
                        videoDecoderListener2.onDecoderStatus(((CameraStreamHandler) this.owner).settings.streamFormat == 8 ? 60000 : 15000);
                    }
                    ((CameraStreamHandler) this.owner).notifyStatus(0);
                    try {
                        SocketUtils.requireNetwork(((CameraStreamHandler) this.owner).context);
                    } catch (NoNetworkException e) {
                        VideoDecoderListener videoDecoderListener4 = ((CameraStreamHandler) this.owner).listener;
                        if (videoDecoderListener4 != null) {
                            videoDecoderListener4.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                        }
                        // With no network the listener gets ERROR_FATAL and the pass pauses 5 s
                        // before the next one.
                        DeviceUtils.sleepQuietly(5000L);
                        continue;
                    }
                    CameraStreamHandler cameraStreamHandler2 = (CameraStreamHandler) this.owner;
                    CameraSettings cameraSettings = cameraStreamHandler2.settings;
                    // streamFormat 8 uses the cloud-account path in startPreview; after it
                    // returns, the pass waits 3 s unless stopped and then starts over.
                    if (cameraSettings.streamFormat == 8) {
                        startPreview();
                        if (!this.stopRequested.get()) {
                            DeviceUtils.sleepQuietly(3000L);
                        }
                        continue;
                    }
                    // Every other format needs a host address; an empty one throws IOException,
                    // which the generic branch reports before a 5 s wait.
                    String host = CameraSettings.getHost(cameraStreamHandler2.context, cameraSettings);
                    if (TextUtils.isEmpty(host)) {
                        throw new IOException("Camera IP address is not specified");
                    }
                    ((CameraStreamHandler) this.owner).fetchDeviceInfo();
                    ((CameraStreamHandler) this.owner).notifyStatus(30);
                    String rtspUrl = ((CameraStreamHandler) this.owner).buildRtspUrl(host);
                    Logger2.setTag("k56");
                    CameraStreamHandler cameraStreamHandler4 = (CameraStreamHandler) this.owner;
                    Throwable potentialThrowable2 = new Throwable();
                    if (Logger2.isLoggable(logLevel2)) {
                        Logger2.log(logLevel2, "[Tapo] [uid " + cameraStreamHandler4.settings.serverUrl + "] Connecting RTSP '" + rtspUrl + "'", null, potentialThrowable2);
                    }
                    // RTSP connects to port 554 on the host; the socket is stored in connection
                    // before the stop check, so requestStop can close it.
                    socket = ResultUtils.connectSocket(554, host);
                    this.connection = socket;
                    if (!this.stopRequested.get()) {
                        // The client shares stopRequested and is set up for plain TCP with video,
                        // audio, transport 1 and the settings' credentials; execute then runs the
                        // session.
                        RtspClient rtspClient = new RtspClient(socket, rtspUrl, this.stopRequested, ((CameraStreamHandler) this.owner).statusListener);
                        rtspClient.secure = false;
                        rtspClient.videoEnabled = true;
                        rtspClient.audioEnabled = true;
                        rtspClient.transport = 1;
                        CameraSettings cameraSettings2 = ((CameraStreamHandler) this.owner).settings;
                        rtspClient.username = cameraSettings2.username;
                        rtspClient.password = cameraSettings2.password;
                        new RtspRequestExecutor(rtspClient).execute();
                        if (!this.stopRequested.get()) {
                            DeviceUtils.sleepQuietly(3000L);
                        }
                    }
                } catch (SocketTimeoutException e3) {
                    // SocketTimeoutException is a subclass of InterruptedIOException, so it must
                    // be caught first to be reported as a timeout instead of being treated as an
                    // interrupt.
                    if (!this.stopRequested.get()) {
                        Logger2.setTag("k56");
                        CameraStreamHandler cameraStreamHandler5 = (CameraStreamHandler) this.owner;
                        Throwable potentialThrowable3 = new Throwable();
                        if (Logger2.isLoggable(logLevel)) {
                            Logger2.log(logLevel, "[Tapo] [uid " + cameraStreamHandler5.settings.serverUrl + "] Connection timed out: " + e3.getMessage(), null, potentialThrowable3);
                        }
                        VideoDecoderListener videoDecoderListener6 = ((CameraStreamHandler) this.owner).listener;
                        if (videoDecoderListener6 != null) {
                            videoDecoderListener6.onDecoderError(errorCode2, e3.getMessage());
                        }
                        DeviceUtils.sleepQuietly(5000L);
                    }
                } catch (InterruptedIOException unused) {
                    // Interrupted by requestStop()
                } catch (InterruptedException unused) {
                    // Interrupted by requestStop()
                } catch (RetryableIOException e2) {
                    // retryable true reports ERROR_2FA_VERIFY_WITH_CODE and false reports
                    // ERROR_UNAUTHORIZED, as for missing cloud credentials; either way a 5 s pause
                    // follows unless stopped.
                    if (!this.stopRequested.get()) {
                        VideoDecoderListener videoDecoderListener5 = ((CameraStreamHandler) this.owner).listener;
                        if (videoDecoderListener5 != null) {
                            videoDecoderListener5.onDecoderError(e2.retryable ? ErrorCode2.ERROR_2FA_VERIFY_WITH_CODE : errorCode, e2.getMessage());
                        }
                    }
                    if (!this.stopRequested.get()) {
                        DeviceUtils.sleepQuietly(5000L);
                    }
                } catch (Exception e4) {
                    // CameraException reports ERROR_UNAUTHORIZED and waits 15 s, longer than the 5
                    // s used for other failures.
                    if (e4 instanceof CameraException) {
                        if (!this.stopRequested.get()) {
                            VideoDecoderListener videoDecoderListener8 = ((CameraStreamHandler) this.owner).listener;
                            if (videoDecoderListener8 != null) {
                                videoDecoderListener8.onDecoderError(errorCode, e4.getMessage());
                            }
                        }
                        if (!this.stopRequested.get()) {
                            DeviceUtils.sleepQuietly(15000L);
                        }
                    } else if (!this.stopRequested.get()) {
                        Logger2.setTag("k56");
                        CameraStreamHandler cameraStreamHandler6 = (CameraStreamHandler) this.owner;
                        Throwable potentialThrowable4 = new Throwable();
                        if (Logger2.isLoggable(logLevel)) {
                            Logger2.log(logLevel, "[Tapo] [uid " + cameraStreamHandler6.settings.serverUrl + "] Failed: '" + e4.getMessage() + "'", null, potentialThrowable4);
                        }
                        VideoDecoderListener videoDecoderListener7 = ((CameraStreamHandler) this.owner).listener;
                        if (videoDecoderListener7 != null) {
                            videoDecoderListener7.onDecoderError(errorCode2, e4.getMessage());
                        }
                        DeviceUtils.sleepQuietly(5000L);
                    }
                } finally {
                    // Teardown order is P2P client, relay, running flag, connection, then the
                    // socket; clearing the fields keeps requestStop from closing objects from a
                    // finished pass.
                    TapoP2pClient p2pClient = (TapoP2pClient) this.p2pSession;
                    if (p2pClient != null) {
                        p2pClient.close();
                    }
                    this.p2pSession = null;
                    TapoRelaySocket relay = (TapoRelaySocket) this.relaySession;
                    if (relay != null) {
                        relay.close();
                    }
                    this.relaySession = null;
                    ((CameraStreamHandler) this.owner).running = false;
                    this.connection = null;
                    if (socket != null) {
                        try {
                            SocketUtils.closeSocket(socket);
                        } catch (Exception ignored) {}
                    }
                }
            }
            if (!this.stopRequested.get()) {
                VideoDecoderListener videoDecoderListener9 = ((CameraStreamHandler) this.owner).listener;
                if (videoDecoderListener9 != null) {
                    videoDecoderListener9.onDecoderEnd();
                }
            }
            Logger2.setTag("k56");
            CameraStreamHandler cameraStreamHandler7 = (CameraStreamHandler) this.owner;
            Throwable potentialThrowable5 = new Throwable();
            if (Logger2.isLoggable(logLevel2)) {
                Logger2.log(logLevel2, "[Tapo] [uid " + cameraStreamHandler7.settings.serverUrl + "] Info thread stopped", null, potentialThrowable5);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * One P2P preview session: checks the cloud credentials, connects directly over P2P/UDT or
     * falls back to a TLS relay, authenticates, sends a JSON preview request as a multipart part,
     * then reads media parts and demultiplexes MPEG-TS inline into PreviewCallback until stopped
     * or until an error response arrives.
     */
    public final void startPreview() throws IOException, InterruptedException, URISyntaxException,
            InvalidAlgorithmParameterException, InvalidKeyException, KeyManagementException, NoSuchAlgorithmException,
            CertificateException, NoSuchPaddingException, JSONException {
        List entries = CameraAccountStore.CLOUD_VENDORS;
        CameraStreamHandler cameraStreamHandler = (CameraStreamHandler) this.owner;
        String username = CameraAccountStore.getUsername(cameraStreamHandler.context, cameraStreamHandler.settings);
        CameraStreamHandler cameraStreamHandler2 = (CameraStreamHandler) this.owner;
        // A blank password or an empty username throws a non-retryable RetryableIOException, which
        // runTapoLoop reports as ERROR_UNAUTHORIZED.
        if (StringsKt.isBlank(CameraAccountStore.getPassword(cameraStreamHandler2.context, cameraStreamHandler2.settings))
                || username.length() == 0) {
            throw new RetryableIOException(false, "Specify the Tapo cloud email and password for P2P");
        }
        CameraStreamHandler cameraStreamHandler3 = (CameraStreamHandler) this.owner;
        TapoCloudClient client = new TapoCloudClient(cameraStreamHandler3.context, cameraStreamHandler3.settings);
        TapoP2pClient p2pclient = new TapoP2pClient(client);
        // Stored before connecting so requestStop can close it; a stop that arrived in the
        // meantime closes it here and returns.
        this.p2pSession = p2pclient;
        if (this.stopRequested.get()) {
            p2pclient.close();
            return;
        }
        CameraStreamHandler cameraStreamHandler4 = (CameraStreamHandler) this.owner;
        DiscoverCallback sessionLog = new DiscoverCallback(cameraStreamHandler4, (byte) 4);
        // isActive selects VGA over HD, for both the relay config and the preview request.
        boolean streamVGA = DefaultSettings.getInstance(cameraStreamHandler4.context).isActive();
        TapoTalkSession talkSession3;
        boolean direct;
        try {
            UdtConnection connect = p2pclient.connect();
            sessionLog.accept("Direct P2P/UDT connected");
            talkSession3 = new TapoTalkSession(connect, username, sessionLog);
            direct = true;
        } catch (IOException e) {
            p2pclient.close();
            // A failed direct connection falls back to the relay unless a stop was requested, the
            // error is a RetryableIOException, or it is an interrupt other than a timeout; a
            // SocketTimeoutException therefore still tries the relay.
            if (this.stopRequested.get() || e instanceof RetryableIOException
                    || e instanceof InterruptedIOException && !(e instanceof SocketTimeoutException)) {
                throw e;
            }
            sessionLog.accept("Direct P2P failed: " + e.getMessage() + "; switching to relay");
            VideoDecoderListener videoDecoderListener = ((CameraStreamHandler) this.owner).listener;
            if (videoDecoderListener != null) {
                // The relay path reports the longer 60000 status value.
                videoDecoderListener.onDecoderStatus(60000);
            }
            SSLSocketFactory factory = SslProvider.INSTANCE.getSocketFactory(((CameraStreamHandler) this.owner).context);
            RelayConfig relayConfig = new RelayConfig(client, streamVGA, (byte) 1);
            TapoRelaySocket relay = new TapoRelaySocket(factory, relayConfig, sessionLog);
            // The relay is stored before connect() so that requestStop can close it while
            // connect() blocks.
            this.relaySession = relay;
            talkSession3 = relay.connect(username);
            direct = false;
        }
        ((CameraStreamHandler) this.owner).notifyStatus(70);
        String sessionId;
        String sessionKey;
        // Only the direct P2P path has the handshake's two nonces (the app's and the device's),
        // from which authenticate derives the stream key. Over the relay, authenticate receives
        // nulls.
        if (direct) {
            sessionId = p2pclient.appNonce;
            sessionKey = p2pclient.devNonce;
        } else {
            sessionId = null;
            sessionKey = null;
        }
        talkSession3.authenticate(sessionId, sessionKey);
        // Builds type request, seq 1 and params with method get and preview holding channels [0],
        // resolutions [VGA or HD] and audio [default]; Gson keeps insertion order, so the keys
        // serialize in that order.
        com.google.gson.JsonObject preview = new com.google.gson.JsonObject();
        com.google.gson.JsonArray channels = new com.google.gson.JsonArray();
        channels.add((Number) 0);
        preview.add("channels", channels);
        com.google.gson.JsonArray resolutions = new com.google.gson.JsonArray();
        resolutions.add((String) (streamVGA ? "VGA" : "HD"));
        preview.add("resolutions", resolutions);
        com.google.gson.JsonArray audio = new com.google.gson.JsonArray();
        audio.add((String) "default");
        preview.add("audio", audio);
        com.google.gson.JsonObject request = new com.google.gson.JsonObject();
        request.addProperty("type", "request");
        request.addProperty("seq", 1);
        com.google.gson.JsonObject params = new com.google.gson.JsonObject();
        params.addProperty("method", "get");
        params.add("preview", preview);
        request.add("params", params);
        String requestJson = request.toString();
        Charset utf8 = java.nio.charset.StandardCharsets.UTF_8;
        byte[] jsonBody = requestJson.getBytes(utf8);
        // The part header carries the JSON byte length rather than the character count, so a
        // 120-byte body gives Content-Length: 120; the part ends with CRLF after the body.
        String mediaHeader = ProtocolUtils.concatIntPair(jsonBody.length,
                "----client-stream-boundary--\r\nContent-Type: application/json\r\nContent-Length: ", "\r\n\r\n");
        Converter converter = talkSession3.output;
        byte[] bytes2 = mediaHeader.getBytes(utf8);
        byte[] headerAndBody = ArraysKt.plus(bytes2, jsonBody);
        byte[] lineEnd = "\r\n".getBytes(utf8);
        // Header, body and trailing CRLF go out in a single convert call on the session's output.
        converter.convert(ArraysKt.plus(headerAndBody, lineEnd));
        talkSession3.log.convert("Preview requested: resolution=" + (streamVGA ? "VGA" : "HD") + ", waiting for media");
        ((CameraStreamHandler) this.owner).notifyStatus(90);
        ApiResponse apiResponse = new ApiResponse();
        ApiResponse apiResponse2 = new ApiResponse();
        Ref.BooleanRef requestMode = new Ref.BooleanRef();
        CameraStreamHandler cameraStreamHandler5 = (CameraStreamHandler) this.owner;
        // The demuxer is built around previewCallback, which shares requestMode and the two
        // ApiResponse holders created here.
        PreviewCallback previewCallback = new PreviewCallback(this, cameraStreamHandler5, requestMode, apiResponse, apiResponse2);
        TsDemuxer tsDemuxer = new TsDemuxer(previewCallback);
        // The stop flag is re-checked only after a non-empty TS part; empty TS parts, JSON with
        // error 0 and other content types keep the inner loop reading.
        while (!this.stopRequested.get()) {
            Converter converter2 = talkSession3.log;
            while (true) {
                ObjectPair pair = talkSession3.readMediaPart(false);
                Map headers = (Map) pair.first;
                byte[] payload = (byte[]) pair.second;
                // The content type is the text before any ';', passed through Util.toLowerWith
                // with Locale.US, so parameters after the ';' never affect the comparison.
                String contentTypeHeader = (String) headers.get("content-type");
                String contentType;
                if (contentTypeHeader != null) {
                    String substringBefore = StringsKt.substringBefore(contentTypeHeader, ';', contentTypeHeader);
                    Locale locale = Locale.US;
                    contentType = Util.toLowerWith(locale, substringBefore, locale);
                } else {
                    contentType = null;
                }
                if (Intrinsics.areEqual(contentType, "video/mp2t")) {
                    if (payload.length != 0) {
                        // Only the first TS part of the session is logged, with its size and
                        // encryption flag.
                        if (!talkSession3.started) {
                            talkSession3.started = true;
                            converter2.convert("First MPEG-TS media received: bytes=" + payload.length + ", encrypted=" + talkSession3.mediaEncrypted);
                        }
                        byte[] packet = (byte[]) tsDemuxer.packet;
                        int filled = 0;
                        // TS bytes are gathered into 188-byte packets across parts, and
                        // tsDemuxer.fill keeps the partial count. A 400-byte part that starts with
                        // a sync byte completes two packets and leaves 24 bytes pending for the
                        // next part.
                        while (filled < payload.length) {
                            int fill = tsDemuxer.fill;
                            // Skip bytes until the 0x47 sync byte starts a packet
                            if (fill == 0 && payload[filled] != 71) {
                                filled++;
                                continue;
                            }
                            int copy = Math.min(188 - fill, payload.length - filled);
                            int destOffset = tsDemuxer.fill;
                            int end = filled + copy;
                            System.arraycopy(payload, filled, packet, destOffset, end - filled);
                            tsPacket:
                            if ((tsDemuxer.fill += copy) == 188) {
                                tsDemuxer.fill = 0;
                                // The PID is the 13 bits in bytes 1-2, and bit 0x40 of byte 1 is
                                // payload_unit_start.
                                int pid = (tsDemuxer.byteAt(1) & 0x1f) << 8 | tsDemuxer.byteAt(2);
                                boolean startFlag = (tsDemuxer.byteAt(1) & 0x40) != 0;
                                int adaptationAndPayload = tsDemuxer.byteAt(3) >>> 4;
                                // Packets with the transport error bit, nonzero scrambling bits,
                                // or neither adaptation nor payload flags reset that PID's state.
                                if ((tsDemuxer.byteAt(1) & 0x80) == 0 && (tsDemuxer.byteAt(3) & 0xc0) == 0 && (adaptationAndPayload & 3) != 0) {
                                    int payloadOffset;
                                    if ((adaptationAndPayload & 2) != 0) {
                                        int afLen = tsDemuxer.byteAt(4);
                                        // An adaptation field length over 183 cannot fit in the
                                        // packet; the discontinuity bit also resets the PID before
                                        // the payload is used.
                                        if (afLen > 183) {
                                            tsDemuxer.resetPid(pid);
                                            break tsPacket;
                                        }
                                        if (afLen > 0 && (tsDemuxer.byteAt(5) & 0x80) != 0) {
                                            tsDemuxer.resetPid(pid);
                                        }
                                        payloadOffset = afLen + 5;
                                    } else {
                                        payloadOffset = 4;
                                    }
                                    if ((adaptationAndPayload & 1) != 0 && payloadOffset < 188) {
                                        // Continuity: a repeated counter marks a duplicate, which
                                        // is dropped, and anything other than the previous value +
                                        // 1 mod 16 resets the PID. 15 followed by 0 is accepted, 3
                                        // followed by 5 resets.
                                        int cc = tsDemuxer.byteAt(3) & 0xf;
                                        Integer prevCc = (Integer) ((HashMap) tsDemuxer.counters).put(pid, cc);
                                        if (prevCc != null) {
                                            if (prevCc.intValue() == cc) {
                                                break tsPacket;
                                            }
                                            if (cc != (prevCc.intValue() + 1 & 0xf)) {
                                                tsDemuxer.resetPid(pid);
                                            }
                                        }
                                        // PID 0 and the PMT PID carry PSI sections; other PIDs
                                        // that have a PesBuffer are PES streams, and the rest are
                                        // ignored.
                                        if (pid != 0 && pid != tsDemuxer.pmtPid) {
                                            PesBuffer pesBuf = (PesBuffer) ((HashMap) tsDemuxer.pesBuffers).get(pid);
                                            if (pesBuf != null) {
                                                ByteArrayOutputStream pesBufStream = pesBuf.stream;
                                                // A unit start flushes the previous PES and opens a
                                                // new one; payload that arrives before the first
                                                // start is ignored because active is false.
                                                if (startFlag) {
                                                    tsDemuxer.flushPes(pesBuf);
                                                    pesBufStream.reset();
                                                    pesBuf.expectedLength = -1;
                                                    pesBuf.active = true;
                                                }
                                                if (pesBuf.active) {
                                                    // A PES growing beyond 4194304 bytes resets the PID.
                                                    if (pesBufStream.size() + 188 - payloadOffset > 4194304) {
                                                        tsDemuxer.resetPid(pid);
                                                    } else {
                                                        pesBufStream.write(packet, payloadOffset, 188 - payloadOffset);
                                                        // Once 6 bytes are in, the 00 00 01 start prefix is
                                                        // checked and PES_packet_length is read from bytes
                                                        // 4-5: 0x0400 gives 1030 expected bytes with the
                                                        // 6-byte header, and 0 means unbounded, flushed only
                                                        // at the next unit start.
                                                        if (pesBufStream.size() >= 6 && pesBuf.expectedLength < 0) {
                                                            byte[] pesBuffer = pesBufStream.toByteArray();
                                                            if (pesBuffer[0] != 0 || (pesBuffer[1] != 0 || pesBuffer[2] != 1)) {
                                                                tsDemuxer.resetPid(pid);
                                                                break tsPacket;
                                                            }
                                                            int pesPacketLen = (pesBuffer[4] & 0xff) << 8 | pesBuffer[5] & 0xff;
                                                            if (pesPacketLen == 0) {
                                                                pesPacketLen = 0;
                                                            } else {
                                                                pesPacketLen += 6;
                                                            }
                                                            pesBuf.expectedLength = pesPacketLen;
                                                        }
                                                        // A bounded PES is flushed as soon as enough bytes
                                                        // have arrived, and is inactive until the next unit
                                                        // start.
                                                        if (pesBuf.expectedLength > 0 && pesBufStream.size() >= pesBuf.expectedLength) {
                                                            tsDemuxer.flushPes(pesBuf);
                                                            pesBuf.active = false;
                                                            pesBufStream.reset();
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            HashMap psi = (HashMap) tsDemuxer.sections;
                                            // On a unit start the pointer field gives how many
                                            // bytes finish the previous section; those complete
                                            // it, and a fresh buffer starts after them.
                                            if (startFlag) {
                                                int pointerOffset = payloadOffset + 1;
                                                int pointer = tsDemuxer.byteAt(payloadOffset);
                                                payloadOffset = pointerOffset + pointer;
                                                if (payloadOffset > 188) {
                                                    psi.remove(Integer.valueOf(pid));
                                                    break tsPacket;
                                                }
                                                if (pointer > 0) {
                                                    ByteArrayOutputStream buf = (ByteArrayOutputStream) psi.get(pid);
                                                    if (buf != null) {
                                                        buf.write(packet, pointerOffset, pointer);
                                                        byte[] patSection = buf.toByteArray();
                                                        tsDemuxer.parseSection(pid, patSection);
                                                    }
                                                }
                                                psi.put(pid, new ByteArrayOutputStream());
                                            }
                                            ByteArrayOutputStream buf2 = (ByteArrayOutputStream) psi.get(pid);
                                            if (buf2 != null) {
                                                // Sections over 4096 bytes are dropped; parseSection
                                                // returning true means the section is complete, so
                                                // its buffer is removed.
                                                if (buf2.size() + 188 - payloadOffset > 4096) {
                                                    psi.remove(Integer.valueOf(pid));
                                                } else {
                                                    buf2.write(packet, payloadOffset, 188 - payloadOffset);
                                                    byte[] payloadVal = buf2.toByteArray();
                                                    if (tsDemuxer.parseSection(pid, payloadVal)) {
                                                        psi.remove(Integer.valueOf(pid));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    tsDemuxer.resetPid(pid);
                                }
                            }
                            filled = end;
                        }
                        ((CameraStreamHandler) this.owner).running = !direct || talkSession3.mediaEncrypted;
                        break;
                    }
                    continue;
                }
                if (Intrinsics.areEqual(contentType, "application/json")) {
                    Charset utf8Json = java.nio.charset.StandardCharsets.UTF_8;
                    // The error is looked up in result, then in params, then in the top-level
                    // object; a missing error_code counts as 0.
                    com.google.gson.JsonObject parsed = com.google.gson.JsonParser.parseString(new String(payload, utf8Json)).getAsJsonObject();
                    com.google.gson.JsonObject err = parsed.getAsJsonObject("result");
                    if (err == null) {
                        err = parsed.getAsJsonObject("params");
                        if (err == null) {
                            err = parsed;
                        }
                    }
                    com.google.gson.JsonElement ec = err.get("error_code");
                    int errCode;
                    if (ec != null) {
                        errCode = ec.getAsInt();
                    } else {
                        errCode = 0;
                    }
                    com.google.gson.JsonElement ty = parsed.get("type");
                    String mediaType = ty != null ? ty.getAsString() : null;
                    com.google.gson.JsonElement sq = parsed.get("seq");
                    converter2.convert("Preview control response: type=" + mediaType + ", seq="
                            + String.valueOf(sq != null ? Integer.valueOf(sq.getAsInt()) : null) + ", error=" + errCode);
                    // A nonzero error_code calls ErrorLog.report and returns, ending this session;
                    // runTapoLoop then waits 3 s unless stopped and starts a new pass.
                    if (errCode != 0) {
                        ErrorLog.report(MessageBuilder2.buildIntMessage(errCode, "Tapo preview failed with error "));
                        return;
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
