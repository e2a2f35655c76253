/*
 * Authenticates a camera account with the cloud service and runs the device-list and event queries
 * with the bearer token it gets. getSession is the entry point: it checks the static sessionCache,
 * then the sessions stored in SharedPreferences, then tries refreshSession with a stored web
 * session code, and only after that calls loginWithPassword. loginWithPassword may request an MFA
 * code and throw, so the user can enter the code and call again. A successful login exchanges the
 * web session code for a token, reads the user id from the profile and builds a SessionInfo; only
 * sessions marked as web sessions are written to preferences. Every request goes through
 * executeRequest, which parses the JSON body, turns a non-success status into CloudApiException
 * and expires the session on HTTP 401. The static maps are shared by all instances and keyed by
 * account, so instances for the same account share one session.
 */
package unnamed;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.text.StringsKt;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client for the Reolink cloud — handles password login with MFA, web session tokens,
 * the device list and event queries.
 */
public final class ReolinkCloud {

    /**
     * Tag set on Logger2 before each log call in this class.
     */
    private static final String TAG = "h46";

    public static final MediaType JSON_MEDIA_TYPE;

    static final String CLIENT_ID = "<reolink-client-id>";
    static final String WEB_CLIENT_ID = "<reolink-web-client-id>";

    private static final String BASE_URL = "https://apis.reolink.com/";
    private static final String MY_REOLINK_URL = "https://my.reolink.com/";

    private static final String KEY_PREFIX = "reolink_cloud";

    // Ids of requested MFA verification codes, keyed by the lower-case account email.
    public static final ConcurrentHashMap<String, SessionInfo> sessionCache;

    /**
     * Written by loginWithPassword after a code request succeeds, and read on the next login to
     * send as x-verify-id; removed when a login succeeds or the code is rejected.
     */
    public static final ConcurrentHashMap<String, String> verificationIds;

    static {
        MediaType mediaType = null;
        try {
            mediaType = MediaType.parse("application/json");
        } catch (IllegalArgumentException e) {
            // Left null when the media type cannot be parsed.
        }
        JSON_MEDIA_TYPE = mediaType;
        // Keyed by sessionKey(), so a changed password maps to a new entry rather than reusing a
        // token from the old credentials.
        sessionCache = new ConcurrentHashMap<>();
        verificationIds = new ConcurrentHashMap<>();
    }

    public final Context context;
    public final CameraSettings settings;
    /**
     * The OkHttpClient is created by the given callable the first time executeRequest reads this
     * value, then reused for every later request of this instance.
     */
    public final Lazy httpClient;
    public final ConcurrentHashMap<String, String> requestCache;

    public ReolinkCloud(Context context, CameraSettings settings) {
        this.context = context;
        this.settings = settings;
        this.httpClient = LazyKt.lazy(new DispatchCallable(this, (byte) 15));
        this.requestCache = new ConcurrentHashMap<>();
    }

