/*
 * Runs a two-way talk session with a Tapo camera over a multipart HTTP-style stream. authenticate
 * either skips the handshake, derives ciphers from a session key and nonce, or performs an HTTP
 * digest exchange that may negotiate per-part encryption. openTalkSession sends a seq-3 JSON
 * request and waits for a session id, sendAudio frames audio parts with that id, and requestStop
 * and awaitStopAck end the session with a seq-4 request. Keys, ciphers and the input stream chosen
 * by authenticate are shared with readMediaPart and sendAudio, so authenticate must run first.
 * sessionId and the stop flags are read and written under the instance lock.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class TapoTalkSession {
    /**
     * Receives every outgoing byte array: the stream request header and each framed part.
     */
    public final Converter output;
    public final String cloudPassword;
    /**
     * Receives progress messages such as the negotiated encryption and session events.
     */
    public final Converter log;
    /**
     * When true, authenticate returns at once with no handshake and no ciphers.
     */
    public final boolean relayAuthorized;
    /**
     * Raw buffered stream from which HTTP status lines and headers are read, and which the chunked
     * decoder wraps.
     */
    public final BufferedInputStream bufferedInput;
    /**
     * Stream read by readMediaPart: it is the same object as bufferedInput until a chunked 200
     * response replaces it with a chunk decoder.
     */
    public InputStream input;
    /**
     * Set to 16 bytes only on the HKDF key-exchange path; when non-null, incoming parts may carry
     * their own IV and outgoing audio gets a random IV plus an HMAC.
     */
    public byte[] aesKey;
    /**
     * Companion 16-byte HMAC-SHA256 key from the same HKDF step as aesKey.
     */
    public byte[] hmacKey;
    /**
     * Mode-2 cipher applied to incoming encrypted parts; readMediaPart replaces it whenever a part
     * carries an x-nonce.
     */
    public Cipher rxCipher;
    /**
     * Mode-1 cipher that sendAudio applies to outgoing audio when no aesKey was negotiated.
     */
    public Cipher decryptCipher;
    /**
     * Set by openTalkSession under the lock; requestStop can only send a stop request once this is
     * non-null.
     */
    public String sessionId;
    public boolean started;
    /**
     * Set by requestStop; sendAudio drops audio once it is true, and openTalkSession checks it
     * after storing the id.
     */
    public boolean stopRequested;
    /**
     * Guarantees that at most one stop request is written.
     */
    public boolean stopSent;
    /**
     * Becomes true after the first incoming part is decrypted.
     */
    public boolean mediaEncrypted;
    /**
     * Released by awaitStopAck when the seq-4 stop response arrives without an error.
     */
    public final CountDownLatch stopLatch;

    /**
     * Reads from the connection's ticker stream and writes through a function reference to the
     * connection's write method, with relay authorization off.
     */
    public TapoTalkSession(UdtConnection udt, String password, Converter log) {
        this(
                udt.ticker,
                new FunctionReference2(1,
                        udt, UdtConnection.class,
                        "write",
                        "write([B)V", 0, (byte) 12),
                password,
                log,
                false
        );
    }

    /**
     * A non-buffered input is wrapped in an 8192-byte buffer so header parsing and the later chunk
     * decoder read through the same buffer and no bytes already buffered are skipped.
     */
    public TapoTalkSession(InputStream input, Converter output, String password, Converter log, boolean relayAuthorized) {
        this.output = output;
        this.cloudPassword = password;
        this.log = log;
        this.relayAuthorized = relayAuthorized;
        this.bufferedInput = input instanceof BufferedInputStream
                ? (BufferedInputStream) input
                : new BufferedInputStream(input, 8192);
        this.input = bufferedInput;
        this.stopLatch = new CountDownLatch(1);
    }

    /**
     * Takes error_code from the "result" object, else from "params", else from the top level, and
     * falls back to the top-level error_code when the chosen object has none. For {"error_code":5}
     * with no result or params the code is 5 and TapoErrorException is thrown; a missing code
     * counts as 0.
     */
    public static void checkResponse(JsonObject response) throws TapoErrorException {
        JsonObject result = ValueKind2.getNestedObject("result", response);
        JsonElement errorCode;
        if (result == null) {
            result = ValueKind2.getNestedObject("params", response);
            if (result == null) {
                result = response;
            }
        }
        errorCode = result.get("error_code");
        int code;
        if (errorCode != null) {
            code = errorCode.getAsInt();
        } else {
            errorCode = response.get("error_code");
            code = errorCode != null ? errorCode.getAsInt() : 0;
        }
        if (code != 0)
            throw new TapoErrorException(code);
        JsonElement eventType = result.get("event_type");
        String eventName = eventType != null ? eventType.getAsString() : null;
        // A connection_closed event is reported through ErrorLog.log rather than treated as an
        // error code.
        if (!Intrinsics.areEqual(eventName, "connection_closed")) return;
        ErrorLog.log("Tapo talk connection closed by camera");
    }

    /**
     * Takes one of three paths: a relay-authorized stream needs nothing; a non-empty session key
     * and nonce give ciphers directly; otherwise an HTTP digest handshake runs over POST /stream
     * and its 200 reply may negotiate encryption and chunked framing.
     */
    public final void authenticate(String sessionKey, String handshakeNonce)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (relayAuthorized) {
            log.convert("Relay stream authorized by tunnel");
            return;
        }
        boolean sessionKeyMissing = sessionKey == null || sessionKey.isEmpty();
        boolean nonceMissing = handshakeNonce == null || handshakeNonce.isEmpty();
        if (!sessionKeyMissing && !nonceMissing) {
            // For session key "abc" and nonce "xyz" the shared secret is "abc:xyz", and the key
            // and IV are derived from it under the labels "key" and "iv".
            String sharedSecret = Strings.concat3(sessionKey, ":", handshakeNonce);
            byte[] clientKey = TapoStreamUtils.deriveKey("key", sharedSecret.getBytes(Charsets.UTF_8));
            byte[] keystoreData = TapoStreamUtils.deriveKey("iv", sharedSecret.getBytes(Charsets.UTF_8));
            rxCipher = TapoStreamUtils.createCipher(clientKey, keystoreData, 2);
            decryptCipher = TapoStreamUtils.createCipher(clientKey, keystoreData, 1);
            log.convert("SecureV4 P2P stream: nonce-derived AES");
            return;
        }
        log.convert("Stream authentication started");
        // The first request carries no Authorization header, so the camera answers with its
        // challenge or accepts directly.
        sendStreamHeader(null);
        ObjectPair httpResponse = readHttpResponse("authentication challenge");
        Object challengeHeaders = httpResponse.second;
        int statusCode = ((Number) httpResponse.first).intValue();
        String secretString = "";
        // Only a 401 carries a challenge; any other status skips to the final status check with
        // secretString still empty.
        if (401 == statusCode) {
            Map headers = (Map) challengeHeaders;
            String digestAlgorithm = (String) headers.get("www-authenticate");
            if (digestAlgorithm == null) {
                ErrorLog.log("Tapo stream has no authentication challenge");
                return;
            }
            LinkedHashMap params = TapoStreamUtils.parseParams(digestAlgorithm);
            // encrypt_type "3" switches the password hash to SHA-256; a missing or other value
            // keeps MD5.
            boolean encryptType3 = Intrinsics.areEqual(params.get("encrypt_type"), "3");
            String hashInput = !encryptType3 ? "MD5" : "SHA-256";
            String encryptType = (String) params.get("encrypt_type");
            log.convert("Stream digest challenge: encryptType=" + (encryptType == null ? "legacy" : encryptType)
                    + ", hash=" + hashInput);
            String hexDigest = TapoStreamUtils.hexDigest(hashInput, cloudPassword);
            // The uppercase hex hash of the cloud password is both the digest password in HA1 and
            // the secret for later key derivation.
            secretString = hexDigest.toUpperCase(Locale.US);
            String challengeEncoding = (String) headers.get("transfer-encoding");
            // The challenge body must be consumed fully, or its bytes would be read as the start
            // of the next response.
            InputStream bodyStream = challengeEncoding != null && StringsKt.contains(challengeEncoding, "chunked", true)
                    ? new TapoChunkedInputStream(bufferedInput)
                    : bufferedInput;
            // The challenge body is drained so the next response can be read.
            if (bodyStream != bufferedInput) {
                int limit = 0;
                while (bodyStream.read() >= 0)
                    if (++limit > 4194304) {
                        ErrorLog.log("Tapo auth response exceeds limit");
                        return;
                    }
            } else {
                String contentLengthHeader = (String) headers.get("content-length");
                Integer contentLength = contentLengthHeader != null
                        ? kotlin.text.StringsKt.toIntOrNull(contentLengthHeader, 10)
                        : null;
                // A missing or non-numeric content-length counts as 0, so nothing is read.
                int challengeLength = contentLength != null ? contentLength : 0;
                if (challengeLength < 0 || challengeLength >= 4194305) {
                    ErrorLog.log("Tapo auth response exceeds limit");
                    return;
                }
                byte[] challengeBody = new byte[challengeLength];
                int limit = 0;
                while (limit < challengeLength) {
                    int length = bufferedInput.read(challengeBody, limit, challengeLength - limit);
                    if (length < 0) throw new EOFException("Tapo stream closed during payload");
                    limit += length;
                }
            }
            String algorithm = null;
            // The list holds null and "MD5", so an absent algorithm parameter is accepted as well
            // as MD5 in any case.
            List algorithmHeader = ArrayUtils.asList(new String[]{null, "MD5"});
            String algorithmValue = (String) params.get("algorithm");
            if (algorithmValue != null) {
                algorithm = algorithmValue.toUpperCase(Locale.US);
            }
            if (!algorithmHeader.contains(algorithm)) {
                ErrorLog.log("Unsupported Tapo digest algorithm");
                return;
            }
            String realm = (String) params.get("realm");
            if (realm == null) {
                ErrorLog.log("Tapo digest has no realm");
                return;
            }
            String nonce = (String) params.get("nonce");
            if (nonce == null) {
                ErrorLog.log("Tapo digest has no nonce");
                return;
            }
            // HTTP digest: HA1 over the fixed user, HA2 over the request line.
            String ha1 = TapoStreamUtils.hexDigest("MD5",
                    "admin:" + realm + ":" + secretString);
            String ha2 = TapoStreamUtils.hexDigest("MD5", "POST:/stream");
            String qop = (String) params.get("qop");
            // The client nonce is a random UUID with its dashes removed, giving 32 hex characters.
            String cnonce = UUID.randomUUID().toString();
            cnonce = StringsKt.replace(cnonce, "-", "", false);
            String response;
            // Without qop the response is MD5(HA1:nonce:HA2); with qop the list must contain
            // "auth", for example "auth, auth-int" trims to ["auth", "auth-int"] and passes, and
            // the response then includes nc 00000001 and the cnonce.
            if (qop == null) {
                response = TapoStreamUtils.hexDigest(
                        "MD5",
                        ha1 + ":" + nonce + ":" + ha2);
            } else {
                Iterable qopTokens = StringsKt.split(qop, new char[]{','}, false, 0);
                ArrayList qopValues = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(qopTokens, 10));
                for (String token : (Iterable<String>) qopTokens) {
                    qopValues.add(StringsKt.trim((CharSequence) token).toString());
                }
                if (!qopValues.contains("auth")) {
                    ErrorLog.log("Unsupported Tapo digest qop");
                    return;
                }
                response = TapoStreamUtils.hexDigest(
                        "MD5",
                        ha1 + ":" + nonce + ":00000001:" + cnonce + ":auth:" + ha2);
            }
            // The qop, nc and cnonce attributes are appended only when qop was offered, matching
            // the formula used for response.
            String qopAttrs;
            if (qop == null)
                qopAttrs = "";
            else {
                qopAttrs = Strings.concat3(
                        ", qop=auth, nc=00000001, cnonce=\"",
                        cnonce, "\""
                );
            }
            String opaque = (String) params.get("opaque");
            String opaqueAttr;
            if (opaque == null) opaqueAttr = "";
            else {
                opaqueAttr = Strings.concat3(", opaque=\"", opaque, "\"");
            }
            // For realm "R" and nonce "N" without qop or opaque this gives Digest
            // username="admin", realm="R", nonce="N", uri="/stream", response="<hex>".
            String authorization = "Digest username=\"admin\", realm=\"" + realm
                    + "\", nonce=\"" + nonce
                    + "\", uri=\"/stream\", response=\"" + response + "\""
                    + qopAttrs
                    + opaqueAttr;
            sendStreamHeader(authorization);
            httpResponse = readHttpResponse("authenticated stream");
        }
        Object streamHeaders = httpResponse.second;
        Number status = (Number) httpResponse.first;
        // 401 or 403 here means the second request failed, or no challenge was offered at all.
        if (status.intValue() == 401 || status.intValue() == 403) {
            throw new AuthException("Tapo P2P authentication failed; check the Tapo cloud password");
        }
        if (status.intValue() == 200) {
            Map map = (Map) streamHeaders;
            String keyExchange = (String) map.get("key-exchange");
            // Without a key-exchange header the stream stays unencrypted and only the chunked
            // setting below applies.
            if (keyExchange != null) {
                LinkedHashMap params = TapoStreamUtils.parseParams(keyExchange);
                String responseAttrs = (String) params.get("algorithm");
                log.convert("Stream encryption negotiated: algorithm="
                        + (responseAttrs == null ? "MD5/AES-CBC" : responseAttrs));
                if (!Intrinsics.areEqual(params.get("username"), "admin")) {
                    ErrorLog.log("Unsupported Tapo stream encryption user");
                    return;
                }
                String ivHeader = (String) params.get("nonce");
                if (ivHeader == null) {
                    ErrorLog.log("Tapo stream encryption has no nonce");
                    return;
                }
                // An empty secretString means no digest challenge was answered, so there is no
                // password-derived secret to build keys from.
                if (secretString.length() == 0) {
                    ErrorLog.log("Tapo stream encryption requires authentication");
                    return;
                }

                // The HKDF algorithm yields aesKey and hmacKey; any other value uses the MD5
                // scheme that builds the two fixed-IV ciphers.
                boolean cryptoMaterialPresent = Intrinsics.areEqual(params.get("algorithm"), "HKDF");
                if (cryptoMaterialPresent) {
                    String hkdfSaltString = (String) params.get("salt");
                    if (hkdfSaltString == null) {
                        ErrorLog.log("Tapo HKDF stream has no salt");
                        return;
                    }
                    String secret = new StringBuilder(ivHeader).append(":").append(secretString).toString();
                    Charset charset = Charsets.UTF_8;
                    byte[] secretBytes = secret.getBytes(charset);
                    // HKDF-SHA256: extract with the salt, expand one block with the label and counter 1.
                    byte[] aesSalt = hkdfSaltString.getBytes(charset);
                    byte[] aesInfo = "stream_hkdf_aes_key".getBytes(charset);
                    // Each key is the first 16 bytes of hmacSha256(hmacSha256(salt, nonce:secret),
                    // label followed by byte 1); only the label differs between aesKey and
                    // hmacKey.
                    aesKey = Arrays.copyOf(TapoStreamUtils.hmacSha256(TapoStreamUtils.hmacSha256(aesSalt, secretBytes),
                            kotlin.collections.ArraysKt.plus(aesInfo, new byte[]{1})), 16);
                    byte[] hmacSalt = hkdfSaltString.getBytes(charset);
                    byte[] hmacInfo = "stream_hkdf_hmac_key".getBytes(charset);
                    hmacKey = Arrays.copyOf(TapoStreamUtils.hmacSha256(TapoStreamUtils.hmacSha256(hmacSalt, secretBytes),
                            kotlin.collections.ArraysKt.plus(hmacInfo, new byte[]{1})), 16);
                } else {
                    // MD5 scheme: key = MD5(nonce:secret) and IV = MD5("admin:" + nonce), 16 bytes
                    // each; the same key and IV are computed again for the mode-1 cipher.
                    byte[] localOut = TapoStreamUtils.digestBytes("MD5",
                            new StringBuilder(ivHeader).append(":").append(secretString).toString());
                    byte[] localIv = TapoStreamUtils.digestBytes("MD5", "admin:".concat(ivHeader));
                    rxCipher = TapoStreamUtils.createCipher(localOut, localIv, 2);
                    byte[] cipherKey = TapoStreamUtils.digestBytes("MD5",
                            new StringBuilder(ivHeader).append(":").append(secretString).toString());
                    localIv = TapoStreamUtils.digestBytes("MD5", "admin:".concat(ivHeader));
                    decryptCipher = TapoStreamUtils.createCipher(cipherKey, localIv, 1);
                }
            }
            String transferEncoding = (String) map.get("transfer-encoding");
            // Only the media stream is switched to the chunk decoder; readHttpResponse keeps
            // reading bufferedInput directly.
            if (transferEncoding != null && StringsKt.contains(transferEncoding, "chunked", true))
                input = new TapoChunkedInputStream(bufferedInput);
            return;
        }
        // Any status other than 200, 401 or 403 is handed to ErrorUtils.checkStatus with a
        // descriptive prefix.
        ErrorUtils.checkStatus(httpResponse.first, "Tapo P2P stream HTTP ");
    }

    public final void sendStreamHeader(String authorization) {
        // The request announces a multipart body with the client boundary and zero length; parts
        // are written later by sendPart.
        StringBuilder request = new StringBuilder("POST /stream HTTP/1.1\r\nHost: camera:8800\r\nContent-Type: multipart/mixed; boundary=--client-stream-boundary--\r\nContent-Length: 0\r\nConnection: keep-alive\r\nX-Key-Exchange: 1\r\n");
        if (authorization != null) request.append("Authorization: ").append(authorization).append("\r\n");
        // The header block ends with an empty line and is encoded as US-ASCII.
        byte[] requestBytes = request.append("\r\n").toString().getBytes(Charsets.US_ASCII);
        output.convert(requestBytes);
    }

    /**
     * Reads one part: skips empty lines, requires the device boundary, reads headers, then exactly
     * content-length bytes (0 to 4 MiB). rejectDiscontinuity is passed to readLine; awaitStopAck
     * passes true and openTalkSession false. Returns the headers map and the body, decrypted when
     * x-if-encrypt is "1".
     */
    public final ObjectPair readMediaPart(boolean rejectDiscontinuity) throws EOFException {
        try {
            String line = TapoStreamUtils.readLine(input, rejectDiscontinuity);
            while (line.length() == 0) line = TapoStreamUtils.readLine(input, rejectDiscontinuity);
            if (!Intrinsics.areEqual(line, "----device-stream-boundary--")) {
                ErrorLog.log("Invalid Tapo multipart boundary");
                return null;
            }
            Map headers = TapoStreamUtils.readHeaders(input);
            String length = (String) headers.get("content-length");
            Integer parsedLength = length == null
                    ? null
                    : kotlin.text.StringsKt.toIntOrNull(length, 10);
            if (parsedLength == null) {
                ErrorLog.log("Tapo media part has no length");
                return null;
            }
            int len = parsedLength;
            if (len < 0 || len >= 4194305) {
                ErrorLog.log("Tapo media part exceeds limit");
                return null;
            }
            InputStream source = input;
            byte[] payload = new byte[len];
            int offset = 0;
            while (offset < len) {
                int read = source.read(payload, offset, len - offset);
                // A stream ending mid-payload is an EOFException instead of a short body.
                if (read < 0) throw new EOFException("Tapo stream closed during payload");
                offset += read;
            }
            byte[] bytes = payload;
            if (Intrinsics.areEqual(headers.get("x-if-encrypt"), "1")) {
                byte[] key = aesKey;
                if (key != null) {
                    String nonceHex = (String) headers.get("x-nonce");
                    if (nonceHex != null) {
                        // The IV must be exactly 32 hex digits, i.e. 16 bytes.
                        if (!Pattern.compile("[0-9a-fA-F]{32}").matcher(nonceHex).matches()) {
                            ErrorLog.log("Invalid Tapo stream IV");
                            return null;
                        }
                        // Each pair of hex digits becomes one byte; "0aff..." gives 10 then (byte)
                        // 255 = -1.
                        byte[] ivBytes = new byte[16];
                        for (int i = 0; i < 16; i++) {
                            int index = i << 1;
                            String hexByte = nonceHex.substring(index, index + 2);
                            ArgChecks2.checkLength(16);
                            ivBytes[i] = (byte) Integer.parseInt(hexByte, 16);
                        }
                        // A fresh mode-2 cipher per part uses that part's IV with the negotiated
                        // key.
                        rxCipher = TapoStreamUtils.createCipher(key, ivBytes, 2);
                    }
                    String hashKey = (String) headers.get("x-data-hmac");
                    if (hashKey != null) {
                        Mac mac = Mac.getInstance("HmacSHA256");
                        mac.init(new SecretKeySpec(
                                Objects.requireNonNull(hmacKey), "HmacSHA256"
                        ));
                        // The HMAC is computed over the still-encrypted body and compared with the
                        // Base64 value (flag 2, no line wrapping) by MessageDigest.isEqual.
                        byte[] hash = mac.doFinal(bytes);
                        byte[] expected;
                        try {
                            expected = Base64.decode(hashKey, 2);
                        } catch (IllegalArgumentException e) {
                            SwitchDispatcher.throwIoException("Invalid Tapo media HMAC", e);
                            return null;
                        }
                        if (!MessageDigest.isEqual(hash, expected)) {
                            ErrorLog.log("Tapo media integrity check failed");
                            return null;
                        }
                    }
                }
                // Without an x-nonce the cipher from authenticate is reused; doFinal returns it to
                // its initialized state, so each part is decoded with the same key and IV.
                Cipher cipher = rxCipher;
                if (cipher == null) {
                    ErrorLog.log("Tapo media encrypted without key exchange");
                    return null;
                }
                bytes = cipher.doFinal(bytes);
                mediaEncrypted = true;
            }
            return new ObjectPair(headers, bytes);
        } catch (Throwable thrown) {
            // Checked exceptions leave unchanged, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Synchronized with sendAudio and the session-id assignment in openTalkSession. Called before
     * a session id exists it only sets the flag, and openTalkSession sends the stop once the id
     * arrives; stopSent keeps the seq-4 request to a single send.
     */
    public final synchronized void requestStop() {
        stopRequested = true;
        String id = sessionId;
        if (id == null) return;
        if (stopSent) return;
        stopSent = true;
        byte[] request = "{\"params\":{\"method\":\"do\",\"stop\":\"null\"},\"seq\":4,\"type\":\"request\"}".getBytes(Charsets.UTF_8);
        sendPart(request, "application/json", "X-Session-Id: " + id + "\r\n");
        log.convert("Talk stop requested");
    }

    /**
     * Loops over incoming parts, dropping non-JSON ones such as media, until a JSON response with
     * seq 4 arrives; that response is error-checked and then releases stopLatch. Any other JSON
     * message is also passed to checkResponse, so a camera error ends the wait with an exception.
     */
    public final void awaitStopAck() throws EOFException, TapoErrorException {
        boolean stop = true;
        while (true) {
            ObjectPair part = readMediaPart(stop);
            Map headers = (Map) part.first;
            byte[] rawBody = (byte[]) part.second;
            String contentType = (String) headers.get("content-type");
            // Only the part before ';' is compared, so "application/json; charset=utf-8" matches.
            String contentTypeBase = contentType != null ? StringsKt.substringBefore(contentType, ';', contentType) : null;
            if (Intrinsics.areEqual(contentTypeBase, "application/json")) {
                String string = new String(rawBody, Charsets.UTF_8);
                JsonObject jsonResponse = JsonParser.parseString(string).getAsJsonObject();
                JsonElement typeElement = jsonResponse.get("type");
                String typeValue = typeElement != null ? typeElement.getAsString() : null;
                if (Intrinsics.areEqual(typeValue, "response")) {
                    JsonElement seqElement = jsonResponse.get("seq");
                    if (seqElement != null && seqElement.getAsInt() == 4) {
                        checkResponse(jsonResponse);
                        stopLatch.countDown();
                        log.convert("Talk stop acknowledged");
                        return;
                    }
                }
                checkResponse(jsonResponse);
            }
        }
    }

    /**
     * Synchronized so no audio part is written after requestStop has run; once a stop is requested
     * audio is dropped silently.
     */
    public final synchronized void sendAudio(String sessionId, byte[] mpeg) throws IOException {
        try {
            if (stopRequested)
                return;
            if (StringsKt.isBlank(sessionId)) throw new IOException("Invalid Tapo talk session_id");
            int i = 0;
            // An id containing CR or LF would end the X-Session-Id header line early and add extra
            // header lines to the framed part.
            while (i < sessionId.length()) {
                char c = sessionId.charAt(i);
                if (c == '\r' || c == '\n')
                    throw new IOException("Invalid Tapo talk session_id");
                i++;
            }
            String headers = "X-Session-Id: " + sessionId + "\r\n";
            // With aesKey, a random 16-byte IV encrypts the audio, an HMAC is taken over the
            // ciphertext, and both go in headers; with only the mode-1 cipher the audio is encoded
            // without per-part headers; otherwise it is sent as-is with X-If-Encrypt 0.
            if (aesKey != null) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                byte[] key = aesKey;
                Cipher localIv = TapoStreamUtils.createCipher(key, iv, 1);
                byte[] encrypted = localIv.doFinal(mpeg);
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(Objects.requireNonNull(hmacKey), "HmacSHA256"));
                byte[] hmac = mac.doFinal(encrypted);
                mpeg = encrypted;
                StringBuilder headerBuilder = new StringBuilder(headers).append("X-If-Encrypt: 1\r\nX-Nonce: ");
                // Each IV byte becomes two lowercase hex digits, so bytes 0x0a and 0xff give
                // "0aff"; the 32-character result matches the format readMediaPart expects.
                String ivHex = kotlin.collections.ArraysKt.joinToString(iv, "", "", "", -1, "...", b -> String.format("%02x", b));
                headers = headerBuilder.append(ivHex).append("\r\nX-Data-Hmac: ").append(Base64.encodeToString(hmac, 2)).append("\r\n").toString();
            } else if (decryptCipher != null) {
                mpeg = decryptCipher.doFinal(mpeg);
                headers = headers + "X-If-Encrypt: 1\r\n";
            } else headers = headers + "X-If-Encrypt: 0\r\n";
            sendPart(mpeg, "audio/mp2t", headers);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Authenticates, sends the seq-3 talk request in "aec" mode, then reads up to 64 parts within
     * 20 seconds (20000000000 ns) looking for the seq-3 response. Non-JSON parts, non-responses
     * and other seq numbers are skipped; any JSON part with an error code throws. Returns the
     * session id, or null where ErrorLog.log returns.
     */
    public final String openTalkSession(String sessionKey, String handshakeNonce)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        authenticate(sessionKey, handshakeNonce);
        byte[] request = "{\"params\":{\"talk\":{\"mode\":\"aec\"},\"method\":\"get\"},\"seq\":3,\"type\":\"request\"}".getBytes(Charsets.UTF_8);
        sendPart(request, "application/json", "");
        long deadline = System.nanoTime() + 20000000000L;
        for (int limit = 0; limit < 64; limit++) {
            // The deadline is checked only between parts, so a read that blocks is not cut short
            // by it.
            if (System.nanoTime() >= deadline)
                throw new SocketTimeoutException("Tapo talk response timed out");

            ObjectPair part = readMediaPart(false);
            Map headers = (Map) part.first;
            byte[] rawBody = (byte[]) part.second;

            String contentType = (String) headers.get("content-type");
            String contentTypeBase = contentType != null
                    ? StringsKt.substringBefore(contentType, ';', contentType) : null;

            if (!Intrinsics.areEqual(contentTypeBase, "application/json")) continue;

            String jsonLoaded = new String(rawBody, Charsets.UTF_8);
            JsonObject jsonResponse = JsonParser.parseString(jsonLoaded).getAsJsonObject();

            checkResponse(jsonResponse);
            JsonElement typeElement = jsonResponse.get("type");
            String typeValue = typeElement != null ? typeElement.getAsString() : null;

            if (!Intrinsics.areEqual(typeValue, "response")) continue;

            JsonElement seqElement = jsonResponse.get("seq");

            if (seqElement == null || seqElement.getAsInt() != 3)
                continue;

            // The session id comes from "result", or from "params" when there is no result; blank
            // ids count as missing.
            JsonObject talkResult = ValueKind2.getNestedObject("result", jsonResponse);
            if (talkResult == null) {
                talkResult = ValueKind2.getNestedObject("params", jsonResponse);
            }

            JsonElement sessionElement = talkResult != null ? talkResult.get("session_id") : null;
            String sessionId = sessionElement != null ? sessionElement.getAsString() : null;
            sessionId = sessionId != null && !StringsKt.isBlank(sessionId) ? sessionId : null;
            if (sessionId == null) {
                ErrorLog.log("Tapo talk response has no session_id");
                return null;
            }

            // Storing the id and checking the flag under the lock means a stop requested while the
            // session was opening is sent now instead of lost.
            synchronized (this) {
                this.sessionId = sessionId;
                if (stopRequested) {
                    requestStop();
                    throw new InterruptedIOException(
                            "Tapo talk stopped while opening session");
                }
            }

            log.convert("Talk session opened");
            return sessionId;
        }
        ErrorLog.log("Tapo talk response limit exceeded");
        return null;
    }

    public final ObjectPair readHttpResponse(String stage) throws IOException {
        try {
            String statusLine = TapoStreamUtils.readLine(bufferedInput, false);
            // The status is the second space-separated token: "HTTP/1.1 401 Unauthorized" gives
            // 401; a missing or non-numeric token is an IOException.
            String statusStr = (String) CollectionUtils.getOrNull(1, StringsKt.split(statusLine, new char[]{' '}, false, 0));
            Integer statusCode = statusStr != null ? kotlin.text.StringsKt.toIntOrNull(statusStr, 10) : null;
            if (statusCode == null) throw new IOException("Invalid Tapo HTTP response");

            Map headers = TapoStreamUtils.readHeaders(bufferedInput);

            Converter responseLog = log;
            Object objectContentType = headers.get("content-type");
            Object objectTransferEncoding = headers.get("transfer-encoding");
            responseLog.convert("Stream HTTP response: stage=" + stage +
                    ", status=" + statusCode + ", contentType=" + objectContentType +
                    ", chunked=" + objectTransferEncoding);

            return new ObjectPair(statusCode, headers);
        } catch (SocketTimeoutException e) {
            // Timeouts are rethrown with the stage name so the message tells which response was
            // awaited.
            throw new SocketTimeoutException(MessageTypes.format("Tapo timed out waiting for ", stage, ": ", e.getMessage()));
        }
    }

    /**
     * Frames one part as the client boundary line, Content-Type, extraHeaders, Content-Length, an
     * empty line, the body and a trailing CRLF, written with a single output call. extraHeaders
     * must be empty or end each line with CRLF; a 3-byte body gives "Content-Length: 3".
     */
    public final void sendPart(byte[] body, String contentType, String extraHeaders) {
        StringBuilder prefix = new StringBuilder("----client-stream-boundary--\r\nContent-Type: ").append(contentType).append("\r\n").append(extraHeaders).append("Content-Length: ");
        byte[] headerBytes = prefix.append(body.length).append("\r\n\r\n").toString().getBytes(Charsets.US_ASCII);
        byte[] withBody = kotlin.collections.ArraysKt.plus(headerBytes, body);
        byte[] framed = kotlin.collections.ArraysKt.plus(withBody, "\r\n".getBytes(Charsets.UTF_8));
        this.output.convert(framed);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T erases, so the unchecked cast lets any Throwable through; the RuntimeException return
        // type lets callers write throw sneakyThrow(...) so the compiler treats that path as
        // ending.
        throw (T) thrown;
    }
}
