/*
 * Streams microphone audio to a camera for two-way talk, either over a direct socket or, when the
 * stream format is 8, through a cloud talk session. connect opens the direct socket, posts to
 * /stream and, if the camera answers with a 401 Digest challenge, retries once with a computed
 * Authorization header. requestSessionId asks for a talk session id over the open connection.
 * onAudioSamples encodes each PCM batch, wraps it in a TS segment and hands it to sendPacket,
 * which writes a multipart part on the socket or forwards the payload to the cloud session.
 * setDataSource and onStop share one lock, and closeSockets detaches the cloud resources under a
 * second lock before closing them on a background thread.
 */
package unnamed;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public final class TapoTalkStream extends AbstractTalkChannel {

    /**
     * Captures the digits of session_id whether or not the value is quoted, so both
     * "session_id":"12" and "session_id":12 yield 12.
     */
    public static final PatternHolder SESSION_ID_PATTERN = new PatternHolder("\"session_id\"\\s*:\\s*\"?(\\d+)");
    /**
     * Captures a possibly negative integer error_code; requestSessionId treats any nonzero value
     * as a failure.
     */
    public static final PatternHolder ERROR_CODE_PATTERN = new PatternHolder("\"error_code\"\\s*:\\s*(-?\\d+)");
    /**
     * Source of the 8 random bytes used as the Digest client nonce.
     */
    public static final SecureRandom RANDOM = new SecureRandom();
    /** SHA-256 hashes of cloud passwords rejected by Tapo talk auth, keyed by host. */
    public static final ConcurrentHashMap REJECTED_LOGIN_HASHES = new ConcurrentHashMap<>();
    public final Object sessionLock = new Object();

    /**
     * Guards the copy-and-null of the three cloud talk fields in closeSockets, so two concurrent
     * closes cannot both take the same resources.
     */
    public final Object closeLock = new Object();

    public volatile Socket socket;
    public volatile TapoCloudTalkSession cloudSession;
    public volatile TapoP2pClient talkSessionHandle;
    public volatile TapoRelaySocket talkChannel;
    public volatile Thread drainThread;
    /**
     * In cloud mode this is true from the moment a start is accepted until onStop, or until a
     * start that produced no worker; a second setDataSource while it is true returns at once.
     */
    public final AtomicBoolean sessionOpening = new AtomicBoolean();
    /**
     * When true in cloud mode, onAudioSamples drops samples and neither logs nor stops on errors;
     * setDataSource clears it.
     */
    public volatile boolean sendPaused;
    /**
     * Starts at count zero, so it is already open; closeSockets replaces it with a fresh one-count
     * latch and hands that latch to the close task.
     */
    public volatile CountDownLatch closeLatch = new CountDownLatch(0);
    /**
     * Session id attached to each audio part by onAudioSamples; empty until assigned.
     */
    public String sessionId = "";
    public TsMuxer muxer = new TsMuxer(27, 0, true);
    /**
     * 90 kHz timestamp of the next audio part, advanced after each send.
     */
    public long presentationTime;
    public AdpcmDecoder encoder;
    /**
     * Encoder output buffer, starting at the same 320 that getBufferSize reports and grown when a
     * batch is longer.
     */
    public byte[] encodeBuffer = new byte[320];

    public TapoTalkStream(Context appContext, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, TapoCareVendor tapoCamera) {
        super(appContext, cameraSettings, modelSettings, tapoCamera);
    }

    @Override
    public final void setDataSource(AudioLevelListener listener, Uri testUri) {
        // sessionLock serializes start and stop.
        synchronized (sessionLock) {
            if (isCloudMode()) {
                // The compareAndSet lets only one cloud start proceed at a time.
                if (!sessionOpening.compareAndSet(false, true)) {
                    return; // already opening or open
                }
                sendPaused = false;
                // Cleared so the check after super.setDataSource can tell whether this start
                // created a worker.
                worker = null;
            }
            super.setDataSource(listener, testUri);
            // If the base start left no worker, the opening flag is released so a later call can
            // try again.
            if (isCloudMode() && worker == null) {
                sessionOpening.set(false);
            }
        }
    }

    @Override
    public final void onStop() {
        synchronized (sessionLock) {
            try {
                super.onStop();
            } finally {
                // This runs in finally so the flag is released even if the base stop throws;
                // otherwise every later cloud start would return early.
                sessionOpening.set(false);
            }
        }
    }

    @Override
    public final int getBufferSize() {
        return 320;
    }

    @Override
    public final StoppableTask createStream() {
        TalkDrainWorker w = new TalkDrainWorker(this);
        w.start();
        return w;
    }

    @Override
    public final boolean isSecureChannel() {
        TapoCloudTalkSession s = this.cloudSession;
        // The volatile field is read once into s, so all three checks see one session even if
        // closeSockets nulls the field meanwhile. An opening, pending or active cloud session
        // counts as secure, and without a cloud session the result is false.
        return s != null && (s.opening || s.pendingSession != null || s.activeSession != null);
    }

    @Override
    public final void release() {
        // The sockets close before the encoder is released, and the field is cleared so the next
        // onAudioSamples builds a new encoder.
        closeSockets();
        AdpcmDecoder enc = encoder;
        if (enc != null) {
            enc.release();
        }
        encoder = null;
    }

    /**
     * Detaches the cloud talk resources and closes them on a daemon thread, then closes the socket.
     */
    public final void closeSockets() {
        TapoCloudTalkSession cs;
        TapoP2pClient handle;
        TapoRelaySocket channel;
        synchronized (closeLock) {
            cs = cloudSession;
            handle = talkSessionHandle;
            channel = talkChannel;
            cloudSession = null;
            talkSessionHandle = null;
            talkChannel = null;
            // The close thread starts only when something was detached; otherwise closeLatch keeps
            // its previous latch.
            if (cs != null || handle != null || channel != null) {
                CountDownLatch latch = new CountDownLatch(1);
                closeLatch = latch;
                Thread t = new Thread(new CameraAddRunnable(cs, handle, channel, latch, this, (byte) 0), "TapoCloudTalkClose");
                // It is a daemon thread, so a stalled close cannot keep the JVM alive.
                t.setDaemon(true);
                t.start();
            }
        }
        try {
            // The socket is closed outside closeLock, so blocking I/O here does not hold up
            // another closeSockets.
            SocketUtils.closeQuietly(socket);
        } catch (Exception e) {
            // only I/O errors are ignored
            if (!(e instanceof IOException)) {
                throw e;
            }
        }
        socket = null;
        // drainThread is only forgotten here, not interrupted.
        drainThread = null;
    }

    public final boolean isCloudMode() {
        // Stream format 8 selects the cloud talk path; every other format uses the direct socket.
        return this.settings.streamFormat == 8;
    }

    @Override
    public final void onAudioSamples(short[] buffer, int length) {
        // Nothing is sent while no recorder is active.
        if (this.recorder == null) {
            return;
        }
        if (isCloudMode() && this.sendPaused) {
            return;
        }
        try {
            AdpcmDecoder enc = this.encoder;
            if (enc == null) {
                // The encoder is created lazily on the first batch and reset before first use.
                enc = AudioCodecFactory.create((short) 1);
                enc.reset();
                encoder = enc;
            }
            // The buffer grows so the encoder has room when a batch is longer than the current
            // buffer.
            if (this.encodeBuffer.length < length) {
                this.encodeBuffer = new byte[length];
            }
            // sizeRawData is the count of encoded bytes at the start of encodeBuffer; when it is
            // not positive, this batch sends nothing.
            int adtsLength = enc.encode(length, 0, this.encodeBuffer, buffer).sizeRawData;
            if (adtsLength > 0) {
                String sid = this.sessionId;
                TsMuxer mux = this.muxer;
                byte[] adtsData = this.encodeBuffer;
                // Each talk part is a self-contained TS segment: PAT/PMT, then the ADTS audio.
                byte[] packet = kotlin.collections.ArraysKt.plus(mux.header(), mux.audioPacket(this.presentationTime, 0, adtsLength, adtsData));
                this.sendPacket("audio/mp2t", sid, false, packet);
                // The clock advances by the byte count scaled by 90000/8000, so 320 bytes adds
                // 3600 ticks. Multiplying by a long avoids int overflow on large counts.
                this.presentationTime += adtsLength * 90000L / 8000L;
                // The level is computed from the raw PCM batch. The listener must be an
                // AudioPanel, or the cast throws.
                short vol = AppUtils2.computeAudioLevel(buffer, 0, length);
                ((AudioPanel) this.getListener()).setSendVolume(vol);
            }
        } catch (Exception e) {
            // Failures while a cloud session is paused are swallowed; otherwise they are logged
            // and the session is stopped.
            if (!isCloudMode() || !this.sendPaused) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("");
                LogLevel level = LogLevel.ERROR;
                // The Throwable only records the call site for the logger.
                Throwable caller = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = MessageTypes.format("[Tapo] [uid ", this.settings.serverUrl, "] Talk send failed: ", e.getMessage());
                    Logger2.INSTANCE.log(level, message, null, caller);
                }
                // onStop takes sessionLock, so a send failure ends the session the same way an
                // explicit stop does.
                this.onStop();
            }
        }
    }

    /**
     * Returns the authenticated socket, or null after logging when the camera answers with an
     * unexpected HTTP status; every Throwable is rethrown unchanged through sneakyThrow.
     */
    public final Socket connect(String host) {
        try {
            String cloudPassword = CameraAccountStore.getPassword(this.context, this.settings);
            // An empty stored password fails before any network traffic.
            if (cloudPassword.length() == 0) {
                throw new AuthException("Tapo cloud password is not specified");
            }
            String passwordHash = CoreUtils.digestHex("SHA-256", cloudPassword);
            // If this exact password hash was already rejected by this host, it fails without
            // contacting the camera again.
            if (Intrinsics.areEqual(REJECTED_LOGIN_HASHES.get(host), passwordHash)) {
                throw new AuthException("Tapo talk login was rejected before (check Tapo cloud account password)");
            }

            Socket s = SocketUtils.createSocket(8800, 10000, host);
            // The socket is stored before authentication so closeSockets can close it if the
            // handshake stalls.
            this.socket = s;
            // Reads block for at most 5 seconds, so a silent camera raises a timeout instead of
            // hanging the handshake.
            s.setSoTimeout(5000);
            InputStream in = s.getInputStream();

            // The first request carries no Authorization header; a 200 means no login is needed.
            sendRequest(s, host, null);
            ApiResponse statusRef = new ApiResponse();
            ResponseHeaders status = readStatusResponse(in);
            statusRef.value = status;
            if (status.code == 200) {
                return s;
            }
            String authHeader = (String) status.headers.get("www-authenticate");
            // Anything other than a 401 with a Digest challenge is logged and yields null.
            if (((ResponseHeaders) statusRef.value).code != 401 || authHeader == null || !StringsKt.startsWith(authHeader, "Digest", false)) {
                ErrorLog.log(MessageBuilder2.buildWithCode(((ResponseHeaders) statusRef.value).code, "Tapo stream returned HTTP "));
                return null;
            }

            // encrypt_type=3 on the 401 challenge selects the SHA-256 password hash.
            boolean sha256Required = StringsKt.contains(authHeader, "encrypt_type=\"3\"", false);
            // Read and log the 401 challenge body.
            String challengeBody = readBody(in, (ResponseHeaders) statusRef.value);
            // Reading the challenge body drains it from the stream, so the next readStatusResponse
            // starts at the second reply's status line.
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("");
            logger.logLazy(new TalkHeadersLogMessage(this, statusRef, challengeBody, (byte) 0));
            // When encrypt_type is 3, the Digest password is the SHA-256 hex of the cloud
            // password.
            String digestPassword = CoreUtils.digestHex(sha256Required ? "SHA-256" : "", cloudPassword);

            HashMap<String, String> params = new HashMap<String, String>();
            PatternHolder paramsPattern = new PatternHolder("");
            // The challenge parameters are the text after the first space, that is, after the
            // scheme word.
            String challengeParams = StringsKt.substringAfter(authHeader, ' ', authHeader);
            TaggedIterable taggedIterable = PatternHolder.findAll(paramsPattern, challengeParams);
            Iterator regexMatches = taggedIterable.iterator();
            // Each match adds a lower-cased parameter name and its value; if a name repeats, the
            // last value wins.
            while (regexMatches.hasNext()) {
                RegexMatch match = (RegexMatch) regexMatches.next();
                String regexGroupValue = (String) match.groups().get(1);
                regexGroupValue = regexGroupValue.toLowerCase(Locale.ROOT);
                String regexMatch = regexGroupValue;
                String regexMatchGroupValue = null;
                kotlin.text.MatchGroup regexMatchNamedGroup = match.namedGroups.getGroup(3);
                if (regexMatchNamedGroup != null) {
                    regexMatchGroupValue = regexMatchNamedGroup.getValue();
                }
                regexMatchGroupValue = regexMatchNamedGroup != null ? regexMatchGroupValue : (String) match.groups().get(2);
                params.put(regexMatch, regexMatchGroupValue);
            }
            String realm = params.get("realm");
            // A missing realm or nonce becomes an empty string, so the hashes are still computed.
            String lookupRealm = realm != null ? realm : "";
            String nonce = params.get("nonce");
            String lookupNonce = nonce != null ? nonce : "";
            String qop = params.get("");
            String selectedQop = null;
            // A qop list is split on commas and trimmed, and only the exact token auth is chosen:
            // "auth-int, auth" selects auth, while "auth-int" alone selects nothing.
            if (qop != null) {
                List<String> qopValues = StringsKt.split(qop, new char[]{','}, false, 0);
                ArrayList qopList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(qopValues, 10));
                for (String qopItem : qopValues) {
                    qopList.add(StringsKt.trim((CharSequence) qopItem).toString());
                }
                Iterator qopIter = qopList.iterator();
                while (true) {
                    if (qopIter.hasNext()) {
                        Object candidate = qopIter.next();
                        if (Intrinsics.areEqual((String) candidate, "auth")) {
                            selectedQop = (String) candidate;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }

            // The Digest hashes use the fixed user admin and the fixed request POST /stream.
            String ha1 = CoreUtils.md5Hex("admin:" + lookupRealm + ":" + digestPassword);
            String ha2 = CoreUtils.md5Hex("POST:/stream");
            StringBuilder responseBuilder = new StringBuilder(MessageBuilder2.build(
                    "Digest username=\"admin\", realm=\"", lookupRealm, "\", nonce=\"", lookupNonce, "\", uri=\"/stream\""));
            // With a qop selected, a fresh random client nonce enters both the hash input and the
            // header. nc stays 00000001 because only one authorized request is sent per
            // connection.
            if (selectedQop != null) {
                byte[] nc = new byte[8];
                RANDOM.nextBytes(nc);
                String clientNonce = CoreUtils.toHexString(nc);
                String digest = lookupNonce;
                String fullInput = Strings.joinToBuilder(ha1, ":", digest, "", clientNonce)
                        .append(":").append(selectedQop).append(":").append(ha2).toString();
                String digestComputed = CoreUtils.md5Hex(fullInput);
                responseBuilder.append(Strings.joinToBuilder("", selectedQop,
                        ", nc=00000001, cnonce=\"", clientNonce, "\", response=\"").append(digestComputed).append("\"").toString());
            } else {
                // Without qop, the response is MD5(HA1:nonce:HA2).
                String prefix = ", response=\"";
                String suffix = "\"";
                Strings.appendTo(prefix, CoreUtils.md5Hex(ha1 + ":" + lookupNonce + ":" + ha2), suffix, responseBuilder);
            }
            // opaque and algorithm are echoed only if the challenge sent them, and algorithm is
            // appended unquoted, as received.
            String opaque = params.get("opaque");
            if (opaque != null) {
                Strings.appendTo(", opaque=\"", opaque, "\"", responseBuilder);
            }
            String algHeader = params.get("algorithm");
            if (algHeader != null) {
                responseBuilder.append(", algorithm=" + algHeader);
            }
            String authorization = responseBuilder.toString();
            Logger2 logger2 = Logger2.INSTANCE;
            logger2.setTag("");
            LogLevel logLevel = LogLevel.INFO;
            Throwable steRegister = new Throwable();
            if (logger2.isLoggable(logLevel)) {
                // The nonces and the response are masked before logging.
                String message = MessageTypes.format("[Tapo] [uid ", this.settings.serverUrl, "] Talk authorization: ", redactAuth(authorization));
                Logger2.INSTANCE.log(logLevel, message, null, steRegister);
            }

            sendRequest(s, host, authorization);
            status = readStatusResponse(in);
            statusRef.value = status;
            int code = status.code;
            if (code == 200) {
                // A success clears any earlier rejection recorded for this host.
                REJECTED_LOGIN_HASHES.remove(host);
                return s;
            }
            // A second 401 means the password was rejected: its hash is remembered per host so
            // later connects fail fast. Reading the body is best effort.
            if (code == 401) {
                String body = "";
                try {
                    body = readBody(in, status);
                } catch (IOException ignored) {
                }
                logger.setTag("");
                if (logger.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN, String.valueOf(new TalkHeadersLogMessage(this, statusRef, body, (byte) 1).invoke()), null, new Throwable());
                }
                REJECTED_LOGIN_HASHES.put(host, passwordHash);
                throw new AuthException(Strings.concat("Tapo talk login with ",
                        sha256Required ? "SHA256" : "", " password hash rejected (check Tapo cloud account password)"));
            }
            ErrorLog.log(MessageBuilder2.buildWithCode(code, "Tapo stream returned HTTP "));
            return null;
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike propagate as they are.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the get request as a part with no session id, then collects replies until 5 seconds
     * pass or 64 KiB have arrived. A nonzero error_code goes to ErrorUtils.failWith; a closed
     * connection or a missing id is logged and yields null.
     */
    public final String requestSessionId(Socket s) throws IOException {
        String json = "{\"params\":{\"talk\":{\"mode\":\"aec\"},\"method\":\"get\"},\"seq\":3,\"type\":\"request\"}";
        byte[] bytes = json.getBytes(Charsets.UTF_8);
        this.sendPacket("application/json", null, true, bytes);

        InputStream in = s.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        long deadline = System.currentTimeMillis() + 5000;
        // The deadline is checked only between reads, so a read can block for up to the socket's
        // read timeout, and a timeout ends the loop early.
        while (System.currentTimeMillis() < deadline && out.size() < 65536) {
            int n;
            try {
                n = in.read(buf);
            } catch (SocketTimeoutException e) {
                break;
            }
            if (n < 0) {
                ErrorLog.log("Connection closed by camera");
                return null;
            }
            out.write(buf, 0, n);
            // The whole buffer is decoded again after each read, so a field split across reads is
            // found once its rest arrives.
            byte[] outBytes = out.toByteArray();
            Charset textCharset = Charsets.UTF_8;
            String text = new String(outBytes, textCharset);

            String errorCode = null;
            RegexMatch errMatch = PatternHolder.find(ERROR_CODE_PATTERN, text);
            if (errMatch != null) {
                String errContent = (String) errMatch.groups().get(1);
                if (errContent != null) {
                    errorCode = errContent;
                }
            }
            Integer errCode = errorCode != null ? StringsKt.toIntOrNull(errorCode, 10) : null;
            // error_code is checked before session_id, so a reply carrying both fails; an
            // error_code of 0 is ignored.
            if (errCode != null && errCode.intValue() != 0) {
                ErrorUtils.failWith(errCode, "Tapo talk request failed with error code ");
                return null;
            }
            RegexMatch matcher = PatternHolder.find(SESSION_ID_PATTERN, text);
            if (matcher != null) {
                return (String) matcher.groups().get(1);
            }
        }
        ErrorLog.log("Tapo talk session_id not received");
        return null;
    }

    /**
     * Posts to /stream with a multipart/mixed type and zero Content-Length; talk parts then follow
     * on the same connection, delimited by the boundary, as sendPacket writes them.
     */
    public static void sendRequest(Socket s, String host, String authorization) throws IOException {
        String boundary = "--client-stream-boundary--";
        StringBuilder request = new StringBuilder();
        request.append("POST /stream HTTP/1.1\r\n");
        request.append("Host: " + host + "\r\n");
        request.append("Content-Type: multipart/mixed; boundary=" + boundary + "\r\n");
        request.append("Content-Length: 0\r\n");
        if (authorization != null) {
            Strings.appendTo("Authorization: ", authorization, "\r\n", request);
        }
        request.append("\r\n");
        String fullRequest = request.toString();
        OutputStream os = s.getOutputStream();
        Charset headerCharset = Charsets.US_ASCII;
        byte[] requestBytes = fullRequest.getBytes(headerCharset);
        os.write(requestBytes);
        os.flush();
    }

    /**
     * Takes the second field of the status line as the code, then reads header lines up to the
     * first empty one into a map with trimmed, lower-cased names. A repeated header keeps its last
     * value, and an unparseable status line is logged and yields null.
     */
    public static ResponseHeaders readStatusResponse(InputStream in) throws IOException {
        String statusLine = CoreUtils.readLine(in);
        List<String> parts = StringsKt.split(statusLine, new char[]{}, false, 0);
        String statusCodeStr = (String) CollectionUtils.get(1, parts);
        if (statusCodeStr != null) {
            Integer parsedStatus = StringsKt.toIntOrNull(statusCodeStr, 10);
            if (parsedStatus != null) {
                int statusCode = parsedStatus.intValue();

                HashMap<String, String> headers = new HashMap<>();
                while (true) {
                    String line = CoreUtils.readLine(in);
                    if (line.length() == 0) {
                        return new ResponseHeaders(statusCode, headers);
                    }
                    int colonPos = StringsKt.indexOf(line, ':', 0, false);
                    // A position of zero or less skips lines with no colon or with an empty name.
                    if (colonPos <= 0) {
                        continue;
                    }
                    String headerName = StringsKt.trim((CharSequence) line.substring(0, colonPos)).toString();
                    headerName = headerName.toLowerCase(Locale.ROOT);
                    String headerValue = StringsKt.trim((CharSequence) line.substring(colonPos + 1)).toString();
                    headers.put(headerName, headerValue);
                }
            }
        }
        ErrorLog.log(Strings.concat("Invalid HTTP status line '", statusLine, "'"));
        return null;
    }

    /**
     * The body is framed by chunked transfer-encoding or by Content-Length, kept to at most 64 KiB
     * and decoded as UTF-8.
     */
    public static String readBody(InputStream in, ResponseHeaders headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String transferEncoding = (String) headers.headers.get("transfer-encoding");
        if (transferEncoding != null && StringsKt.contains(transferEncoding, "chunked", true)) {
            while (true) {
                String chunkSizeLine = CoreUtils.readLine(in);
                // Any chunk extension after ';' is dropped and the size is read as hex, so "1a;x"
                // reads 26 bytes. A malformed size throws NumberFormatException.
                String chunkHex = StringsKt.substringBefore(chunkSizeLine, ';', chunkSizeLine);
                String trimmed = StringsKt.trim((CharSequence) chunkHex).toString();
                int radix = 16;
                ArgChecks2.checkRadix(radix);
                int chunkSize = Integer.parseInt(trimmed, radix);
                readBytes(in, chunkSize, body);
                // This consumes the line ending after each chunk; a zero-size chunk ends the body
                // after consuming its trailing line.
                CoreUtils.readLine(in);
                if (chunkSize == 0) {
                    break;
                }
            }
        } else {
            String contentLengthStr = (String) headers.headers.get("content-length");
            // Without a parseable Content-Length nothing is read, so a body sent without either
            // framing stays in the stream.
            int expectedLength = 0;
            if (contentLengthStr != null) {
                int radix = 10;
                Integer contentLength = StringsKt.toIntOrNull(contentLengthStr, radix);
                expectedLength = contentLength != null ? contentLength.intValue() : 0;
            }
            readBytes(in, expectedLength, body);
        }
        byte[] bodyBytes = body.toByteArray();
        Charset charset = Charsets.UTF_8;
        return new String(bodyBytes, charset.name());
    }

    /**
     * Masks quoted nonce, cnonce and response values, so response="ab12" becomes
     * response="REDACTED"; other fields are unchanged.
     */
    public static String redactAuth(String s) {
        String patternStr = "(c?nonce|response)=\"[^\"]*\"";
        Pattern pattern = Pattern.compile(patternStr);
        String input = s;
        return pattern.matcher(input).replaceAll("$1=\"REDACTED\"");
    }

    /**
     * Consumes exactly count bytes but keeps only the first 65536 in out; the rest are read and
     * dropped so the stream stays aligned with the next message. An early end of stream is logged
     * and stops the read.
     */
    public static void readBytes(InputStream in, int count, ByteArrayOutputStream out) throws IOException {
        int maxBodySize = 65536;
        for (int i = 0; i < count; i++) {
            int b = in.read();
            if (b < 0) {
                ErrorLog.log("Connection closed");
                return;
            }
            if (out.size() >= maxBodySize) {
                continue;
            }
            out.write(b);
        }
    }

    public final void startDrainThread(Socket s) {
        // This daemon thread runs a DispatchTask over the socket, and closeSockets later clears
        // the recorded reference.
        Thread t = new Thread(new DispatchTask(s, this, (byte) 24), "TapoTalkDrain");
        t.setDaemon(true);
        t.start();
        this.drainThread = t;
    }

    /**
     * In cloud mode the payload goes to the session's sendAudio and needs a non-null session id.
     * On the direct socket it becomes one multipart part, with boundary, Content-Type, optional
     * session headers and Content-Length ahead of the data.
     */
    public final void sendPacket(String contentType, String sessionId, boolean last, byte[] data) throws IOException {
        if (isCloudMode()) {
            TapoCloudTalkSession cs = this.cloudSession;
            if (cs == null) {
                ErrorLog.log("Tapo cloud talk is not connected");
                return;
            }
            if (sessionId == null) {
                ErrorLog.log("Tapo talk session is not open");
                return;
            }
            cs.sendAudio(sessionId, data);
            this.rateMeter.addSample(data.length);
            return;
        }

        Socket s = this.socket;
        if (s == null) {
            ErrorLog.log("Not connected");
            return;
        }

        String boundary = "--client-stream-boundary--";
        StringBuilder headers = new StringBuilder();
        headers.append("--" + boundary + "\r\n");
        headers.append("Content-Type: " + contentType + "\r\n");
        if (sessionId != null) {
            MessageTypes.appendTo("X-If-Encrypt: 0\r\nX-Session-Id: ", sessionId, "\r\n", headers);
        }
        headers.append("Content-Length: " + data.length + "\r\n\r\n");
        OutputStream out = s.getOutputStream();
        // Locking the output stream keeps each part's headers and data contiguous when several
        // threads send.
        synchronized (out) {
            Charset headerCharset = Charsets.US_ASCII;
            byte[] headerBytes = headers.toString().getBytes(headerCharset);
            out.write(headerBytes);
            out.write(data);
            if (last) {
                out.write(new byte[0]);
            }
            out.flush();
        }
        // On this path the rate meter counts header characters plus payload bytes; in cloud mode
        // it counts only payload bytes.
        this.rateMeter.addSample(headers.length() + data.length);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic T is erased, so the cast never fails at run time and the original throwable
        // propagates. The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