    /**
     * Signs the payload with HMAC-SHA256 and returns it as an X-Access-Key header, or null when
     * there is nothing to sign.
     */
    public static ArrayList buildAccessKeyHeaders(String payload, String secret)
            throws InvalidKeyException, NoSuchAlgorithmException {
        // Returns null for a null or empty payload or an empty secret, so callers add no header
        // rather than an empty signature.
        if (payload != null && payload.length() != 0 && secret.length() != 0) {
            HttpHeader[] headers = new HttpHeader[1];
            Mac mac = Mac.getInstance("HmacSHA256");
            Charset charset = kotlin.text.Charsets.UTF_8;
            mac.init(new SecretKeySpec(secret.getBytes(charset), "HmacSHA256"));
            byte[] bytes = payload.getBytes(charset);
            // HMAC-SHA256 gives 32 bytes; URL-safe Base64 without padding or line breaks turns
            // them into a single 43-character token that can go into a header as it is.
            String signature = Base64.encodeToString(mac.doFinal(bytes),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            headers[0] = new HttpHeader("X-Access-Key", signature);
            return kotlin.collections.CollectionsKt.arrayListOf(headers);
        }
        return null;
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 text; session slots and the trust-token key are named by it.
     */
    public static String hash(String text) {
        try {
            // The digest is always 32 bytes, so the result is 64 hex characters. Callers that name
            // preference slots keep only the first 16 of them.
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x formats a negative byte as its unsigned value, so each byte gives exactly
                // two digits (for example -1 becomes ff).
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the event list for the user. Items flagged with an encryption key id are encrypted for
     * the account; the decryption itself is not in this code, so such a list is refused.
     */
    public static JSONObject decryptEvents(String userId, JSONObject response) throws NoSuchAlgorithmException {
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject encrypt = item != null ? item.optJSONObject("encrypt") : null;
            // A missing encrypt object gives an empty key id; an empty id and the id "0" both
            // count as unencrypted, so only a real key id stops the list.
            String keyId = encrypt != null ? encrypt.optString("keyId") : "";
            if (keyId.length() > 0 && !keyId.equals("0")) {
                throw new NoSuchAlgorithmException("Cloud event decryption is not available");
            }
        }
        return response;
    }

    /**
     * Returns true when the item is encrypted with a key id present in the given keys.
     */
    public static boolean hasEncryptionKey(JSONObject item, JSONObject keys) {
        JSONObject encrypt = item != null ? item.optJSONObject("encrypt") : null;
        String keyId = encrypt != null ? encrypt.optString("keyId") : null;
        if (keyId == null) {
            keyId = "";
        }
        // Uses the same rule as decryptEvents: an empty id or "0" is false whatever the keys hold,
        // and a null keys object is also false.
        return keyId.length() > 0 && !keyId.equals("0") && keys != null && keys.has(keyId);
    }

    public final String logPrefix() {
        // Puts settings.serverUrl in the uid slot, so log lines from different cameras can be told
        // apart.
        return "[Reolink] [Cloud] [uid " + this.settings.serverUrl + "]";
    }

    public final String getUsername() {
        // Trimmed so stray spaces around the entered email neither break login nor split one
        // account into several session keys.
        return StringsKt.trim((CharSequence) CameraAccountStore.getUsername(this.context, this.settings)).toString();
    }

    public final String sessionKey() {
        String lowerTrimmed = getUsername().toLowerCase(Locale.US);
        // The email is lower-cased but the password is only hashed, so "A@x" and "a@x" share a
        // session, while any change to the password gives a new key and forces a fresh session.
        return lowerTrimmed + "|" + hash(CameraAccountStore.getPassword(this.context, this.settings));
    }

    public final String mfaTrustTokenKey() {
        // Depends on the email only, so a stored trust token survives a password change and is
        // shared by every camera on the same account.
        return "mfa_trust_token_" + hash(getUsername().toLowerCase(Locale.US));
    }

    public final SharedPreferences getPrefs() {
        // Uses the application context so every caller reads and writes the same preferences file
        // whatever Context the instance was built with.
        return this.context.getApplicationContext().getSharedPreferences(KEY_PREFIX, Context.MODE_PRIVATE);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Session management
    // ///////////////////////////////////////////////////////////////////////////

    public final SessionInfo getSession() throws IOException, JSONException {
        // Missing credentials are reported before any cache lookup or network call.
        if (getUsername().length() == 0 || CameraAccountStore.getPassword(this.context, this.settings).length() == 0) {
            throw new RetryableIOException(false, "Reolink cloud account email or password not specified");
        }
        String key = sessionKey();
        SessionInfo cached = sessionCache.get(key);
        // Fast path without locking; the same check repeats inside the lock because another thread
        // may have logged in meanwhile.
        if (cached != null && cached.isValid()) {
            return cached;
        }
        // Locks the static map, so concurrent callers, even from different instances, run at most
        // one login or refresh at a time.
        synchronized (sessionCache) {
            SessionInfo fromCache = sessionCache.get(key);
            if (fromCache != null && fromCache.isValid()) {
                return fromCache;
            }
            // An entry that is in memory but no longer valid is used as the starting point instead
            // of reloading it from preferences; preferences are read only when memory has nothing
            // for this key.
            SessionInfo saved = sessionCache.get(key);
            if (saved == null) {
                saved = loadSavedSession();
            }
            if (saved != null && saved.isValid()) {
                sessionCache.put(key, saved);
                return saved;
            }
            SessionInfo info;
            // A web session expiry of 0 means the login gave no lifetime, so such a code is
            // treated as still usable. If refreshSession returns null, for a missing token or a
            // failed exchange, this falls back to a password login.
            if (saved != null && saved.webSessionCode != null && saved.webSessionCode.length() != 0
                    && (saved.webSessionExpiresAt == 0L || System.currentTimeMillis() < saved.webSessionExpiresAt)) {
                // Access token expired but the web session is still alive: reuse its code for a fresh token.
                SessionInfo refreshed = refreshSession(saved);
                info = refreshed != null ? refreshed : loginWithPassword();
            } else {
                info = loginWithPassword();
            }
            // Sessions that are not web sessions stay in memory only and are lost when the process
            // ends.
            sessionCache.put(key, info);
            if (info.webSession) {
                saveSession(info);
            }
            return info;
        }
    }

    /**
     * Logs in with the stored account email and password. A verification code entered by the
     * user is sent together with the id of the last requested code. If MFA is required, a
     * verification code is requested and {@link RetryableIOException} is thrown.
     */
    public final SessionInfo loginWithPassword() throws IOException, JSONException {
        // settings.backupUrl carries the verification code the user typed. It is cleared before
        // the request, so a later login never resends an old code, even if this request throws.
        String captchaCode = this.settings.backupUrl;
        if (captchaCode != null) {
            captchaCode = StringsKt.trim((CharSequence) captchaCode).toString();
        }
        // The entered code is sent only once.
        this.settings.backupUrl = null;

        String lowerKey = getUsername().toLowerCase(Locale.US);
        // The id stored when the last code was requested; without it the typed code is not sent
        // (see the check before the x-verify headers).
        String verificationId = verificationIds.get(lowerKey);
        String persistedMfaTrustToken = getPrefs().getString(mfaTrustTokenKey(), null);

        FormBody.Builder form = new FormBody.Builder();
        form.add("username", getUsername());
        form.add("password", CameraAccountStore.getPassword(this.context, this.settings));
        form.add("grant_type", "password");
        form.add("session_mode", "true");
        form.add("client_id", CLIENT_ID);
        form.add("mfa_trusted", "true");
        // A trust token saved by an earlier successful login lets the server skip MFA; it is sent
        // only when one is stored for this email.
        if (persistedMfaTrustToken != null && persistedMfaTrustToken.length() != 0) {
            form.add("mfa_trust_token", persistedMfaTrustToken);
        }
        Request.Builder loginBuilder = ProtocolUtils.createWriter(BASE_URL + "v1.0/oauth2/token/");
        loginBuilder.method("POST", form.build());
        loginBuilder.addHeader("x-verify-scenario", "users.login_with_password");
        // The Origin header is the same base address with its trailing slash removed.
        loginBuilder.addHeader("Origin", MY_REOLINK_URL.substring(0, MY_REOLINK_URL.length() - 1));
        loginBuilder.addHeader("Referer", MY_REOLINK_URL);
        if (captchaCode != null && captchaCode.length() != 0 && verificationId != null) {
            loginBuilder.addHeader("x-verify-id", verificationId);
            loginBuilder.addHeader("x-verify-code", captchaCode);
        }
        JSONObject loginJson;
        try {
            // A timeout of 0 leaves the client's own timeouts in place.
            loginJson = executeRequest(loginBuilder.build(), 0L);
        } catch (CloudApiException apiError) {
            String symbol = apiError.symbol;
            switch (symbol) {
                case "email_address_invalid":
                case "account_not_found":
                case "no_password":
                case "incorrect_password":
                    // Credential errors are final until the user changes the email or password, so
                    // no code is requested.
                    throw new RetryableIOException(false, "Reolink cloud login failed (" + symbol + ")");
                case "mfa_required":
                    // The stored trust token still led to mfa_required, so it is removed and later
                    // logins stop sending it.
                    if (persistedMfaTrustToken != null && persistedMfaTrustToken.length() != 0) {
                        getPrefs().edit().remove(mfaTrustTokenKey()).apply();
                    }
                    JSONObject metadata = apiError.metadata;
                    JSONObject allowed = metadata != null ? metadata.optJSONObject("allowMethods") : null;
                    String mfaMethod = "email";
                    // With no allowMethods in the metadata the method is totp; when allowMethods
                    // is present, totp is used only if its enabled flag is true, otherwise email.
                    if (allowed != null) {
                        JSONObject totp = allowed.optJSONObject("totp");
                        if (totp != null && totp.optBoolean("enabled")) {
                            mfaMethod = "totp";
                        }
                    } else {
                        mfaMethod = "totp";
                    }
                    JSONObject data;
                    if (mfaMethod.equals("totp")) {
                        // The two methods expect different data shapes: totp names the account as
                        // "email:" plus the address, email sends the address on its own.
                        data = new JSONObject().put("account", "email:" + getUsername());
                    } else {
                        data = new JSONObject().put("emailAddress", getUsername());
                    }
                    // Request a verification code (email or TOTP); a failure here is only logged.
                    try {
                        JSONObject body = new JSONObject()
                                .put("clientId", CLIENT_ID)
                                .put("scenario", "users.login_with_password")
                                .put("method", mfaMethod)
                                .put("data", data);
                        Request.Builder sendBuilder = new Request.Builder();
                        sendBuilder.url(BASE_URL + "v2/auth/mfa/codes");
                        sendBuilder.method("POST", RequestBody.create(body.toString(), JSON_MEDIA_TYPE));
                        JSONObject sendJson = executeRequest(sendBuilder.build(), 0L);
                        String sendId = sendJson.optString("id");
                        // Only a non-empty id is stored; otherwise any older id stays in the map.
                        if (sendId.length() > 0) {
                            verificationIds.put(lowerKey, sendId);
                        }
                        Logger2 log = Logger2.INSTANCE;
                        log.setTag(TAG);
                        Throwable trace = new Throwable();
                        if (log.isLoggable(LogLevel.INFO)) {
                            Logger2.INSTANCE.log(LogLevel.INFO, logPrefix() + " Verification code requested via " + mfaMethod, null, trace);
                        }
                    } catch (IOException e) {
                        Logger2 log = Logger2.INSTANCE;
                        Throwable trace = ProtocolUtils.newThrowableWithMessage(log, TAG);
                        if (log.isLoggable(LogLevel.WARN)) {
                            Logger2.INSTANCE.log(LogLevel.WARN, logPrefix() + " Verification code request via " + mfaMethod
                                    + " failed: " + e.getMessage(), null, trace);
                        }
                    }
                    // Thrown whether or not the code request worked, so the caller always stops
                    // and waits for the user to enter a code.
                    throw new RetryableIOException(true, "Reolink account requires verification code");
                case "mfa_session_not_found":
                case "mfa_code_incorrect":
                    // The stored id is dropped, so the next attempt sends no verification headers
                    // and triggers a new mfa_required, which requests a fresh code.
                    verificationIds.remove(lowerKey);
                    throw new RetryableIOException(true, "Reolink verification code is incorrect");
                default:
                    // Other symbols, including the empty symbol used when the body had no error
                    // object, reach the caller unchanged.
                    throw apiError;
            }
        }

        // Login succeeded; the pending verification id is no longer needed.
        verificationIds.remove(lowerKey);

        // A new trust token replaces the stored one; when the response has none, the stored token
        // is kept as it is.
        String newMfaTrustToken = loginJson.optString("mfa_trust_token");
        if (newMfaTrustToken.length() <= 0) {
            newMfaTrustToken = null;
        }
        if (newMfaTrustToken != null) {
            getPrefs().edit().putString(mfaTrustTokenKey(), newMfaTrustToken).apply();
        }
        Logger2 log = Logger2.INSTANCE;
        Throwable loginTrace = ProtocolUtils.newThrowableWithMessage(log, TAG);
        if (log.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, logPrefix() + " Logged in to account", null, loginTrace);
        }

        // The expiry times below count from this moment, taken after the login response, so they
        // run slightly short rather than long.
        long issuedAt = System.currentTimeMillis();
        String webSessionCode = loginJson.optString("web_session_auth_code");
        if (webSessionCode.length() == 0) {
            webSessionCode = null;
        }
        long webSessionTtlSec = loginJson.optLong("web_session_expires_in", 0L);
        log.setTag(TAG);
        log.debug(() -> logPrefix() + " Web session code " + (loginJson.optString("web_session_auth_code").length() != 0 ? "received" : "missing") + ", expires in " + webSessionTtlSec + " s");
        // Example: a web_session_expires_in of 86400 gives issuedAt plus 86,400,000 ms; a missing
        // or non-positive value gives 0, which getSession reads as no known expiry.
        long webSessionExpiresAt = webSessionTtlSec > 0L ? issuedAt + webSessionTtlSec * 1000L : 0L;

        boolean compileGreedy;
        long exp;
        String accessToken = loginJson.optString("access_token");
        // Defaults to 3600 s when the login omits expires_in; the exchange below may replace both
        // the token and this lifetime.
        exp = loginJson.optLong("expires_in", 3600L);
        if (webSessionCode == null) {
            Throwable trace = ProtocolUtils.newThrowableWithMessage(log, TAG);
            if (log.isLoggable(LogLevel.WARN)) {
                Logger2.INSTANCE.log(LogLevel.WARN, logPrefix() + " No web_session_auth_code, using account token (scope '"
                        + loginJson.optString("scope") + "')", null, trace);
            }
            compileGreedy = false;
        } else {
            compileGreedy = false;
            try {
                JSONObject tokenJson = exchangeWebSessionCode(webSessionCode);
                accessToken = tokenJson.optString("access_token", accessToken);
                // compileGreedy is true only when the exchange itself returned a non-empty access
                // token; only then is the session marked as a web session and its code kept for
                // later refreshes.
                compileGreedy = tokenJson.optString("access_token").length() > 0;
                exp = tokenJson.optLong("expires_in", exp);
            } catch (IOException e) {
                log = Logger2.INSTANCE;
                Throwable trace = ProtocolUtils.newThrowableWithMessage(log, TAG);
                if (log.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN, logPrefix() + " Cloud token exchange failed (" + e.getMessage()
                            + "), using account token", null, trace);
                }
            }
        }
        if (accessToken.length() == 0) {
            ErrorLog.error("Reolink cloud login returned no access token");
            // Fails the login when neither the login nor the exchange gave a token.
            throw new RetryableIOException(false, "Reolink cloud login returned no access token");
        }

        Request.Builder profileBuilder = ProtocolUtils.createWriter(BASE_URL + "v1.0/users/@me/profile/");
        profileBuilder.addHeader("Authorization", "Bearer " + accessToken);
        // A failure here aborts the login even though a token was obtained, since the exception
        // propagates out of this method.
        JSONObject profileJson = executeRequest(profileBuilder.build(), 0L);
        String userId = profileJson.optString("id");
        // A missing user id is only logged; the session is still returned with an empty user id.
        if (userId.length() == 0) {
            Throwable trace = ProtocolUtils.newThrowableWithMessage(log, TAG);
            if (log.isLoggable(LogLevel.WARN)) {
                Logger2.INSTANCE.log(LogLevel.WARN, logPrefix() + " No user ID in profile", null, trace);
            }
        }
        String persistedWebSessionCode = compileGreedy ? webSessionCode : null;
        // Example: exp 3600 gives an expiry of issuedAt plus 3,600,000 ms, that is one hour.
        return new SessionInfo(accessToken, exp * 1000L + issuedAt, userId, compileGreedy, persistedWebSessionCode, webSessionExpiresAt);
    }

    /**
     * Invalidates the cached session for this account so the next operation re-authenticates.
     * Called when the Reolink API returns 401 (token expired).
     */
    public final void expireSession() {
        // With no cached or saved session there is nothing to expire, and the method returns
        // without writing anything.
        String key = sessionKey();
        SessionInfo current = sessionCache.get(key);
        if (current == null) {
            current = loadSavedSession();
            if (current == null) {
                return;
            }
        }
        // Only the expiry is set to 0; the token, user id and web session code are kept, which is
        // what lets getSession try refreshSession before falling back to a password login.
        SessionInfo expired = new SessionInfo(current.token, 0L, current.userId, current.webSession, current.webSessionCode, current.webSessionExpiresAt);
        sessionCache.put(sessionKey(), expired);
        if (current.webSession) {
            // Writes the expired copy back, so a later process that loads it from preferences does
            // not trust the old expiry.
            saveSession(expired);
        }
    }

    public final SessionInfo loadSavedSession() {
        // Slot prefix: the first 16 hex characters of the hash of sessionKey(), so neither the
        // email nor the password hash appears in the preference key names.
        String keyHash = hash(sessionKey()).substring(0, 16);
        String token = getPrefs().getString(keyHash + ":token", null);
        if (token == null) {
            return null;
        }
        String savedUserId = getPrefs().getString(keyHash + ":user_id", null);
        // Loaded sessions are marked as web sessions because only web sessions are saved. A
        // missing user id becomes an empty string, and missing times become 0.
        SessionInfo session = new SessionInfo(token, getPrefs().getLong(keyHash + ":expires_at", 0L),
                savedUserId == null ? "" : savedUserId, true, getPrefs().getString(keyHash + ":session_code", null),
                getPrefs().getLong(keyHash + ":session_expires_at", 0L));
        Logger2 log = Logger2.INSTANCE;
        log.setTag(TAG);
        Throwable trace = new Throwable();
        if (log.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, logPrefix() + " Cloud session loaded" + (!session.isValid() ? " (expired)" : ""), null, trace);
        }
        return session;
    }

    public final void saveSession(SessionInfo session) {
        String keyHash = hash(sessionKey()).substring(0, 16);
        // All five values are written in one editor and committed with apply, so the write happens
        // in the background and the in-memory preferences change at once.
        getPrefs().edit().putString(keyHash + ":token", session.token).putLong(keyHash + ":expires_at", session.expiresAt).putString(keyHash + ":user_id", session.userId).putString(keyHash + ":session_code", session.webSessionCode).putLong(keyHash + ":session_expires_at", session.webSessionExpiresAt).apply();
    }

    public final SessionInfo refreshSession(SessionInfo current) {
        String webSessionCode = current.webSessionCode;
        try {
            if (webSessionCode != null) {
                // A null code returns null without a network call; getSession then logs in with
                // the password.
                JSONObject tokenJson = exchangeWebSessionCode(webSessionCode);
                String newToken = tokenJson.optString("access_token");
                if (newToken.length() != 0) {
                    Logger2 log = Logger2.INSTANCE;
                    log.setTag(TAG);
                    Throwable trace = new Throwable();
                    if (log.isLoggable(LogLevel.INFO)) {
                        Logger2.INSTANCE.log(LogLevel.INFO, logPrefix() + " Cloud token refreshed by web session", null, trace);
                    }
                    // Keeps the user id and the original web session expiry, since this exchange
                    // refreshes only the access token, not the web session.
                    return new SessionInfo(newToken, System.currentTimeMillis() + tokenJson.optLong("expires_in", 3600L) * 1000L, current.userId, true, webSessionCode, current.webSessionExpiresAt);
                }
            }
            return null;
        } catch (IOException e) {
            Logger2 log = Logger2.INSTANCE;
            log.setTag(TAG);
            Throwable trace = new Throwable();
            if (log.isLoggable(LogLevel.WARN)) {
                Logger2.INSTANCE.log(LogLevel.WARN, logPrefix() + " Cloud token refresh failed (" + e.getMessage() + "), login with password", null, trace);
            }
            // After a failed exchange the stored code is treated as dead. Both the memory entry
            // and all five preference keys for this account are removed, so no later call retries
            // it.
            sessionCache.remove(sessionKey());
            String keyPrefix = hash(sessionKey()).substring(0, 16);
            getPrefs().edit().remove(keyPrefix + ":token").remove(keyPrefix + ":expires_at").remove(keyPrefix + ":user_id").remove(keyPrefix + ":session_code").remove(keyPrefix + ":session_expires_at").apply();
            return null;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Web session exchange
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * Exchanges the web session code (from "web_session" login) for a fresh access token.
     */
    public final JSONObject exchangeWebSessionCode(String webSessionCode) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        form.add("client_id", WEB_CLIENT_ID);
        // Uses the web client id and the session_implicit grant, with the web origin headers
        // below, rather than the password-login client id.
        form.add("grant_type", "session_implicit");
        form.add("code", webSessionCode);
        Request.Builder builder = new Request.Builder();
        builder.url(BASE_URL + "v1.0/oauth2/token/");
        builder.method("POST", form.build());
        builder.addHeader("Origin", "https://cloud.reolink.com");
        builder.addHeader("Referer", "https://cloud.reolink.com/");
        JSONObject tokenJson = executeRequest(builder.build(), 0L);
        Logger2 log = Logger2.INSTANCE;
        log.setTag(TAG);
        Throwable trace = new Throwable();
        if (log.isLoggable(LogLevel.INFO)) {
            // Logs -1 when the response has no expires_in; callers then fall back to their own
            // default.
            Logger2.INSTANCE.log(LogLevel.INFO, logPrefix() + " Cloud token expires in " + tokenJson.optLong("expires_in", -1L) + " s", null, trace);
        }
        return tokenJson;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // HTTP
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * Fetches the camera device list from the Reolink cloud, retrying once with a new session
     * on HTTP 401.
     *
     * @return list of devices, each with title and uid.
     * @throws IOException if the session cannot be established or the request fails.
     */
    public final ArrayList<CloudCameraEntry> listDevices() throws IOException, JSONException {
        // The callable is invoked with a session and must return the response as a JSONObject; the
        // cast below relies on that.
        DiscoverCallback query = new DiscoverCallback(this, (byte) 1);
        SessionInfo session = getSession();
        Object response;
        try {
            response = query.invoke(session);
        } catch (Exception e) {
            // Only HTTP 401 gets a second attempt, and only one. Any other failure, or a second
            // 401, reaches the caller.
            if (!(e instanceof CloudApiException) || ((CloudApiException) e).status != 401) {
                throw e;
            }
            // executeRequest has already expired the session on the 401; this call repeats that
            // before getSession builds a new one.
            expireSession();
            response = query.invoke(getSession());
        }
        JSONObject responseJson = (JSONObject) response;
        JSONArray items = responseJson.optJSONArray("items");
        if (items == null) {
            items = new JSONArray();
        }
        ArrayList<CloudCameraEntry> deviceList = new ArrayList<>();
        // Null items and items without a uid are skipped, so the result may hold fewer entries
        // than the response.
        for (int i = 0; i < items.length(); i++) {
            JSONObject deviceJson = items.optJSONObject(i);
            if (deviceJson == null) {
                continue;
            }
            String uid = deviceJson.optString("uid");
            if (uid.length() == 0) {
                continue;
            }
            JSONObject model = deviceJson.optJSONObject("model");
            String modelTitle = model != null ? model.optString("title") : null;
            if (modelTitle == null) {
                modelTitle = "";
            }
            CloudCameraEntry device = new CloudCameraEntry();
            String rawTitle = deviceJson.optString("title");
            if (rawTitle.length() == 0) {
                // The display name falls back from title to the model title to the uid; for
                // example, an empty title and no model give a name equal to the uid.
                rawTitle = modelTitle.length() == 0 ? uid : modelTitle;
            }
            device.name = rawTitle;
            device.id = uid;
            deviceList.add(device);
            final JSONObject logDevice = deviceJson;
            final String logModel = modelTitle;
            final String logUid = uid;
            Logger2 log = Logger2.INSTANCE;
            log.setTag(TAG);
            log.info(new SwitchCallable(this, logDevice, logModel, logUid, (byte) 7));
        }
        Logger2 log = Logger2.INSTANCE;
        log.setTag(TAG);
        Throwable trace = new Throwable();
        if (log.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, logPrefix() + " Cloud returned " + deviceList.size() + " device(s)", null, trace);
        }
        return deviceList;
    }

    public final JSONObject executeRequest(Request request, long timeoutMs) throws IOException {
        long requestStart = System.currentTimeMillis();
        OkHttpClient client = (OkHttpClient) this.httpClient.getValue();
        Call call = client.newCall(request);
        // Sets a deadline for the whole call, covering connect, write, read and the body; 0 or
        // less leaves the client's default.
        if (timeoutMs > 0L) {
            call.timeout().timeout(timeoutMs, TimeUnit.MILLISECONDS);
        }
        Response response = call.execute();
        int code = response.code();

        JSONObject json;
        try {
            // The whole body is read into a string before the status is checked, so error
            // responses can be parsed for their symbol and logged.
            String bodyString = response.body().string();
            Logger2 log = Logger2.INSTANCE;
            log.setTag(TAG);
            log.debug(() -> logPrefix() + " " + request.method() + " " + request.url().encodedPath() + ": HTTP " + code + " in " + (System.currentTimeMillis() - requestStart) + " ms");
            try {
                // A blank body, such as an empty success reply, becomes an empty JSONObject rather
                // than a parse error.
                json = StringsKt.isBlank(bodyString) ? new JSONObject() : new JSONObject(bodyString);
            } catch (JSONException e) {
                throw new IOException("Reolink cloud returned invalid JSON (HTTP " + code + ")");
            }
            if (!response.isSuccessful()) {
                JSONObject error = json.optJSONObject("error");
                final String errorBody = bodyString;
                log.setTag(TAG);
                log.logLazy(new SwitchCallable(this, request, response, errorBody, (byte) 8));
                // Every 401 expires the cached and saved session, whichever request caused it, so
                // the next getSession does not reuse the rejected token.
                if (code == 401) {
                    expireSession();
                }
                // A body without an error object gives an empty symbol and null metadata, which
                // loginWithPassword passes on unchanged.
                throw new CloudApiException(code, error != null ? error.optString("symbol", "") : "", error != null ? error.optJSONObject("metadata") : null);
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // On any exception, including the CloudApiException above, the response is closed
                // and any error from closing is attached to the thrown exception rather than
                // replacing it.
                CameraCodecBase.closeWithSuppressed(response, th);
            }
        }
        // On success the response is closed here, after its body has been consumed.
        response.close();
        return json;
    }

    public final JSONObject queryEvents(SessionInfo session, JSONObject query) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Request.Builder builder = ProtocolUtils.createWriter(BASE_URL + "v2/cloud/event/items/list-query/");
        builder.addHeader("Authorization", "Bearer " + session.token);
        builder.method("POST", RequestBody.create(query.toString(), JSON_MEDIA_TYPE));
        // A 10 s limit for the whole call, unlike the other requests, which use the client's own
        // timeouts.
        JSONObject responseJson = executeRequest(builder.build(), 10000L);
        // A list containing any item with a real encryption key id fails here with
        // NoSuchAlgorithmException instead of being returned.
        return decryptEvents(session.userId, responseJson);
    }
}
