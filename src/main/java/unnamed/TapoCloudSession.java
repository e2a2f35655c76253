/*
 * Holds one encrypted session with a camera's HTTPS endpoint and sends JSON requests over it.
 * sendRequest calls login when no token is held or the expiry time has passed, then hands the
 * UTF-8 request to postEncrypted. login tries the password forms through pakeLogin, which runs a
 * pake_register then pake_share exchange, checks the device's confirmation and stores the key,
 * nonce base, token, start sequence and expiry in the mutable fields. postEncrypted reads and
 * advances sequence, so the key, nonce, token and sequence must all come from the same successful
 * pakeLogin.
 */
package unnamed;

import org.bouncycastle.crypto.InvalidCipherTextException;
import okhttp3.Request;

import okhttp3.RequestBody;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session for the Tapo TPAP API. Logs in with pake_register / pake_share against the
 * device's HTTPS endpoint, then sends encrypted TPAP requests.
 *
 * <p>The login uses the username {@code admin} with the Tapo cloud account password.
 */
public final class TapoCloudSession {

    // Error codes after which sendRequest logs in again and retries once.
    public static final Set<Integer> RETRY_ERROR_CODES =
            ArrayUtils.setOf(-40401, -40421);

    /**
     * Shared by every session for the 32-byte user random and the 32-byte secret in pakeLogin.
     */
    public static final SecureRandom RANDOM = new SecureRandom();

    public final OkHttpClient client;
    public final String host;
    public final String password;
    public final String tag;

    /**
     * Discovery result kept after the first login; when discovery returns null an empty object is
     * stored instead, so discovery runs at most once per session.
     */
    public JSONObject deviceInfo;
    /**
     * Null means no session; pakeLogin sets it from stok and sendRequest clears it on any
     * TpapException.
     */
    public String token;
    /**
     * 16-byte session key set by pakeLogin.
     */
    public byte[] key;
    /**
     * 12 bytes set by pakeLogin, of which buildNonce uses only the first 8.
     */
    public byte[] nonce;
    /**
     * Next sequence number; starts at the device's start_seq and grows by one per encrypted
     * request.
     */
    public long sequence;
    /**
     * Wall-clock time in ms after which sendRequest logs in again; 0 forces a login on the next
     * call.
     */
    public long expiryMillis;
    /**
     * Index into login's candidate list of the last credential that worked; null until a login
     * succeeds.
     */
    public Integer preferredIndex;

    public TapoCloudSession(OkHttpClient client, String host, String password, String tag) {
        this.client = client;
        this.host = host;
        this.password = password;
        this.tag = tag;
    }

