/*
 * Runs one of two background jobs, picked by the constructor and stored in variant. The first is a
 * talkback call: it opens a TCP socket to the camera, agrees on an audio codec through HTTP-style
 * POST requests and starts streaming from the microphone. The second is a HiChip P2P video
 * session: it checks the UID, shares SDK setup with other threads and drives login and the receive
 * loop on the parent streamer. The same fields hold different types in each variant, so every cast
 * in run, connect and requestStop depends on which constructor built the thread. Another thread
 * stops this one through requestStop, and P2P setup is counted through the static lock and counter
 * on HiChipStreamer.
 */
package unnamed;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.text.TextUtils;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.DefaultSettings;
import com.hichip.AesCode.DoAes;
import com.hichip.sdk.HiChipP2P;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements StoppableTask. getStopTime reports when requestStop was last called.
 */
public final class HiChipThread extends Thread implements StoppableTask {
    // in the P2P variant this flag marks a "LITE" UID
    public boolean stopRequested;
    /**
     * Wall-clock milliseconds of the last requestStop call. It stays 0 until then and is what
     * getStopTime returns in both variants.
     */
    public long lastTime;

    /**
     * Owner of the thread: an IntercomCall in variant 0 and a HiChipStreamer in variant 1. run and
     * connect cast it to match.
     */
    public final ActionQueueBase parent;
    /**
     * Variant 0: the first Authorization token, written before sessionInfo in every request.
     * Variant 1: the P2pContext passed to the login, encryption and receive calls.
     */
    public final Object credentials;
    /**
     * 0 selects the talkback path and 1 the P2P connect path. It is fixed by the constructor and
     * is the switch key in run, getStopTime and requestStop.
     */
    public final byte variant;
    /**
     * Variant 0: the host name used for the socket and the request line. Variant 1: the
     * AtomicBoolean stop flag, polled by the connect retry loop and handed to login and
     * receiveLoop.
     */
    public final Serializable requestLine;
    /**
     * Variant 0: the camera port. Variant 1: the P2P session handle set after connecting, or -1
     * when there is none, so the handle teardown at the end of connect runs at most once.
     */
    public int tempValue;
    /**
     * Variant 0: the second Authorization token. Variant 1: the HiChipUidInfo found for the
     * UID.
     */
    public Object sessionInfo;

    /**
     * Builds a talkback thread. The sessionId argument goes into credentials and accessHeader into
     * sessionInfo, so the Authorization header sends sessionId first.
     */
    public HiChipThread(IntercomCall call, String host, int port, String sessionId, String accessHeader) {
        this.variant = 0;
        this.parent = call;
        this.stopRequested = false;
        this.lastTime = 0L;
        this.requestLine = host;
        this.tempValue = port;
        this.credentials = sessionId;
        this.sessionInfo = accessHeader;
    }

    /**
     * Builds a P2P video thread. The stop flag starts false, there is no session handle yet, and
     * sessionInfo stays null until connect looks up the UID.
     */
    public HiChipThread(HiChipStreamer streamer) {
        this.variant = 1;
        this.parent = streamer;
        this.requestLine = new AtomicBoolean(false);
        this.tempValue = -1;
        this.credentials = new P2pContext();
    }

    @Override
    public final long getStopTime() {
        switch (variant) {
            case 0:
                return this.lastTime;
            default:
                return this.lastTime;
        }
    }

    /**
     * Variant 0 runs the talkback handshake inline; every other variant value goes to connect.
     */
    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                // These locals alias the variant 0 fields: the port, the host and the two
                // Authorization tokens.
                int callHandle = this.tempValue;
                String host = (String) this.requestLine;
                String session = (String) this.sessionInfo;
                String access = (String) this.credentials;

                IntercomCall call = (IntercomCall) this.parent;
                // ctx keeps the state built here: quaternary holds the socket, quinary the header
                // byte array and primary the codec.
                MultiRoleHolder ctx = call.holder;

