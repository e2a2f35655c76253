/*
 * Talks to Tapo cameras with JSON requests over HTTPS. Each call is wrapped in a multipleRequest
 * envelope and sent one of three ways: through a cloud passthrough when streamFormat is 8, through
 * a TapoCloudSession (TPAP) transport, or through a stok-token session obtained by a legacy MD5
 * login or an encrypt_type 3 secure login, optionally with AES encryption. sendRequest is the
 * entry point. Under a per-host lock it checks the rate-limit deadline and any earlier password
 * rejection, runs discover once, then uses a TPAP session if one exists and otherwise calls
 * sendWithRetry, which logs in lazily and re-logs in once on an unauthorized reply. Static maps
 * shared by every instance hold per-host locks, deadlines, rejected password hashes and TPAP
 * detection results, plus sessions keyed by host and password hash. The getters and setters below
 * build request params and read fields from the unwrapped result.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import org.bouncycastle.crypto.InvalidCipherTextException;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TapoClient {
    /**
     * Source of the random bytes for the client nonce (cnonce) that doLogin sends with each login
     * probe.
     */
    public static final SecureRandom random = new SecureRandom();
    /**
     * Names of JSON fields that carry tokens, nonces, digests and keys; several of them are the
     * fields the login and passthrough code below reads or writes.
     */
    public static final Set redactedKeys = SetsKt.setOf(new String[]{"stok", "nonce", "device_confirm", "key", "digest_passwd", "dev_salt", "dev_share", "dev_random", "dev_confirm", "response"});
    public final Context context;
    public final CameraSettings settings;
    /**
     * Lazy holders created from SessionTransport with tags 0, 1 and 2; nothing is built until
     * getValue. The code casts discoverer to OkHttpClient, passthroughHolder to TapoCloudClient
     * and authHolder to JSONObject.
     */
    public final Lazy discoverer;
    public final Lazy authHolder;
    public final Lazy passthroughHolder;
    /**
     * Per-instance flag that makes discover run at most once; switchToTpap also sets it.
     */
    public boolean discovered;
    /**
     * Last list fetched by getPresetIds.
     */
    public ArrayList presetIds;
    /**
     * Host to a wall-clock deadline in epoch milliseconds. sendRequest refuses requests to that
     * host until the deadline passes, then drops the entry.
     */
    public static final ConcurrentHashMap blockedUntil = new ConcurrentHashMap();
    /**
     * Host to the SHA-256 hex of a password that ended in an AuthException. It lets sendRequest
     * fail fast without contacting the camera, and a successful request clears it.
     */
    public static final ConcurrentHashMap rejectedPasswords = new ConcurrentHashMap();
    /**
     * Host to the outcome of TPAP detection, so only the first instance for a host probes and
     * later instances reuse the answer.
     */
    public static final ConcurrentHashMap tpapDetected = new ConcurrentHashMap();
    public static final ConcurrentHashMap loginLocks = new ConcurrentHashMap();
    /**
     * Stok login sessions keyed by getSessionKey (host plus password hash), shared across
     * instances.
     */
    public static final ConcurrentHashMap sessions = new ConcurrentHashMap();
    /**
     * TPAP sessions under the same key; when present, sendRequest uses one of these in preference
     * to the stok path.
     */
    public static final ConcurrentHashMap tpapSessions = new ConcurrentHashMap();

    /**
     * Only stores references; the three transports are built on first use.
     */
    public TapoClient(Context context, CameraSettings settings) {
        this.context = context;
        this.settings = settings;
        this.discoverer = LazyKt.lazy(new SessionTransport(this, (byte) 0));
        this.passthroughHolder = LazyKt.lazy(new SessionTransport(this, (byte) 1));
        this.authHolder = LazyKt.lazy(new SessionTransport(this, (byte) 2));
    }

    /**
     * Login replies go through this before checkErrorCodes because checkErrorCodes would map the
     * same codes to UnauthorizedException. -40210 and -40209 become AuthException, which
     * sendRequest records as a rejected password. -40401 becomes LoginErrorException, which
     * loginWithRetry retries once. Any other code falls through to checkErrorCodes.
     */
    public static void checkLoginError(JSONObject response) throws AuthException, LoginErrorException, TapoErrorException, UnauthorizedException {
        int errorCode = response.optInt("error_code", 0);
        switch (errorCode) {
            case -40210:
            case -40209:
                throw new AuthException(ProtocolUtils.concatIntPair(errorCode, "Tapo login failed with error code ", " - wrong password (API expects 'admin' + Tapo cloud account password)"));
        }
        if (errorCode == -40401) {
            throw new LoginErrorException(errorCode);
        }
        checkErrorCodes(response);
    }

    /**
     * A missing error_code counts as 0 and passes. The four listed codes raise
     * UnauthorizedException, which sendWithRetry catches to log in again. Any other nonzero code
     * raises TapoErrorException carrying the code.
     */
    public static void checkErrorCodes(JSONObject response) throws TapoErrorException, UnauthorizedException {
        int errorCode = response.optInt("error_code", 0);
        if (errorCode == 0) {
            return;
        }
        switch (errorCode) {
            case -40413:
            case -40401:
            case -40210:
            case -40209:
                throw new UnauthorizedException(ProtocolUtils.concatIntPair(errorCode, "Tapo camera returned error code ", " (unauthorized)"));
            default:
                throw new TapoErrorException(errorCode);
        }
    }

    /**
     * Expects a shape like {"responses":[{"error_code":0,"result":{...}}]} and reads only the
     * first entry. A missing result yields an empty object, while a null resp, a missing array or
     * a missing first entry raises ResponseException naming the method.
     */
    public static JSONObject extractResult(String method, JSONObject resp) throws ResponseException, TapoErrorException, UnauthorizedException {
        if (resp != null) {
            JSONArray responses = resp.optJSONArray("responses");
            if (responses != null) {
                JSONObject first = responses.optJSONObject(0);
                if (first != null) {
                    checkErrorCodes(first);
                    JSONObject result = first.optJSONObject("result");
                    return result == null ? new JSONObject() : result;
                }
            }
        }
        throw new ResponseException(Strings.join("Tapo ", method, " response has no result"));
    }

    /**
     * The static cache means only the first instance for a host runs the network probe. For
     * example, if the probe returns null, FALSE is stored, and later instances for that host skip
     * probing and stay on the stok path.
     */
    public final void discover(String host) throws NoSuchAlgorithmException {
        if (this.discovered) {
            return;
        }
        Boolean detected = (Boolean) tpapDetected.get(host);
        if (detected != null) {
            this.discovered = true;
            if (detected) {
                switchToTpap(host, "detected before");
            }
        } else {
            // A non-null result from discoverTpapParams is taken as meaning the camera speaks
            // TPAP; the params themselves are not used further here.
            JSONObject tpapParams = CameraUtils2.discoverTpapParams((OkHttpClient) this.discoverer.getValue(), host, new DiscoverCallback(this, (byte) 5));
            this.discovered = true;
            tpapDetected.put(host, Boolean.valueOf(tpapParams != null));
            if (tpapParams != null) {
                switchToTpap(host, "login/discover");
            }
        }
    }

    /**
     * The method is synchronized on the instance and later also on the per-host lock, so two
     * clients for the same camera never log in or send at the same time. The request becomes
     * {"method":"multipleRequest","params":{"requests":[{"method":method,"params":params}]}}.
     */
    public final synchronized JSONObject sendRequest(String method, JSONObject params) throws IOException, InterruptedException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, InvalidCipherTextException {
        JSONObject request = new JSONObject();
        request.put("method", "multipleRequest");
        JSONObject requestParams = new JSONObject();
        JSONArray requests = new JSONArray();
        JSONObject innerRequest = new JSONObject();
        innerRequest.put("method", method);
        innerRequest.put("params", params);
        request.put("params", requestParams.put("requests", requests.put(innerRequest)));
        // With streamFormat 8, the request goes through the cloud passthrough with the lazily
        // built auth object, skipping the host lock, rate limit, password check and discovery.
        if (this.settings.streamFormat == 8) {
            return extractResult(method, ((TapoCloudClient) this.passthroughHolder.getValue()).sendAuthenticated((JSONObject) this.authHolder.getValue(), request));
        }
        String host = CameraSettings.getHost(this.context, this.settings);
        if (TextUtils.isEmpty(host)) {
            throw new IOException("Camera IP address is not specified");
        }
        // The value read here comes from CameraAccountStore.getPassword despite the variable's
        // name; only its hash is kept below.
        String username = CameraAccountStore.getPassword(this.context, this.settings);
        if (username.length() == 0) {
            throw new UnauthorizedException("Tapo cloud password is not specified");
        }
        // Comparing hashes lets rejectedPasswords recognize the same password again without
        // holding the plain value.
        String passwordHash = CoreUtils.digestHex("SHA-256", username);
        // One lock per camera host, shared by all clients
        Object lock = loginLocks.get(host);
        if (lock == null) {
            lock = new Object();
            // If two threads race, putIfAbsent makes both use whichever lock object landed first.
            Object existingLock = loginLocks.putIfAbsent(host, lock);
            if (existingLock != null) {
                lock = existingLock;
            }
        }
        JSONObject response;
        synchronized (lock) {
            Long blockedUntilMillis = (Long) blockedUntil.get(host);
            if (blockedUntilMillis != null) {
                long remainingMillis = blockedUntilMillis - System.currentTimeMillis();
                if (remainingMillis > 0L) {
                    // The remaining time is rounded up to whole seconds: 1500 ms gives
                    // (1500+999)/1000 = 2, and 1 ms gives 1.
                    throw new RateLimitException((int) ((remainingMillis + 999L) / 1000L));
                }
                blockedUntil.remove(host);
            }
            // A password the camera already rejected is not resent; changing the password changes
            // the hash and lifts the block.
            if (Intrinsics.areEqual(rejectedPasswords.get(host), passwordHash)) {
                throw new AuthException("Tapo camera rejected this password before, not retrying until it is changed (API expects 'admin' + Tapo cloud account password)");
            }
            try {
                discover(host);
                // discover may have just created this session through switchToTpap under the same
                // key.
                TapoCloudSession tapoCloudSession = (TapoCloudSession) tpapSessions.get(getSessionKey());
                if (tapoCloudSession != null) {
                    response = tapoCloudSession.sendRequest(request);
                } else {
                    try {
                        response = sendWithRetry(host, request);
                    } catch (TpapLoginRequiredException e) {
                        TapoCloudSession newTapoCloudSession = (TapoCloudSession) tpapSessions.get(getSessionKey());
                        response = newTapoCloudSession.sendRequest(request);
                    }
                }
            } catch (AuthException e) {
                rejectedPasswords.put(host, passwordHash);
                throw e;
            }
        }
        // Reached only on success, so a working password clears any earlier rejection for the
        // host. The stok path replies as {"error_code":0,"result":{"responses":[...]}}, so the
        // inner result holds the responses array.
        rejectedPasswords.remove(host);
        return extractResult(method, response.optJSONObject("result"));
    }

    /**
     * Posts to the stok-scoped /ds URL. Without keys, the inner request is sent as plain JSON.
     * With keys, the whole exchange is synchronized on the key object, so threads sharing a
     * session cannot interleave sequence numbers.
     */
    public final JSONObject sendSecurePassthrough(String host, TapoLoginSession loginSession2, JSONObject inner) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        String url = MessageBuilder2.build("https://", host, ":443/stok=", loginSession2.stok, "/ds");
        SecureKeys secureKeys = loginSession2.keys;
        String encryptedResponse = null;
        JSONObject response;
        if (secureKeys == null) {
            String body = inner.toString();
            response = postJson(host, url, body, null);
        } else {
            synchronized (secureKeys) {
                Pair[] headers = new Pair[2];
                JSONObject wrapper = new JSONObject();
                wrapper.put("method", "securePassthrough");
                JSONObject wrapperParams = new JSONObject();
                byte[] key = (byte[]) secureKeys.key;
                byte[] iv = (byte[]) secureKeys.iv;
                String plainText = inner.toString();
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE. The same key and IV from the login session are
                // used for every message, and Base64 flag 2 is NO_WRAP, which gives a single line
                // without breaks.
                cipher.init(1, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                Charset charset = StandardCharsets.UTF_8;
                byte[] bytes = plainText.getBytes(charset);
                String encryptedRequest = Base64.encodeToString(cipher.doFinal(bytes), 2);
                wrapper.put("params", wrapperParams.put("request", encryptedRequest));
                String body = wrapper.toString();
                long seq = secureKeys.seq;
                // The current value is sent, then the counter advances: with start_seq 5, the
                // first request carries Seq 5 and the next carries Seq 6.
                secureKeys.seq = 1L + seq;
                String seqText = String.valueOf(seq);
                headers[0] = new Pair("Seq", seqText);
                // Tapo_tag is the SHA-256 hex of signKey + the exact body string + seq in decimal,
                // so the body must not change after this line.
                String tag = CoreUtils.digestHex("SHA-256", (String) secureKeys.signKey + body + seq);
                headers[1] = new Pair("Tapo_tag", tag);
                JSONObject encryptedReply = postJson(host, url, body, MapsKt.mapOf(headers));
                // The outer envelope's error is checked before anything is decrypted.
                checkErrorCodes(encryptedReply);
                JSONObject replyResult = encryptedReply.optJSONObject("result");
                if (replyResult != null) {
                    encryptedResponse = replyResult.optString("response");
                }
                if (encryptedResponse == null) {
                    encryptedResponse = "";
                }
                // A missing or empty encrypted payload cannot be decrypted, so it fails here with
                // ResponseException.
                if (encryptedResponse.length() == 0) {
                    throw new ResponseException("Tapo securePassthrough response has no payload");
                }
                byte[] decryptKey = (byte[]) secureKeys.key;
                byte[] decryptIv = (byte[]) secureKeys.iv;
                Cipher decipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Mode 2 is Cipher.DECRYPT_MODE, with the same key and IV as the request.
                decipher.init(2, new SecretKeySpec(decryptKey, "AES"), new IvParameterSpec(decryptIv));
                byte[] decrypted = decipher.doFinal(Base64.decode(encryptedResponse, 2));
                String decryptedText = new String(Objects.requireNonNull(decrypted), charset);
                response = new JSONObject(decryptedText);
            }
        }
        // The decrypted or plain reply is checked again because its own error_code can differ from
        // the envelope's.
        checkErrorCodes(response);
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            JSONArray responses = result.optJSONArray("responses");
            if (responses != null) {
                JSONObject first = responses.optJSONObject(0);
                if (first != null) {
                    // Only the four unauthorized codes in the first inner reply are raised here,
                    // so sendWithRetry can log in again. Other inner errors are returned and
                    // raised later by extractResult.
                    int errorCode = first.optInt("error_code", 0);
                    if (errorCode != -40209 && errorCode != -40210 && errorCode != -40401 && errorCode != -40413) {
                        return response;
                    }
                    checkErrorCodes(first);
                }
            }
        }
        return response;
    }

    /**
     * Reuses a cached session or logs in and caches one. If the camera rejects the session as
     * unauthorized, the cached session is dropped and one fresh login and resend are tried; an
     * unauthorized error on that second attempt propagates.
     */
    public final JSONObject sendWithRetry(String host, JSONObject inner) throws IOException, InterruptedException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        TapoLoginSession loginSession2 = (TapoLoginSession) sessions.get(getSessionKey());
        if (loginSession2 == null) {
            loginSession2 = loginWithRetry(host);
            storeSession(loginSession2);
        }
        try {
            return sendSecurePassthrough(host, loginSession2, inner);
        } catch (UnauthorizedException e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("u56");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.INFO;
            if (logger.isLoggable(level)) {
                String message = MessageBuilder2.build("[Tapo] [uid ", this.settings.serverUrl, "] Session rejected (", e.getMessage(), "), logging in again");
                Logger2.INSTANCE.log(level, message, null, trace);
            }
            // Removes the stale entry first, so a failing re-login does not leave it cached.
            storeSession(null);
            TapoLoginSession newLoginSession = loginWithRetry(host);
            storeSession(newLoginSession);
            return sendSecurePassthrough(host, newLoginSession, inner);
        }
    }

    /**
     * Returns -1 when battery_percent is JSON null, missing or not numeric. A value such as "87.6"
     * is parsed as a float and truncated to 87 before coerceInInt with bounds 0 and 100.
     */
    public final int getBatteryPercent() {
        try {
            JSONObject request = new JSONObject().put("device_info", new JSONObject().put("name", new JSONArray().put("basic_info")));
            JSONObject deviceInfo = sendRequest("getDeviceInfo", request).optJSONObject("device_info");
            if (deviceInfo != null) {
                JSONObject basicInfo = deviceInfo.optJSONObject("basic_info");
                if (basicInfo != null) {
                    if (basicInfo.isNull("battery_percent")) {
                        return -1;
                    }
                    Object batteryValue = basicInfo.opt("battery_percent");
                    if (batteryValue != null) {
                        Float percent = StringsKt.toFloatOrNull(batteryValue.toString());
                        if (percent != null) {
                            return CoreUtils2.coerceInInt((int) percent.floatValue(), 0, 100);
                        }
                    }
                    return -1;
                }
            }
            throw new ResponseException("Tapo getDeviceInfo response has no basic_info");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Every field starts as "" so absent keys never leave nulls. device_model is preferred over
     * model and device_alias over alias, and the alias is passed through AliasCodec.decode.
     */
    public final TapoDeviceInfo getDeviceInfo() {
        try {
            JSONObject request = new JSONObject().put("device_info", new JSONObject().put("name", new JSONArray().put("basic_info")));
            JSONObject deviceInfo = sendRequest("getDeviceInfo", request).optJSONObject("device_info");
            if (deviceInfo != null) {
                JSONObject basicInfo = deviceInfo.optJSONObject("basic_info");
                if (basicInfo != null) {
                    TapoDeviceInfo deviceInfo4 = new TapoDeviceInfo();
                    deviceInfo4.model = "";
                    deviceInfo4.alias = "";
                    deviceInfo4.hwVersion = "";
                    deviceInfo4.swVersion = "";
                    deviceInfo4.mac = "";
                    deviceInfo4.devId = "";
                    deviceInfo4.model = basicInfo.optString("device_model", basicInfo.optString("model", ""));
                    String alias = basicInfo.optString("device_alias", basicInfo.optString("alias", ""));
                    deviceInfo4.alias = AliasCodec.decode(alias);
                    deviceInfo4.hwVersion = basicInfo.optString("hw_version", "");
                    deviceInfo4.swVersion = basicInfo.optString("sw_version", "");
                    deviceInfo4.mac = basicInfo.optString("mac", "");
                    deviceInfo4.devId = basicInfo.optString("dev_id", "");
                    return deviceInfo4;
                }
            }
            throw new ResponseException("Tapo getDeviceInfo response has no basic_info");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The key has the form host + "|" + SHA-256 hex of the password, so changing the password
     * selects a different cached session. When no host is set, it logs and returns null.
     */
    public final String getSessionKey() throws NoSuchAlgorithmException {
        Context context = this.context;
        CameraSettings cameraSettings = this.settings;
        String host = CameraSettings.getHost(context, cameraSettings);
        if (!TextUtils.isEmpty(host)) {
            return Strings.join(host, "|", CoreUtils.digestHex("SHA-256", CameraAccountStore.getPassword(context, cameraSettings)));
        }
        ErrorLog.log("Camera IP address is not specified");
        return null;
    }

    /**
     * Always targets port 443 and adds fixed headers, then any caller headers such as Seq and
     * Tapo_tag. The HTTP status is not checked: any non-empty body is parsed as JSON, so camera
     * error_code values reach the callers. The body is passed to CameraIdFinder.verifyBody
     * together with the host.
     */
    public final JSONObject postJson(String host, String url, String body, Map headers) throws IOException, JSONException {
        String hostWithPort = host.concat(":443");
        MediaType contentType = null;
        try {
            contentType = MediaType.parse("application/json; charset=UTF-8");
        } catch (IllegalArgumentException e) {
            // the body is then sent without a content type
        }
        RequestBody requestBody = RequestBody.create(body, contentType);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", requestBody);
        requestBuilder.addHeader("Host", hostWithPort);
        requestBuilder.addHeader("Referer", "https://".concat(hostWithPort));
        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("User-Agent", "Tapo CameraClient Android");
        requestBuilder.addHeader("Connection", "keep-alive");
        requestBuilder.addHeader("requestByApp", "true");
        if (headers != null) {
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                requestBuilder.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // The same lazily built client serves discovery, login and passthrough requests.
        OkHttpClient httpClient = (OkHttpClient) this.discoverer.getValue();
        Request httpRequest = requestBuilder.build();
        Response httpResponse = httpClient.newCall(httpRequest).execute();
        JSONObject jsonResponse;
        try {
            String responseText = httpResponse.body().string();
            if (TextUtils.isEmpty(responseText)) {
                // An empty body is reported with the HTTP status code, because there is no JSON to
                // read an error from.
                throw new IOException("Tapo camera HTTP " + httpResponse.code() + ", empty body");
            }
            jsonResponse = new JSONObject(responseText);
            CameraIdFinder.verifyBody(host, jsonResponse);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // Closes the response and keeps the original exception as the one thrown.
                CloseableKt.closeFinally(httpResponse, e);
            }
        }
        // On success the response is closed here, since the try block does not close it.
        httpResponse.close();
        return jsonResponse;
    }

    /**
     * Reads preset.preset.id and returns an empty list when any level is missing; optString turns
     * numeric ids into strings. The result is also cached in presetIds.
     */
    public final ArrayList getPresetIds() throws IOException, InterruptedException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, InvalidCipherTextException {
        JSONObject request = new JSONObject().put("preset", new JSONObject().put("name", new JSONArray().put("preset")));
        JSONObject preset = sendRequest("getPresetConfig", request).optJSONObject("preset");
        JSONObject presetConfig;
        JSONArray ids;
        if (preset != null && (presetConfig = preset.optJSONObject("preset")) != null) {
            ids = presetConfig.optJSONArray("id");
        } else {
            ids = null;
        }
        ArrayList<String> idList = new ArrayList<>();
        if (ids != null) {
            int length = ids.length();
            for (int i = 0; i < length; i++) {
                idList.add(ids.optString(i));
            }
        }
        this.presetIds = idList;
        return idList;
    }

    /**
     * Only LoginErrorException (-40401) is retried, once, after a one-second pause. A second
     * failure becomes UnauthorizedException with the code, and every other exception passes
     * straight through.
     */
    public final TapoLoginSession loginWithRetry(String host) throws IOException, InterruptedException, NoSuchAlgorithmException, JSONException {
        try {
            return doLogin(host);
        } catch (LoginErrorException e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("u56");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.INFO;
            if (logger.isLoggable(level)) {
                String message = Strings.joinWith(e.errorCode, "[Tapo] [uid ", this.settings.serverUrl, "] Login failed with error ", ", retrying");
                Logger2.INSTANCE.log(level, message, null, trace);
            }
            Thread.sleep(1000L);
            try {
                return doLogin(host);
            } catch (LoginErrorException retryError) {
                throw new UnauthorizedException(MessageBuilder2.buildPrefixed(retryError.errorCode, "Tapo login failed with error code "));
            }
        }
    }

    /**
     * Sends an encrypt_type 3 probe and branches on the reply. -40211 switches the host to TPAP.
     * -40413 with a non-empty nonce leads to the secure digest login. Anything else falls back to
     * the legacy MD5 login.
     */
    public final TapoLoginSession doLogin(String host) throws IOException, NoSuchAlgorithmException, JSONException {
        String loginUrl = Strings.join("https://", host, ":443/");
        String username = CameraAccountStore.getPassword(this.context, this.settings);
        // The cnonce is the hex form of 8 fresh random bytes, so each login uses a new value.
        byte[] cnonceBytes = new byte[8];
        random.nextBytes(cnonceBytes);
        String cnonce = CoreUtils.toHexString(cnonceBytes);
        JSONObject probeRequest = new JSONObject();
        probeRequest.put("method", "login");
        JSONObject probeParams = new JSONObject();
        probeParams.put("cnonce", cnonce);
        probeParams.put("encrypt_type", "3");
        probeParams.put("username", "admin");
        probeRequest.put("params", probeParams);
        JSONObject probeResponse = postJson(host, loginUrl, probeRequest.toString(), null);
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("u56");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            String message = MessageTypes.format("[Tapo] [uid ", this.settings.serverUrl, "] encrypt_type 3 login probe: ", TapoJson.toShortString(probeResponse));
            Logger2.INSTANCE.log(level, message, null, trace);
        }
        if (probeResponse.optInt("error_code", 0) == -40211) {
            switchToTpap(host, "error -40211 on encrypt_type 3 login");
            // This exception escapes loginWithRetry and is caught in sendRequest, which resends
            // through the TPAP session stored just before.
            throw new TpapLoginRequiredException("TPAP login required");
        }
        JSONObject probeResult = probeResponse.optJSONObject("result");
        JSONObject probeData;
        if (probeResult != null) {
            probeData = probeResult.optJSONObject("data");
        } else {
            probeData = null;
        }
        String nonce;
        if (probeData != null) {
            nonce = probeData.optString("nonce");
        } else {
            nonce = null;
        }
        if (nonce == null) {
            nonce = "";
        }
        // Both conditions are required; a -40413 reply without a nonce falls through to the legacy
        // login.
        if (probeResponse.optInt("error_code", 0) == -40413 && nonce.length() > 0) {
            // probeData is non-null here because the non-empty nonce was read from it.
            String deviceConfirm = probeData.optString("device_confirm");
            // The camera may confirm either the SHA-based or the MD5-based password hash
            String[] candidateHashes = new String[2];
            candidateHashes[0] = CoreUtils.digestHex("SHA-256", username);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] passwordBytes = username.getBytes(StandardCharsets.UTF_8);
            byte[] passwordDigest = md5.digest(passwordBytes);
            candidateHashes[1] = CoreUtils.toHexString(passwordDigest);
            Iterator iterator = ArrayUtils.asList(candidateHashes).iterator();
            String matchedHash = null;
            while (iterator.hasNext()) {
                String candidate = (String) iterator.next();
                // The camera proves it knows the password hash by sending SHA-256 hex of (cnonce +
                // hash + nonce), followed by nonce and cnonce. The SHA-256 candidate is tried
                // first, then MD5, and the loop stops at the first match.
                String confirmHash = CoreUtils.digestHex("SHA-256", cnonce + candidate + nonce);
                if (deviceConfirm.equals(confirmHash + nonce + cnonce)) {
                    matchedHash = candidate;
                    break;
                }
            }
            if (matchedHash == null) {
                // Thrown when neither hash matches, without sending a second request; sendRequest
                // then records the password as rejected.
                throw new AuthException("Tapo login failed - password doesn't match (API expects 'admin' + Tapo cloud account password)");
            }
            // digest_passwd is the SHA-256 hex of (matched hash + cnonce + nonce), followed by
            // cnonce and nonce.
            String digestPasswd = Strings.join(CoreUtils.digestHex("SHA-256", matchedHash + cnonce + nonce), cnonce, nonce);
            JSONObject secureRequest = new JSONObject();
            secureRequest.put("method", "login");
            JSONObject secureParams = new JSONObject();
            secureParams.put("cnonce", cnonce);
            secureParams.put("encrypt_type", "3");
            secureParams.put("digest_passwd", digestPasswd);
            secureParams.put("username", "admin");
            secureRequest.put("params", secureParams);
            JSONObject secureResponse = postJson(host, loginUrl, secureRequest.toString(), null);
            Throwable secureTrace = ProtocolUtils.newThrowableWithMessage(logger, "u56");
            if (logger.isLoggable(level)) {
                String message = MessageTypes.format("[Tapo] [uid ", this.settings.serverUrl, "] Secure login: ", TapoJson.toShortString(secureResponse));
                Logger2.INSTANCE.log(level, message, null, secureTrace);
            }
            checkLoginError(secureResponse);
            JSONObject secureResult = secureResponse.optJSONObject("result");
            if (secureResult == null) {
                throw new UnauthorizedException("Tapo secure login returned no result");
            }
            String stok = secureResult.optString("stok");
            if (stok.length() == 0) {
                throw new UnauthorizedException("Tapo secure login returned no stok");
            }
            String userGroup = secureResult.optString("user_group");
            // An empty user_group is accepted; any non-empty value other than root is refused.
            if (userGroup.length() > 0 && !userGroup.equals("root")) {
                throw new UnauthorizedException(Strings.join("Tapo login user_group '", userGroup, "' is not supported, 'root' expected"));
            }
            // Without start_seq, the session gets no keys, so sendSecurePassthrough posts plain
            // JSON with only the stok.
            if (!secureResult.has("start_seq")) {
                Throwable plainTrace = ProtocolUtils.newThrowableWithMessage(logger, "u56");
                if (logger.isLoggable(level)) {
                    String message = Strings.join("[Tapo] [uid ", this.settings.serverUrl, "] Logged in (secure, no encryption)");
                    Logger2.INSTANCE.log(level, message, null, plainTrace);
                }
                return new TapoLoginSession(stok, null);
            }
            // The AES key and IV are the first 16 bytes of SHA-256 over "lsk" or "ivb" + cnonce +
            // nonce + sessionHash, which gives AES-128. The sign key is the SHA-256 hex of the
            // matched hash + cnonce.
            String sessionHash = CoreUtils.digestHex("SHA-256", cnonce + matchedHash + nonce);
            byte[] key = Arrays.copyOf(PakeCrypto.sha256(("lsk" + cnonce + nonce + sessionHash).getBytes(StandardCharsets.UTF_8)), 16);
            byte[] iv = Arrays.copyOf(PakeCrypto.sha256(("ivb" + cnonce + nonce + sessionHash).getBytes(StandardCharsets.UTF_8)), 16);
            String signKey = CoreUtils.digestHex("SHA-256", matchedHash.concat(cnonce));
            // getLong throws JSONException if start_seq is not a number, which aborts the login.
            long startSeq = secureResult.getLong("start_seq");
            SecureKeys secureKeys = new SecureKeys();
            secureKeys.key = key;
            secureKeys.iv = iv;
            secureKeys.signKey = signKey;
            secureKeys.seq = startSeq;
            Throwable loggedInTrace = ProtocolUtils.newThrowableWithMessage(logger, "u56");
            if (logger.isLoggable(level)) {
                String message = MessageTypes.format("[Tapo] [uid ", this.settings.serverUrl, "] Logged in (secure), user_group=", secureResult.optString("user_group"));
                Logger2.INSTANCE.log(level, message, null, loggedInTrace);
            }
            return new TapoLoginSession(stok, secureKeys);
        }
        // The legacy login sends the MD5 hex of the password with hashed=true and the fixed user
        // name admin.
        JSONObject legacyRequest = new JSONObject();
        legacyRequest.put("method", "login");
        JSONObject legacyParams = new JSONObject();
        legacyParams.put("hashed", true);
        legacyParams.put("username", "admin");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] passwordBytes = username.getBytes(StandardCharsets.UTF_8);
        byte[] passwordDigest = md5.digest(passwordBytes);
        legacyParams.put("password", CoreUtils.toHexString(passwordDigest));
        legacyRequest.put("params", legacyParams);
        JSONObject legacyResponse = postJson(host, loginUrl, legacyRequest.toString(), null);
        Throwable legacyTrace = ProtocolUtils.newThrowableWithMessage(logger, "u56");
        if (logger.isLoggable(level)) {
            String message = MessageTypes.format("[Tapo] [uid ", this.settings.serverUrl, "] Legacy login: ", TapoJson.toShortString(legacyResponse));
            Logger2.INSTANCE.log(level, message, null, legacyTrace);
        }
        checkLoginError(legacyResponse);
        JSONObject legacyResult = legacyResponse.optJSONObject("result");
        String stok;
        if (legacyResult != null) {
            stok = legacyResult.optString("stok");
        } else {
            stok = null;
        }
        // A missing result or stok is treated as unauthorized rather than as a malformed reply.
        if (stok == null) {
            stok = "";
        }
        if (stok.length() == 0) {
            throw new UnauthorizedException("Tapo legacy login returned no stok");
        }
        Throwable loggedInTrace = ProtocolUtils.newThrowableWithMessage(logger, "u56");
        if (logger.isLoggable(level)) {
            String message = Strings.join("[Tapo] [uid ", this.settings.serverUrl, "] Logged in (legacy)");
            Logger2.INSTANCE.log(level, message, null, loggedInTrace);
        }
        return new TapoLoginSession(stok, null);
    }

    /**
     * The flag is sent as the string "on" or "off". The result is discarded, but any error from
     * sendRequest is still thrown.
     */
    public final void setLensMask(boolean enabled) throws IOException, InterruptedException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, InvalidCipherTextException {
        JSONObject request = new JSONObject().put("lens_mask", new JSONObject().put("lens_mask_info", new JSONObject().put("enabled", enabled ? "on" : "off")));
        sendRequest("setLensMaskConfig", request);
    }

    /**
     * Passing null removes the cached session for the current host and password key.
     */
    public final void storeSession(TapoLoginSession session) throws NoSuchAlgorithmException {
        String sessionKey = getSessionKey();
        if (session == null) {
            sessions.remove(sessionKey);
        } else {
            sessions.put(sessionKey, session);
        }
    }

    /**
     * Marks the host as TPAP for every instance and drops this key's stok session. A
     * TapoCloudSession is created only if none is stored yet, so repeated calls keep the existing
     * one. The new session reuses the discoverer HTTP client.
     */
    public final void switchToTpap(String host, String reason) throws NoSuchAlgorithmException {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("u56");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            String message = MessageBuilder2.build("[Tapo] [uid ", this.settings.serverUrl, "] Using TPAP transport (", reason, ")");
            Logger2.INSTANCE.log(level, message, null, trace);
        }
        tpapDetected.put(host, Boolean.TRUE);
        this.discovered = true;
        // Drops the stok session so a TPAP host's requests stop using it.
        storeSession(null);
        String sessionKey = getSessionKey();
        if ((TapoCloudSession) tpapSessions.get(sessionKey) == null) {
            OkHttpClient httpClient = (OkHttpClient) this.discoverer.getValue();
            String username = CameraAccountStore.getPassword(this.context, this.settings);
            String logPrefix = Strings.join("[Tapo] [uid ", this.settings.serverUrl, "]");
            TapoCloudSession tapoCloudSession = new TapoCloudSession(httpClient, host, username, logPrefix);
            tpapSessions.put(getSessionKey(), tapoCloudSession);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