    /** Sends a TPAP request and returns the decrypted JSON response. */
    public final JSONObject sendRequest(JSONObject request)
            throws IOException, JSONException, InvalidCipherTextException {
        byte[] body = request.toString().getBytes(Charsets.UTF_8);
        // At most two passes: the second runs only after a retryable error on the first, with the
        // session already cleared so login runs again.
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                // Login is lazy, which also covers the first call since token starts null.
                if (token == null || System.currentTimeMillis() >= expiryMillis) {
                    login();
                }
                return postEncrypted(body);
            } catch (TpapException e) {
                // Drop the session; retry once for the codes in RETRY_ERROR_CODES.
                token = null;
                key = null;
                nonce = null;
                sequence = 0;
                expiryMillis = 0;
                if (attempt == 0 && CollectionUtils.contains(RETRY_ERROR_CODES, e.code)) {
                    continue;
                }
                throw e;
            }
        }
        // Not reached in practice: the second pass either returns or throws.
        Errors.failIllegalState();
        return null;
    }

    /**
     * Tries each password form through pakeLogin until one succeeds, rethrows any error other than
     * -40401, and raises AuthException once every attempt has failed with -40401; checked
     * exceptions, including an interrupted sleep, leave unchanged through sneakyThrow.
     */
    public final void login() {
        try {
            String cred = password;
            // An empty password is refused before any network call.
            if (cred.length() == 0) {
                throw new UnauthorizedException("Tapo cloud account password is empty");
            }

            if (deviceInfo == null) {
                JSONObject info = CameraUtils2.discoverTpapParams(client, host, null);
                deviceInfo = info != null ? info : new JSONObject();
            }

            // Index 0 is a PakeCrypto.toHex digest from the MessageDigest named in the call and
            // index 1 is PakeCrypto.sha256Hex of the password.
            List<String> candidates = CollectionsKt.listOf(
                    PakeCrypto.toHex(MessageDigest.getInstance("").digest(cred.getBytes(Charsets.UTF_8))),
                    PakeCrypto.sha256Hex(cred));
            Integer preferred = preferredIndex;
            List<Integer> order;
            if (preferred != null) {
                // A known-good index is tried twice instead of falling back to the other form; for
                // example preferred 1 gives the order [1, 1].
                order = CollectionsKt.listOf(preferred, preferred);
            } else {
                // Without a preference the order is [0, 1].
                order = CollectionsKt.toList(CollectionsKt.getIndices(candidates));
            }

            Throwable lastErr = null;
            int position = 0;

            Iterator<Integer> it = order.iterator();
            while (it.hasNext()) {
                Integer index = it.next();
                int current = position;
                position++;
                // Wait before trying the same candidate again.
                if (current > 0 && index.intValue() == order.get(current - 1).intValue()) {
                    Thread.sleep(2000L);
                }
                try {
                    pakeLogin(candidates.get(index.intValue()));
                    // Remembered so later logins try only this form.
                    preferredIndex = index;
                    return;
                } catch (TpapException e) {
                    Integer errorCode = e.code;
                    // Only -40401 moves on to the next attempt; a null code or any other code ends
                    // the whole login.
                    if (errorCode == null || errorCode.intValue() != -40401) {
                        throw e;
                    }
                    lastErr = e;
                }
            }

            // If all attempts are exhausted, throw an AuthException
            String message = lastErr != null ? lastErr.getMessage() : null;
            throw new AuthException(Strings.format("Tapo TPAP login failed (", message,
                    ") - API expects 'admin' + Tapo cloud account password"));
        } catch (Throwable thrown) {
            // Rethrows the original throwable unwrapped, so callers see AuthException,
            // TpapException or a checked exception as thrown.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs one register and share exchange for the given credential and, on success, replaces key,
     * nonce, token, sequence and expiry; a failed device response throws TpapException carrying
     * its error_code.
     */
    public final void pakeLogin(String cred)
            throws InvalidKeyException, NoSuchAlgorithmException,
            JSONException, TpapException {
        byte[] userRandomBytes = new byte[32];
        RANDOM.nextBytes(userRandomBytes);
        // The encoded form is sent now and decoded again below for the share computation.
        String userRandom = Base64.getEncoder().encodeToString(userRandomBytes);

        JSONObject request = new JSONObject();
        request.put("method", "login");
        JSONObject params = new JSONObject();
        params.put("sub_method", "pake_register");
        JSONObject info = deviceInfo;
        // user_hash_type 1 in the discovery info picks the sha256Hex form of admin; any other
        // value, or no info, picks the other digest form, mirroring the two password candidates.
        params.put("username", info != null && info.optInt("user_hash_type") == 1
                ? PakeCrypto.sha256Hex("admin")
                : PakeCrypto.toHex(MessageDigest.getInstance("").digest("admin".getBytes(Charsets.UTF_8))));
        params.put("user_random", userRandom);
        params.put("cipher_suites", new JSONArray().put(1));
        params.put("encryption", new JSONArray().put(""));
        params.put("passcode_type", "userpw");
        request.put("params", params);

        JSONObject response = CameraUtils2.postJson(client, host, request);
        JSONObject result = response.optJSONObject("result");
        if (result == null) {
            // A missing result object counts as failure; optInt yields 0 when error_code is
            // absent.
            throw new TpapException(response.optInt("error_code"), "pake_register failed");
        }

        // Hash the password the way the device's extra_crypt asks for.
        JSONObject extraCrypt = result.optJSONObject("extra_crypt");
        if (extraCrypt != null && extraCrypt.length() != 0) {
            // The type is matched after lowercasing with the ROOT locale, so case in the device
            // reply does not matter.
            String type = extraCrypt.optString("type").toLowerCase(Locale.ROOT);
            JSONObject extraParams = extraCrypt.optJSONObject("params");
            if (extraParams == null) {
                extraParams = new JSONObject();
            }
            if (type.equals("password_shadow")) {
                // A missing or non-numeric passwd_id becomes 0, which lands in the logging branch
                // below.
                Integer parsed = StringsKt.toIntOrNull(extraParams.optString("passwd_id", "0"), 10);
                int passwdId = parsed != null ? parsed : 0;
                // passwd_id 2 takes the SHA-1 branch at the bottom; 5 builds a SHA-256 crypt
                // string; any other value logs and returns.
                if (passwdId != 2) {
                    if (passwdId == 5) {
                        // SHA-256 crypt ("$5$") of the password with the device's salt.
                        String prefix = extraParams.optString("passwd_prefix");
                        // The $5$ marker is stripped so what follows is parsed as an optional
                        // rounds= part, then the salt.
                        if (StringsKt.startsWith(prefix, "$5$", false)) {
                            prefix = prefix.substring(3);
                        }
                        int dollar;
                        int rounds;
                        boolean customRounds;
                        // rounds= is honoured only when a $ follows with text after it; for
                        // example rounds=6000$abc$xyz gives 6000 rounds and leaves abc$xyz, and
                        // rounds=10 is raised to the 1000 minimum.
                        if (StringsKt.startsWith(prefix, "rounds=", false)
                                && (dollar = prefix.indexOf('$')) >= 0
                                && dollar < prefix.length() - 1) {
                            rounds = RangesKt.coerceIn(
                                    Integer.parseInt(prefix.substring(7, dollar)), 1000, 999999999);
                            dollar++;
                            prefix = prefix.substring(dollar);
                            customRounds = true;
                        } else {
                            // With no rounds= part the default count is used and the output string
                            // omits rounds.
                            rounds = 5000;
                            customRounds = false;
                        }
                        int saltEnd = prefix.indexOf('$');
                        // The salt runs to the next $ or to the end, a $ at position 0 counts as
                        // none, and at most 16 characters are kept; abc$xyz gives abc.
                        int saltLength = saltEnd <= 0 ? prefix.length() : saltEnd;
                        String salt = prefix.substring(0, Math.min(saltLength, 16));
                        byte[] passwordBytes = cred.getBytes(Charsets.UTF_8);
                        byte[] saltBytes = salt.getBytes(Charsets.UTF_8);
                        // Digest of password, salt, password that feeds the main digest and the
                        // bit walk below.
                        byte[] alternate = PakeCrypto.sha256(
                                new byte[][]{passwordBytes, saltBytes, passwordBytes});

                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        digest.update(passwordBytes);
                        digest.update(saltBytes);
                        digest.update(PakeCrypto.repeatToLength(passwordBytes.length, alternate));
                        // Walks the bits of the password length from low to high, adding the
                        // alternate digest for a 1 bit and the password for a 0 bit; a 5-byte
                        // password (binary 101) adds alternate, password, alternate.
                        for (int length = passwordBytes.length; length != 0; length >>>= 1) {
                            digest.update((length & 1) != 0 ? alternate : passwordBytes);
                        }
                        byte[] intermediate = digest.digest();

                        int passwordLength = passwordBytes.length;
                        // The password is repeated once per password byte, so an n-byte password
                        // yields n*n bytes.
                        byte[] repeatedPassword = new byte[passwordBytes.length * passwordLength];
                        for (int n = 0; n < passwordLength; n++) {
                            System.arraycopy(passwordBytes, 0, repeatedPassword,
                                    passwordBytes.length * n, passwordBytes.length);
                        }
                        byte[] passwordDigest = PakeCrypto.sha256(new byte[][]{repeatedPassword});
                        byte[] passwordSequence = PakeCrypto.repeatToLength(passwordBytes.length, passwordDigest);

                        // The salt repeat count is 16 plus the first intermediate byte, so 16 to
                        // 271.
                        int saltRepeats = (intermediate[0] & 0xff) + 16;
                        byte[] repeatedSalt = new byte[saltBytes.length * saltRepeats];
                        for (int n = 0; n < saltRepeats; n++) {
                            System.arraycopy(saltBytes, 0, repeatedSalt,
                                    saltBytes.length * n, saltBytes.length);
                        }
                        byte[] saltDigest = PakeCrypto.sha256(new byte[][]{repeatedSalt});
                        byte[] saltSequence = PakeCrypto.repeatToLength(saltBytes.length, saltDigest);

                        // Even rounds hash the previous digest first and the password sequence
                        // last, odd rounds the reverse; rounds not divisible by 3 add the salt
                        // sequence and rounds not divisible by 7 add the password sequence in
                        // between.
                        for (int round = 0; round < rounds; round++) {
                            MessageDigest roundDigest = MessageDigest.getInstance("SHA-256");
                            int odd = round & 1;
                            roundDigest.update(odd != 0 ? passwordSequence : intermediate);
                            if (round % 3 != 0) {
                                roundDigest.update(saltSequence);
                            }
                            if (round % 7 != 0) {
                                roundDigest.update(passwordSequence);
                            }
                            if (odd == 0) {
                                intermediate = passwordSequence;
                            }
                            roundDigest.update(intermediate);
                            intermediate = roundDigest.digest();
                        }

                        StringBuilder encoded = new StringBuilder();
                        // Digest bytes are taken three at a time in the order
                        // PakeCrypto.emptyTable gives, each group packed big-first into 24 bits
                        // and written as 4 characters.
                        for (int[] triple : PakeCrypto.emptyTable) {
                            encoded.append(PakeCrypto.encodeBase64Like(
                                    (intermediate[triple[0]] & 0xff) << 16
                                            | (intermediate[triple[1]] & 0xff) << 8
                                            | intermediate[triple[2]] & 0xff, 4));
                        }
                        // The last two bytes, 31 then 30, make the final 3 characters.
                        StringBuilder hash = encoded.append(PakeCrypto.encodeBase64Like(
                                (intermediate[31] & 0xff) << 8 | intermediate[30] & 0xff, 3));
                        // The credential becomes the full crypt string, e.g. $5$rounds=6000$abc$
                        // followed by the hash, or $5$abc$ and the hash with default rounds.
                        cred = "$5$" + (customRounds ? "rounds=" + rounds + "$" : "")
                                + salt + "$" + hash;
                    } else {
                        // Different hashing algorithm. Not supported.
                        ErrorLog.log("Unsupported Tapo password_shadow passwd_id " + passwdId);
                        return;
                    }
                } else {
                    // passwd_id 2: the credential becomes the PakeCrypto.toHex form of the SHA-1
                    // digest of the password.
                    cred = PakeCrypto.toHex(MessageDigest.getInstance("SHA-1")
                            .digest(cred.getBytes(Charsets.UTF_8)));
                }
            } else {
                ErrorLog.log(Strings.format("Unsupported Tapo extra_crypt type '", type, "'"));
                return;
            }
        }

        // Finish the exchange with pake_share.
        Base64.Decoder mimeDecoder = Base64.getMimeDecoder();
        byte[] devSalt = mimeDecoder.decode(result.getString("dev_salt"));
        // Read through toString so a JSON number or a numeric string both parse.
        int iterations = Integer.parseInt(result.get("iterations").toString());
        byte[] devShare = mimeDecoder.decode(result.getString("dev_share"));
        byte[] devRandom = mimeDecoder.decode(result.getString("dev_random"));
        byte[] userRandomCopy = mimeDecoder.decode(userRandom);
        byte[] userSecret = new byte[32];
        RANDOM.nextBytes(userSecret);
        // The random bytes are read as a non-negative integer (signum 1).
        BigInteger x2 = new BigInteger(1, userSecret);

        // CameraControl computes the exchange; its owner, settings, session and pending fields are
        // read below as the user share, the user confirmation, the confirmation key and the key
        // material.
        CameraControl share = new CameraControl(
                devSalt, iterations, devShare, devRandom, userRandomCopy, cred, x2);
        byte[] userShare = (byte[]) share.owner;
        JSONObject shareRequest = new JSONObject();
        shareRequest.put("method", "login");
        JSONObject shareParams = new JSONObject();
        shareParams.put("sub_method", "pake_share");
        shareParams.put("user_share",
                Base64.getEncoder().encodeToString(userShare));
        shareParams.put("user_confirm",
                Base64.getEncoder().encodeToString((byte[]) share.settings));
        shareRequest.put("params", shareParams);

        JSONObject shareResponse = CameraUtils2.postJson(client, host, shareRequest);
        JSONObject shareResult = shareResponse.optJSONObject("result");
        if (shareResult == null) {
            throw new TpapException(shareResponse.optInt("error_code"), "pake_share failed");
        }

        // Confirm the device knows the same shared secret.
        byte[] devConfirm = Base64.getMimeDecoder().decode(shareResult.getString("dev_confirm"));
        byte[] confirmKey = (byte[]) share.session;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(confirmKey, "HmacSHA256"));
        // The expected confirmation is HMAC-SHA256 over the user share keyed by share.session;
        // isEqual compares the whole arrays without stopping at the first difference.
        byte[] expectedConfirm = mac.doFinal(userShare);
        if (!MessageDigest.isEqual(devConfirm, expectedConfirm)) {
            throw new TpapException(null, "device confirmation mismatch");
        }

        // Derive the session key and nonce base.
        byte[] material = (byte[]) share.pending;
        // The session key is the first 16 bytes of a 32-byte PakeCrypto.hkdf output over the
        // shared material.
        byte[] sessionKey = Arrays.copyOf(
                PakeCrypto.hkdf(material,
                        "tp-kdf-salt-aes128-key".getBytes(Charsets.UTF_8),
                        "tp-kdf-info-aes128-key".getBytes(Charsets.UTF_8), 32),
                16);
        // Only 12 of the 32 bytes are kept, and buildNonce reads just the first 8 of those.
        byte[] nonceBase = Arrays.copyOf(
                PakeCrypto.hkdf(material,
                        "".getBytes(Charsets.UTF_8),
                        "".getBytes(Charsets.UTF_8), 32),
                12);

        key = sessionKey;
        nonce = nonceBase;
        token = shareResult.getString("stok");
        // Read through toString so a JSON number or a numeric string both parse.
        sequence = Long.parseLong(shareResult.get("start_seq").toString());
        String expired = shareResult.optString("expired");
        Long parsedExpiry = StringsKt.toLongOrNull(expired, 10);
        // expired counts seconds; missing or non-numeric gives one hour (3,600,000 ms), while 7200
        // puts the expiry two hours ahead.
        expiryMillis = System.currentTimeMillis() +
                (parsedExpiry != null ? parsedExpiry.longValue() * 1000 : 3600000);
        Logger2 logger = Logger2.INSTANCE;
        // Created only to record the call site for the logger; it is never thrown.
        Throwable origin = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, tag.concat(" Logged in (TPAP)"), null, origin);
        }
    }

    /**
     * Builds a 12-byte nonce from the first 8 bytes of the nonce base followed by the low 32 bits
     * of seq, big-endian; seq 0x100000002 ends in 00 00 00 02.
     */
    public final byte[] buildNonce(long seq) {
        ByteBuffer buf = ByteBuffer.allocate(12);
        return buf.put(nonce, 0, 8).putInt((int) (seq & 0xFFFFFFFFL)).array();
    }

    /**
     * Encrypts the payload with the session key and a nonce from the current sequence, posts the
     * sequence and ciphertext to the stok path, and decrypts the reply with the sequence number
     * found at its front; needs key, nonce and token from a successful pakeLogin.
     */
    public final JSONObject postEncrypted(byte[] payload)
            throws IOException, JSONException, InvalidCipherTextException {
        // Take the next sequence number for this request.
        long seq = sequence;
        // The counter moves before sending, so a failed request never reuses its number.
        sequence++;

        byte[] nonceBytes = buildNonce(seq);
        byte[] encrypted = AppHelpers2.ccmProcess(true, key, nonceBytes, payload);
        // The frame is the 4-byte big-endian sequence followed by the encrypted bytes.
        byte[] frame = ByteBuffer.allocate(encrypted.length + 4)
                .putInt((int) (seq & 0xFFFFFFFFL))
                .put(encrypted).array();

        Request.Builder builder = new Request.Builder();
        builder.url("https://" + host + ":443/stok=" + token);
        builder.method("POST", RequestBody.create(frame, MediaType.parse("application/octet-stream")));
        CameraUtils2.setCommonHeaders(builder, host, "application/octet-stream");
        Response response = client.newCall(builder.build()).execute();

        byte[] reply;
        try {
            reply = response.body().bytes();
            // Under 20 bytes is only accepted when the reply is JSON.
            boolean isShort = reply.length < 16 + 4;
            boolean notJson = reply.length == 0 || reply[0] != '{';
            if (isShort && notJson) {
                throw new TpapException(null, "short reply (" + reply.length +
                        " bytes, HTTP " + response.code() + ")");
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // Closes the response on every failure path, attaching any close error to the
                // thrown one.
                CloseableKt.closeFinally(response, th);
            }
        }
        // The success path closes the response here before the reply is parsed.
        response.close();

        // Replies starting with '{' are plain JSON errors.
        if (reply[0] == '{') {
            // An error_code that cannot be parsed leaves the code null, which sendRequest does not
            // retry.
            Integer errorCode = null;
            try {
                errorCode = new JSONObject(new String(reply, Charsets.UTF_8)).optInt("error_code");
            } catch (Exception ignored) {
            }
            throw new TpapException(errorCode, "request refused");
        }

        // The reply nonce uses the sequence number the device put in its first 4 bytes, not the
        // request's own.
        long replySeq = ByteBuffer.wrap(reply, 0, 4).getInt() & 0xFFFFFFFFL;
        byte[] plaintext = null;
        try {
            plaintext = AppHelpers2.ccmProcess(false, key, buildNonce(replySeq),
                    ArrayUtils.copyOfRange(4, reply.length, reply));
        } catch (InvalidCipherTextException ignored) {
        }
        // A reply that fails decryption becomes a TpapException, so sendRequest clears the session
        // and, with a null code, does not retry.
        if (plaintext == null) {
            throw new TpapException(null, "reply failed authentication");
        }
        return new JSONObject(new String(plaintext, Charsets.UTF_8));
    }

    /**
     * Throws any throwable from a method with no checked-exception declaration by casting it to
     * the inferred unchecked type; the return type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