                try {
                    InputStream input;
                    OutputStream output;
                    StringBuilder msg = new StringBuilder();

                    // acquire socket connection
                    ((AudioPanel) call.panel).postGraphUpdate();
                    ctx.quaternary = SocketUtils.openSocket(callHandle, 10000, host);  // 10 sec

                    input = ((Socket) ctx.quaternary).getInputStream();
                    output = ((Socket) ctx.quaternary).getOutputStream();

                    // Starts with the invite header array. The G.726 retry swaps in ackHeader, and
                    // a format reply whose fourth field is "2" patches bytes of whichever array is
                    // set.
                    ctx.quinary = call.inviteHeader;

                    // call invite
                    msg.append(this.buildRequestLine("/call_invite"));
                    msg.append("User-Agent: hisilicon-Client\r\n");
                    msg.append("Content-Type: application/octet-stream\r\n");
                    // The body after the blank line is the four Audio-* lines. They add up to 19 +
                    // 36 + 36 + 18 = 109 bytes, which is the length declared here.
                    msg.append("Content-Length: 109\r\n");
                    msg.append("Authorization: ").append(access).append(" ").append(session).append("\r\n");
                    msg.append("\r\n");
                    msg.append("Audio-Channel: 12\r\n");
                    msg.append("AEnc-Ability: g711A 2115901700 0 1\r\n");
                    msg.append("Transport-Ability: udp RTP/tcp RTP\r\n");
                    msg.append("Audio-Port: 1200\r\n");
                    // Headers and body go out in a single write; nothing is read until the stop
                    // flag has been checked.
                    output.write(msg.toString().getBytes());

                    // If requestStop ran while connecting, the thread leaves without reading a
                    // reply or touching the panel.
                    if (!this.stopRequested) {
                        // read response to call_invite
                        String res = SocketUtils.readStatusLine(input);
                        // -1 triggers the reconnect below. Any other value, 200 or not, keeps the
                        // G.711A offer and is judged only after the reply headers are read.
                        int check = SocketUtils.parseStatusCode(res);

                        // no usable status: reconnect and offer G.726 instead
                        if (check == -1) {
                            // The first socket is closed before a new one is opened, and
                            // ctx.quaternary is overwritten with the new socket.
                            SocketUtils.closeSocket((Socket) ctx.quaternary);

                            ctx.quaternary = SocketUtils.openSocket(callHandle, 10000, host);
                            input = ((Socket) ctx.quaternary).getInputStream();
                            output = ((Socket) ctx.quaternary).getOutputStream();
                            msg.setLength(0);

                            ctx.quinary = call.ackHeader;

                            // call invite
                            msg.append(this.buildRequestLine("/call_invite"));
                            msg.append("User-Agent: hisilicon-Client\r\n");
                            msg.append("Content-Type: application/octet-stream\r\n");
                            // Same body as above, but the codec line is five bytes shorter ("g726
                            // 245636" against "g711A 2115901700"), so the length is 104 instead of
                            // 109.
                            msg.append("Content-Length: 104\r\n");
                            msg.append("Authorization: ").append(access).append(" ").append(session).append("\r\n");
                            msg.append("\r\n");
                            msg.append("Audio-Channel: 12\r\n");
                            msg.append("AEnc-Ability: g726 245636 0 1\r\n");
                            msg.append("Transport-Ability: udp RTP/tcp RTP\r\n");
                            msg.append("Audio-Port: 1200\r\n");
                            output.write(msg.toString().getBytes());

                            if (!this.stopRequested) {
                                // read response to call_invite with g726
                                res = SocketUtils.readStatusLine(input);
                                // The status of the second reply replaces check. If it is not 200,
                                // headers are still read and the call then fails the same way as
                                // the G.711A case.
                                check = SocketUtils.parseStatusCode(res);

                                // codec matching the G.726 offer
                                ctx.primary = AudioCodecFactory.create((short) 9);
                                CoreUtils.assertNotNull((AdpcmDecoder) ctx.primary, null);
                                ((AdpcmDecoder) ctx.primary).configure(16000, 8000, (short) 1, (short) -1);
                            } else {
                                // A stop requested between the two invites makes the thread exit
                                // without reading the second reply.
                                return;
                            }
                        } else {
                            // codec matching the G.711A offer
                            ctx.primary = AudioCodecFactory.create((short) 1);
                            CoreUtils.assertNotNull((AdpcmDecoder) ctx.primary, null);
                            ((AdpcmDecoder) ctx.primary).reset();
                        }

                        // Default packet size. It is raised to 640 when the format reply asks for
                        // it, and half of it becomes the chunk size given to DelegateHolder.
                        int packetSize = 320;

                        // read response to call_invite
                        String headers = SocketUtils.readResponseHeaders(input);
                        // The appended CRLF gives the last header line an end marker, so
                        // substringBetween finds "\r" after Session-ID even when it is the final
                        // line.
                        headers += "\r\n";
                        // A reply without Session-ID ends the thread here, before any codec format
                        // is read.
                        String sessionId = IntParser2.substringBetween(headers, "Session-ID: ", "\r", 0);
                        if (sessionId == null) {
                            return;
                        }

                        // read response to call_invite
                        headers = SocketUtils.readResponseHeaders(input);
                        headers += "\r\n";
                        res = IntParser2.substringBetween(headers, "AEnc-Format: ", "\r", 0);

                        if (res == null) {
                            return;
                        }

                        // The value is split on single spaces, and only the fourth field is
                        // checked.
                        String[] split = res.split(" ");

                        // Example: a format value whose fourth field is "2" sets three header
                        // bytes and doubles the packet size from 320 to 640, so DelegateHolder
                        // gets 320 instead of 160.
                        if ((split.length >= 4) && "2".equals(split[3])) {
                            byte[] hdr = (byte[]) ctx.quinary;
                            hdr[2] = 1;
                            hdr[3] = (byte) 80;
                            hdr[18] = (byte) 160;
                            packetSize = 640;
                        }

                        // Only status 200 goes on to the ACK and streaming; every other code falls
                        // through to the failure handling below.
                        if (check == 200) {
                            msg.setLength(0);
                            // send ACK on call invite
                            msg.append(this.buildRequestLine("/call_ack"));
                            msg.append("User-Agent: hisilicon-Client\r\n");
                            msg.append("Content-Type: application/octet-stream\r\n");
                            msg.append("Authorization: ").append(access).append(" ").append(session).append("\r\n");
                            msg.append("\r\n");
                            // The ACK echoes the Session-ID taken from the reply headers.
                            msg.append("Session-ID : ").append(sessionId).append("\r\n");
                            msg.append("\r\n");
                            output.write(msg.toString().getBytes());

                            // The codec's sample rate is passed to DelegateHolder together with
                            // the chunk size.
                            int handle = ((AdpcmDecoder) ctx.primary).getSampleRate();

                            // No delegate may exist yet when a call starts streaming.
                            CoreUtils.assertNull(call.delegate, null);

                            // The talkback records from the microphone: DelegateHolder's source uri is null (a uri would
                            // play that file instead); the call has no other source.
                            call.delegate = new DelegateHolder(call.audioInput, handle, packetSize / 2, (android.net.Uri) null);
                            ((StreamListener) call.delegate.delegate).setListener(call);

                            // Returning without closing leaves the socket in ctx.quaternary open
                            // while the delegate streams.
                            call.delegate.start();
                            return;
                        }

                        // any other status ends the call like a failure
                        if (call.delegate != null) {
                            call.delegate.stop();
                        }

                        ((AudioPanel) call.panel).resetSendState();
                    }
                } catch (Exception e) {
                    // Any exception in the handshake, socket timeouts and failed casts included,
                    // is handled like a rejected status: stop any delegate and reset the panel.
                    if (call.delegate != null) {
                        call.delegate.stop();
                    }

                    ((AudioPanel) call.panel).resetSendState();
                }

                return;
            default:
                this.connect();
                return;
        }
    }

    /**
     * Runs the whole P2P session on this thread: check the UID, join or set up the shared SDK,
     * connect with retries, log in, run the receive loop, then release the handle and the SDK
     * count.
     */
    private void connect() {
        Logger2 instance = Logger2.INSTANCE;
        instance.setTag("d36");
        LogLevel level = LogLevel.INFO;
        Throwable throwable = new Throwable();
        if (instance.isLoggable(level)) {
            instance.log(level, "[HiChip] Thread started", null, throwable);
        }
        // Set only after this thread has raised sessionCount, so the finally block undoes exactly
        // this thread's increment. Returns before that point leave the count alone.
        boolean isUninitNeeded = false;
        try {
            // An empty or null serverUrl, which holds the P2P UID, ends the thread with a fatal
            // error.
            if (TextUtils.isEmpty(((HiChipStreamer) this.parent).cameraSettings.serverUrl)) {
                instance = Logger2.INSTANCE;
                instance.setTag("d36");
                LogLevel levelError = LogLevel.ERROR;
                Throwable er = new Throwable();
                if (instance.isLoggable(levelError)) {
                    instance.log(levelError, "[HiChip] HiChip P2P UID is not specified", null, er);
                }
                VideoDecoderListener decoderListener = ((HiChipStreamer) this.parent).videoListener;
                if (decoderListener != null) {
                    decoderListener.onDecoderError(ErrorCode2.ERROR_FATAL, "HiChip P2P UID is not specified");
                    return;
                }

                return;
            }

            // Example: " abcd-123456-xyzab " becomes "ABCD-123456-XYZAB" after trimming and
            // upper-casing.
            String uid = StringsKt.trim((CharSequence) ((HiChipStreamer) this.parent).cameraSettings.serverUrl).toString();
            uid = uid.toUpperCase(Locale.ROOT);

            // indexOf from 0 finds the first hyphen, so in the example the prefix is "ABCD".
            int lastSeparator = StringsKt.indexOf(uid, "-", 0, false);

            // A UID with no hyphen is rejected as fatal, and the message quotes the raw setting
            // rather than the trimmed one.
            if (lastSeparator == -1) {
                String errorMsg = "HiChip P2P UID \"" + ((HiChipStreamer) this.parent).cameraSettings.serverUrl + "\" is not valid";
                instance = Logger2.INSTANCE;
                instance.setTag("d36");
                LogLevel levelError = LogLevel.ERROR;
                Throwable er = new Throwable();
                if (instance.isLoggable(levelError)) {
                    instance.log(levelError, "[HiChip] " + errorMsg, null, er);
                }

                VideoDecoderListener decoderListener = ((HiChipStreamer) this.parent).videoListener;
                if (decoderListener != null) {
                    decoderListener.onDecoderError(ErrorCode2.ERROR_FATAL, errorMsg);
                }
                return;
            }

            String deviceUUID = uid.substring(0, lastSeparator);
            // The prefix before the first hyphen selects the server secret, SDK generation and
            // encryption flag used for the rest of the session.
            HiChipUidInfo discovery = HiChipUtils.findUid(deviceUUID);
            sessionInfo = discovery;

            instance = Logger2.INSTANCE;
            instance.setTag("d36");
            Throwable fill = new Throwable();
            if (instance.isLoggable(level)) {
                instance.log(level, "[HiChip] Server: " + (String) discovery.secret + ", SDK v" + (discovery.legacySdk ? 1 : 0) + ", encrypted: " + discovery.encrypted, null, fill);
            }
            // Because uid is already upper case, "lite" written in any case in the setting
            // switches to the LITE connect call.
            if (StringsKt.contains(uid, "LITE", false)) {
                this.stopRequested = true;
            }

            // syncLock guards sessionCount and sessionId, which every streamer thread shares.
            synchronized (HiChipStreamer.syncLock) {
                HiChipStreamer call0 = ((HiChipStreamer) this.parent);
                // While other threads are active, sessionId records the SDK generation they set
                // up, and a camera needing the other generation fails instead of joining. Example:
                // sessionId 1 and legacySdk false give mode 0, which is a mismatch.
                if (HiChipStreamer.sessionCount >= 1) {
                    int initializedSdk = HiChipStreamer.sessionId;
                    if (initializedSdk != -1) {
                        int mode = discovery.legacySdk ? 1 : 0;
                        if (mode != initializedSdk) {
                            String mismatchMsg = "Camera uses different HiChip SDK v" + mode + " while another cam initialized SDK v" + initializedSdk;
                            instance = Logger2.INSTANCE;
                            instance.setTag("d36");
                            LogLevel mismatchLevel = LogLevel.ERROR;
                            Throwable mismatchTrace = new Throwable();
                            if (instance.isLoggable(mismatchLevel)) {
                                instance.log(mismatchLevel, "[HiChip] " + mismatchMsg, null, mismatchTrace);
                            }

                            VideoDecoderListener mismatchListener = call0.videoListener;
                            if (mismatchListener != null) {
                                mismatchListener.onDecoderError(ErrorCode2.ERROR_FATAL, mismatchMsg);
                            }
                            return;
                        }
                    }
                }

                if (HiChipStreamer.sessionCount == 0) {
                    // first user initializes the SDK
                    int rc = HiChipUtils.p2pInit(discovery.legacySdk ? 1 : 0);
                    if (rc < 0) {
                        String err = "Failed to init HiChip SDK (" + HiChipUtils.describeHiChipError(rc) + ")";
                        instance = Logger2.INSTANCE;
                        instance.setTag("d36");
                        LogLevel logLevel23 = LogLevel.ERROR;
                        Throwable er = new Throwable();
                        if (instance.isLoggable(logLevel23)) {
                            instance.log(logLevel23, "[HiChip] " + err, null, er);
                        }

                        VideoDecoderListener decoderListener = call0.videoListener;

                        if (decoderListener != null) {
                            decoderListener.onDecoderError(ErrorCode2.ERROR_FATAL, err);
                        }

                        return;
                    }

                    // The int returned by HiChipP2P.d is packed into four bytes for the lazily
                    // built log message and is not used otherwise.
                    int flags = HiChipP2P.d(discovery.legacySdk ? 1 : 0);
                    byte[] ctx = new byte[4];
                    BitReader2.writeInt(flags, 0, ctx);
                    instance = Logger2.INSTANCE;
                    instance.setTag("d36");
                    instance.logLazy(new LogMessageFactory(ctx, discovery, (byte) 0));
                    // Recorded so that later threads can compare their SDK generation in the check
                    // above.
                    HiChipStreamer.sessionId = discovery.legacySdk ? 1 : 0;
                }

                // Counted only once init has succeeded here or was already done by another thread.
                ++HiChipStreamer.sessionCount;
                isUninitNeeded = true;
            }

            VideoDecoderListener status = ((HiChipStreamer) this.parent).videoListener;
            if (status != null) {
                // The status goes to the listener before the 2 s pause that comes ahead of the
                // first connect attempt.
                status.onDecoderStatus(15000);
            }

            DeviceUtils.sleepQuietly(2000L);

            // One-element array passed to the connect calls; element 0 is later taken as the
            // session handle.
            int[] socketSession = new int[1];

            // A stop requested during the pause skips connecting, login and receive, and goes
            // straight to cleanup.
            if (!((AtomicBoolean) this.requestLine).get()) {
                // NUL-terminated UID for the regular connect call
                byte[] uidBytes = new byte[uid.length() + 1];
                byte[] rawUid = uid.getBytes(Charsets.UTF_8);
                // Copies uid.length() bytes, so the last array byte stays 0. Example: "ABCD-1"
                // gives a 7-byte array ending in 0.
                System.arraycopy(rawUid, 0, uidBytes, 0, uid.length());
                int res;
                // Retries until a call returns a non-negative result or a stop is requested; the
                // secret is encoded again on each attempt.
                do {
                    boolean lite = this.stopRequested;
                    int sdk = discovery.legacySdk ? 1 : 0;
                    if (!lite) {
                        byte[] secretBytes = ((String) discovery.secret).getBytes(Charsets.UTF_8);
                        res = HiChipP2P.h(sdk, socketSession, uidBytes, secretBytes);
                    } else {
                        Charset charset = Charsets.UTF_8;
                        // The LITE path passes the UID bytes without the trailing 0 byte.
                        byte[] liteUid = uid.getBytes(charset);
                        byte[] secretBytes = ((String) discovery.secret).getBytes(charset);
                        res = HiChipP2P.j(sdk, socketSession, liteUid, secretBytes);
                    }

                    // Errors are reported, and the 1 s back-off applies, only while a listener is
                    // set.
                    if (res < 0 && ((HiChipStreamer) this.parent).videoListener != null) {
                        String errorReason;
                        // -6 is reported as camera offline with ERROR_FATAL; any other negative
                        // code gets ERROR_GENERAL with the code described. In both cases the loop
                        // keeps retrying.
                        if (res == -6) {
                            errorReason = "P2P camera offline";
                        } else {
                            errorReason = "P2P failed to connect by UID '" + uid + "' (" + HiChipUtils.describeHiChipError(res) + ")";
                        }

                        VideoDecoderListener decoderListener = ((HiChipStreamer) this.parent).videoListener;
                        if (decoderListener != null) {
                            decoderListener.onDecoderError(res != -6 ? ErrorCode2.ERROR_GENERAL : ErrorCode2.ERROR_FATAL, errorReason);
                        }
                        instance = Logger2.INSTANCE;
                        instance.setTag("d36");
                        LogLevel levelError = LogLevel.ERROR;
                        Throwable er = new Throwable();
                        if (instance.isLoggable(levelError)) {
                            instance.log(levelError, "[HiChip] " + errorReason, null, er);
                        }

                        // On -1, the two HiChipP2P.c calls and p2pInit are rerun, but only when
                        // sessionCount is 1, meaning this thread is the only one counted.
                        if (res == -1) {
                            synchronized (HiChipStreamer.syncLock) {
                                if (HiChipStreamer.sessionCount == 1) {
                                    instance.setTag("d36");
                                    LogLevel levelWarn = LogLevel.WARN;
                                    Throwable warn = new Throwable();
                                    if (instance.isLoggable(levelWarn)) {
                                        instance.log(levelWarn, "[HiChip] Reinitialing SDK", null, warn);
                                    }

                                    HiChipP2P.c(0);
                                    HiChipP2P.c(1);
                                    HiChipUtils.p2pInit(discovery.legacySdk ? 1 : 0);
                                }
                            }
                        }
                        DeviceUtils.sleepQuietly(1000L);
                    }
                } while (res < 0 && !((AtomicBoolean) this.requestLine).get());
            }

            if (!((AtomicBoolean) this.requestLine).get()) {
                // From here tempValue holds the session handle, used by login, receiveLoop and the
                // handle teardown at the end.
                this.tempValue = socketSession[0];
                try {
                    int isAutosim = !DefaultSettings.getInstance(((HiChipStreamer) this.parent).appContext).isActive() ? 1 : 0;
                    // Local copy, so a failed encrypted login can fall back to plain mode without
                    // changing the shared discovery data.
                    boolean encrypted = discovery.encrypted;

                    // The labeled loop runs once in the normal case; only the encrypted-to-plain
                    // fallback repeats it.
                    login:
                    while (true) {
                        boolean isLoggedin;

                        if (encrypted) {
                            // The LITE flag is passed as 1 or 0, and the boolean result decides
                            // whether login is attempted.
                            isLoggedin = HiChipUtils.sendEncryptedCommand(discovery.legacySdk ? 1 : 0, this.tempValue, this.stopRequested ? 1 : 0, ((HiChipStreamer) this.parent).cameraSettings.username, ((HiChipStreamer) this.parent).cameraSettings.password, uid, ((P2pContext) this.credentials));
                        } else {
                            int handle = this.tempValue;
                            String user = ((HiChipStreamer) this.parent).cameraSettings.username;
                            String password = ((HiChipStreamer) this.parent).cameraSettings.password;
                            // Plain mode always counts as logged in, so login below is attempted
                            // whenever a listener is set.
                            HiChipUtils.sendCredentials(discovery.legacySdk ? 1 : 0, handle, user, password, ((P2pContext) this.credentials));
                            isLoggedin = true;
                        }

                        // When the encrypted command returns false, login is skipped and the
                        // thread goes straight to receiveLoop.
                        if (isLoggedin) {
                            try {
                                HiChipStreamer streamer = (HiChipStreamer) this.parent;
                                // Login runs only while a listener is attached; without one, the
                                // thread moves straight to the receive check.
                                if (streamer.videoListener != null) {
                                    streamer.login(discovery.legacySdk ? 1 : 0,
                                            this.tempValue,
                                            isAutosim,
                                            (P2pContext) this.credentials,
                                            (AtomicBoolean) this.requestLine);
                                }
                            } catch (P2pLoginException loginException) {
                                if (encrypted) {
                                    // The fallback applies only to UIDs that contain one of the
                                    // streamer's tokens. Any other failure is rethrown to the
                                    // outer handler, which reports bad credentials.
                                    for (String token : HiChipStreamer.tokens) {
                                        if (StringsKt.contains(uid, token, false)) {
                                            instance = Logger2.INSTANCE;
                                            instance.setTag("d36");
                                            LogLevel warnLevel = LogLevel.WARN;
                                            Throwable warnTrace = new Throwable();
                                            if (instance.isLoggable(warnLevel)) {
                                                instance.log(warnLevel, "[HiChip] Encrypted login failed. Trying plain login.", null, warnTrace);
                                            }

                                            P2pContext p2pContext = (P2pContext) this.credentials;
                                            // The field is cleared before the native release so
                                            // this path cannot release the same handle twice, and
                                            // a 0 handle is skipped.
                                            long nativeHandle = p2pContext.handle;
                                            p2pContext.handle = 0L;
                                            if (nativeHandle != 0L) {
                                                DoAes.P2PDinitEDncrypt(nativeHandle);
                                            }

                                            encrypted = false;
                                            continue login;
                                        }
                                    }
                                }
                                throw loginException;
                            }
                        }

                        // A stop requested during login skips receiveLoop.
                        if (!((AtomicBoolean) this.requestLine).get()) {
                            HiChipStreamer call2 = (HiChipStreamer) this.parent;
                            if (call2.videoListener != null) {
                                call2.receiveLoop(discovery.legacySdk ? 1 : 0, this.tempValue, (P2pContext) this.credentials, (AtomicBoolean) this.requestLine);
                            }
                        }
                        // Leaves the labeled loop after a pass that did not fall back.
                        break;
                    }
                } catch (P2pLoginException loginException) {
                    // Reached when login rejects the credentials and no plain fallback applies;
                    // the user sees the localized unauthorized message.
                    instance = Logger2.INSTANCE;
                    instance.setTag("d36");
                    LogLevel errorLevel = LogLevel.ERROR;
                    Throwable errorTrace = new Throwable();
                    if (instance.isLoggable(errorLevel)) {
                        instance.log(errorLevel, "[HiChip] Invalid username or password", null, errorTrace);
                    }

                    String format = ((HiChipStreamer) this.parent).appContext.getString(R.string.error_video_failed1);
                    // Arrays.copyOf with length 1 simply passes the unauthorized text as the
                    // single format argument.
                    String message = String.format(format, Arrays.copyOf(new Object[]{((HiChipStreamer) this.parent).appContext.getString(R.string.error_unauthorized)}, 1));
                    VideoDecoderListener listener = ((HiChipStreamer) this.parent).videoListener;
                    if (listener != null) {
                        listener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, message);
                    }
                } catch (Exception ioException) {
                    // Only an IOException becomes a fatal listener error. Any other exception is
                    // rethrown, skipping the handle teardown below but still running the finally
                    // block.
                    if (!(ioException instanceof IOException)) throw ioException;
                    VideoDecoderListener listener = ((HiChipStreamer) this.parent).videoListener;
                    if (listener != null) {
                        listener.onDecoderError(ErrorCode2.ERROR_FATAL, ioException.getMessage());
                    }
                }
            }

            // The session handle is passed to HiChipP2P.g with the matching SDK generation, then
            // reset to -1.
            if (this.tempValue > -1) {
                HiChipP2P.g(discovery.legacySdk ? 1 : 0, this.tempValue);
                this.tempValue = -1;
            }
        } catch (UnsatisfiedLinkError e) {
            // The native library failed to load or link: this is reported as fatal, and the
            // finally block and the end notification still run.
            instance = Logger2.INSTANCE;
            instance.setTag("d36");
            LogLevel levelError = LogLevel.ERROR;
            Throwable er = new Throwable();
            if (instance.isLoggable(levelError)) {
                instance.log(levelError, "HiChip] " + "Failed loading P2P HiChip native code", null, er);
            }

            VideoDecoderListener decoderListener = ((HiChipStreamer) this.parent).videoListener;

            if (decoderListener != null) {
                decoderListener.onDecoderError(ErrorCode2.ERROR_FATAL, "Failed loading P2P HiChip native code");
            }
        } finally {
            // Balances the increment made under the lock. The last thread to leave resets
            // sessionId to -1, so a later camera may pick either SDK generation.
            if (isUninitNeeded) {
                synchronized (HiChipStreamer.syncLock) {
                    // last user uninitializes the SDK
                    if (--HiChipStreamer.sessionCount == 0) {
                        HiChipStreamer.sessionId = -1;
                        HiChipP2P.c(0);
                        // Only the second call's return value decides whether success or the
                        // described error code is logged.
                        int uninitRet = HiChipP2P.c(1);

                        if (uninitRet > -1) {
                            instance.setTag("d36");
                            LogLevel logInfo = LogLevel.INFO;
                            Throwable stack = new Throwable();
                            if (instance.isLoggable(logInfo)) {
                                instance.log(logInfo, "[HiChip] SDK uninitialized", null, stack);
                            }
                        } else {
                            // Uninit error
                            instance.setTag("d36");
                            LogLevel logError = LogLevel.ERROR;
                            Throwable stack = new Throwable();
                            if (instance.isLoggable(logError)) {
                                instance.log(logError, describeUninitResult(uninitRet), null, stack);
                            }
                        }
                    }
                }
            }
        }

        // Reached on normal completion or after the native-link error. The early returns inside
        // the try (bad UID, SDK mismatch, init failure) skip this end notification and the stop
        // log.
        VideoDecoderListener decoderListener = ((HiChipStreamer) this.parent).videoListener;
        if (decoderListener != null) {
            decoderListener.onDecoderEnd();
        }

        instance = Logger2.INSTANCE;
        instance.setTag("d36");
        LogLevel level2 = LogLevel.INFO;
        Throwable stack = new Throwable();
        if (instance.isLoggable(level2)) {
            instance.log(level2, "[HiChip] Thread stopped", null, stack);
        }
    }

    public final String buildRequestLine(String endpoint) {
        return "POST http://" + (String) this.requestLine + ":" + this.tempValue + endpoint + " HTTP/1.1\r\n";
    }

    /**
     * Passes the code, a prefix, " (", the code's description and ")" to
     * ProtocolUtils.concatIntQuad to build the uninit failure log line.
     */
    public static final String describeUninitResult(int code) {
        return ProtocolUtils.concatIntQuad(code,
                "[HiChip] SDK uninit failed w/ code ",
                " (",
                HiChipUtils.describeHiChipError(code),
                ")");
    }

    @Override
    public final void requestStop() {
        // Variant 0 sets stopRequested, which the handshake checks between steps. Variant 1 sets
        // the AtomicBoolean seen by the connect loop, login and receiveLoop. Both variants also
        // interrupt the thread.
        switch (this.variant) {
            case 0:
                // The time is recorded before the flag, so getStopTime reflects the moment a stop
                // was asked for.
                this.lastTime = System.currentTimeMillis();
                this.stopRequested = true;
                this.interrupt();
                return;
            default:
                this.lastTime = System.currentTimeMillis();
                ((AtomicBoolean) this.requestLine).set(true);
                this.interrupt();
                return;
        }
    }
}
