/*
 * Logs an account into a cloud service and sends encrypted, signed API requests for it, keeping
 * the session in one SharedPreferences JSON entry so it survives restarts. The constructor
 * restores that entry, and saveSession writes it back after most state changes. login runs the
 * sign-in flow: a region lookup, the captcha and email-code challenges, an encrypted-password
 * login, then a key exchange. Each request goes through execute, which gets a derived key from
 * exchangeKey, encrypts the body, and adds headers from buildHeaders and buildSignedHeaders. A
 * challenge surfaces as VerificationException, and the caller must call login again with the
 * user's answer.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Mutable session fields are shared by login, execute and saveSession. login and requestSecurity
 * synchronize on the instance, but execute and exchangeKey do not.
 */
public final class EufyMegaClient {

   /**
    * Identity values that buildHeaders sends on every request, several of them under both a dash
    * and an underscore spelling.
    */
   private static final String MEGA_APP_NAME = "eufy_mega";
   private static final String MEGA_APP_VERSION = "6.0.41_26142";
   private static final String MEGA_OS_TYPE = "android";
   private static final String MEGA_LANGUAGE = "en";
   private static final String MEGA_USER_AGENT = "ktor-client";
   /**
    * Seconds before expiresAt at which login stops reusing the session. With expiresAt 30 s away,
    * login signs in again.
    */
   private static final long REFRESH_MARGIN_SEC = 60L;

   public final String email;
   public final String password;
   public final String country;
   public final String phoneModel;
   public final String osVersion;
   public final PreferenceStore prefsStore;
   public final HttpClient httpClient;
   public final Converter logger;
   /**
    * Returns epoch milliseconds as a Number. expiresAt is kept in seconds (clock / 1000), while
    * codeSentAt, loginStartedAt and key creation times are in milliseconds.
    */
   public final Function0 clock;

   // Before first login we assume us-pr; after /passport/estimate_domain we'll know our actual region.
   public String region = "us-pr";
   /**
    * Defaults to 16 characters of a fresh random id and is replaced by the stored value, so the
    * header value stays the same across restarts.
    */
   public String openUdid;

   public String token = "";
   public String userId = "";
   public String accountUserId = "";
   public long expiresAt = 0L; //epoch sec
   /**
    * Empty when no challenge is open, otherwise "captcha" or "2fa". login branches on it.
    */
   public String pending = "";
   public boolean codeSent = false;
   public long codeSentAt = 0L;
   public String captchaId = "";
   /**
    * Holds the image string from the captcha request, or null when there is none. volatile makes
    * writes visible to readers that do not hold the instance lock.
    */
   public volatile String captchaImage = null;
   /**
    * Last answer submitted. While a challenge is pending, login refuses to resend an answer equal
    * to this.
    */
   public String challengeInput = "";
   public boolean captchaRejected = false;
   public boolean codeRejected = false;

   /**
    * The only derived key that saveSession persists. securityKey lives in memory only and is
    * exchanged again after a restart.
    */
   public ApiCredentials apiKey;
   public ApiCredentials securityKey;

   /**
    * Together with loginError, limits full login attempts to one per 60 s. A blocked call rethrows
    * the stored error.
    */
   public long loginStartedAt = 0L;
   public IOException loginError = null;

   /**
    * Despite its name, maps a request host to the content type that last got a successful reply in
    * execute.
    */
   public final HashMap captchaDomains = new HashMap();

   public List pendingItems = CollectionsKt.emptyList();

   public EufyMegaClient(
           String email, String password, String country,
           String phoneModel, String osVersion,
           PreferenceStore prefs,
           ProtocolHandler logger
   ) {
      this.email = email;
      this.password = password;
      this.country = country;
      this.phoneModel = phoneModel;
      this.osVersion = osVersion;
      this.prefsStore = prefs;
      httpClient = new HttpClient((byte) 29);
      this.logger = logger;
      this.clock = (Function0<Long>) System::currentTimeMillis;
      region = "us-pr";

      // Random fallback id, used only if the stored session has no openudid.
      openUdid = StringsKt.take(ValueKind2.newRandomId(), 16);

      token = "";
      userId = "";
      accountUserId = "";
      pending = "";
      captchaId = "";
      challengeInput = "";
      pendingItems = CollectionsKt.emptyList();

      try {
         // A missing entry parses as "{}", so every field below falls back to empty or zero.
         var raw = prefs.preferences.getString(prefs.key, null);
         var j = JsonParser.parseString(raw != null ? raw : "{}").getAsJsonObject();

         String storedUdid = ValueKind2.getStringOrEmpty("openudid", j);
         openUdid = !storedUdid.isEmpty() ? storedUdid : openUdid;

         String savedRegion = ValueKind2.getStringOrEmpty("region", j);
         // Only the two known regions are accepted. Any other stored text keeps the default.
         var parsedRegion = savedRegion.equals("eu-pr") || savedRegion.equals("us-pr") ? savedRegion : null;
         region = parsedRegion != null ? parsedRegion : region;

         token = ValueKind2.getStringOrEmpty("token", j);
         userId = ValueKind2.getStringOrEmpty("userId", j);
         accountUserId = ValueKind2.getStringOrEmpty("accountUserId", j);
         expiresAt = ValueKind2.getLongOrDefault(j, "expiresAt", 0L);
         pending = ValueKind2.getStringOrEmpty("pending", j);
         // Flags are compared with the text "true", so a missing or other stored value reads as
         // false.
         codeSent = ValueKind2.getStringOrEmpty("codeSent", j).equals("true");
         codeSentAt = ValueKind2.getLongOrDefault(j, "codeSentAt", 0L);
         captchaId = ValueKind2.getStringOrEmpty("captchaId", j);

         var ci = ValueKind2.getStringOrEmpty("captchaImage", j);
         captchaImage = ci.isEmpty() ? null : ci;
         captchaRejected = ValueKind2.getStringOrEmpty("captchaRejected", j).equals("true");
         codeRejected = ValueKind2.getStringOrEmpty("codeRejected", j).equals("true");
         challengeInput = ValueKind2.getStringOrEmpty("challengeInput", j);

         String persistedKey = ValueKind2.getStringOrEmpty("shareKey", j);
         String persistedKeyIdent = ValueKind2.getStringOrEmpty("keyIdent", j);
         // The key is restored only when the secret is exactly 32 characters, the length
         // exchangeKey keeps, and the identifier is non-empty. A partial entry is ignored and
         // apiKey stays null.
         if (!persistedKey.isEmpty() || !persistedKeyIdent.isEmpty()) {
            boolean valid = persistedKey.length() == 32 && persistedKeyIdent.length() > 0;
            if (valid) {
               apiKey = new ApiCredentials(
                       ValueKind2.getLongOrDefault(j, "keyCreated", 0L),
                       persistedKeyIdent,
                       persistedKey
               );
            }
         }

         String savedCountry = ValueKind2.getStringOrEmpty("country", j);
         // A session saved for another country is discarded. On first run the stored country is
         // empty, so this also resets state unless country itself is empty. openUdid,
         // accountUserId and codeSentAt are kept.
         if (!savedCountry.equals(country)) {
            region = "us-pr";
            token = "";
            userId = "";
            expiresAt = 0L;
            apiKey = null;
            pending = "";
            captchaId = "";
            captchaImage = null;
            codeSent = false;
            challengeInput = "";
            captchaRejected = false;
            codeRejected = false;
         }
      } catch (Exception ignored) {
         token = "";
         pending = "";
         apiKey = null;
      }
   }

   /**
    * Returns null, after logging the HTTP status, when the body is not a JSON object. Callers then
    * check the status and the code value.
    */
   public static JsonObject parseResponse(HttpPostResult response, String label) {
      try {
         return JsonParser.parseString(
                 response.body
         ).getAsJsonObject();
      } catch (Exception e) {
         ErrorLog.warn(
                 Strings.concatWithNumber(response.status, "Eufy Mega ", label, " returned invalid JSON (HTTP ", ")")
         );
         return null;
      }
   }

   // Bit 4 of defaults replaces the body with an empty object, bit 8 forces the auth headers.
   public static JsonElement sendRequest(EufyMegaClient client, String baseUrl, String path, JsonObject body, boolean includeAuth, int defaults) {
      // Passing true for retriedOnBadKey gives every call one key-refresh retry. Examples:
      // defaults 24 (16+8) forces auth headers, 16 leaves body and auth as given, and 20 (16+4)
      // sends an empty object in place of the body.
      return client.execute(baseUrl, path, (defaults & 4) != 0 ? new JsonObject() : body, (defaults & 8) != 0 ? true : includeAuth, true);
   }

   public final String getStationCipher(String sn, String userId, String sessionKey, int cipherType) {
      // The host ends in .eufylife.com, so execute signs and encrypts with the security key, not
      // apiKey.
      String baseUrl = Intrinsics.areEqual(region, "eu-pr") ? "security-app-eu.eufylife.com" : "security-app.eufylife.com";

      JsonArray cipherIds = new JsonArray();
      cipherIds.add(cipherType);
      // transaction is the current time in milliseconds.
      JsonObject params = ValueKind2.buildJsonObject(
              new Pair("station_sn", sn),
              new Pair("user_id",    userId),
              new Pair("cipher_ids", cipherIds),
              new Pair("transaction",
                      String.valueOf(((Number) clock.invoke()).longValue()))
      );

      // The reply is either an array or an object wrapping one under "ciphers" or "data".
      JsonElement data = sendRequest(
              this, baseUrl, "/v3/app/cipher/get_ciphers", params, false, 24
      );
      JsonArray ciphers;
      if (data instanceof JsonArray ja) {
         ciphers = ja;
      } else {
         // An object reply is searched under "ciphers", then "data". With neither present, the
         // loop gets an empty array and the method returns null.
         ciphers = (JsonArray) data.getAsJsonObject().get("ciphers");
         if (ciphers == null) {
            ciphers = (JsonArray) data.getAsJsonObject().get("data");
            if (ciphers == null) {
               ciphers = new JsonArray();
            }
         }
      }
      // Returns the first entry whose cipher_id equals cipherType and whose field named by
      // sessionKey is non-empty. Entries with no cipher_id read as -1 and never match a
      // non-negative type.
      Iterator iterator = ciphers.iterator();
      while (iterator.hasNext()) {
         Object next = iterator.next();
         JsonObject e = ((JsonElement) next).getAsJsonObject();
         if (ValueKind2.getLongOrDefault(e, "cipher_id", -1L) == cipherType) {
            String v = ValueKind2.getStringOrEmpty(sessionKey, e);
            if (v.length() > 0) {
               return v;
            }
         }
      }
      StringBuilder sb = new StringBuilder("Eufy Mega station cipher ");
      sb.append(cipherType);
      sb.append(" missing");
      ErrorLog.warn(sb.toString());
      // A missing cipher is reported as null after a warning, not as an exception.
      return null;
   }

   public final LinkedHashMap buildHeaders(boolean includeAuth) {
      try {
         // A linked map keeps the headers in insertion order.
         LinkedHashMap headers = MapsKt.linkedMapOf(
                 new Pair("app-name", MEGA_APP_NAME),
                 new Pair("app-version", MEGA_APP_VERSION),
                 new Pair("app_version", MEGA_APP_VERSION),
                 new Pair("os-type", MEGA_OS_TYPE),
                 new Pair("os_type", MEGA_OS_TYPE),
                 new Pair("os-version",  osVersion),
                 new Pair("os_version",  osVersion),
                 new Pair("phone-model", phoneModel),
                 new Pair("phone_model", phoneModel),
                 new Pair("model-type", "PHONE"),
                 new Pair("country",     country),
                 new Pair("ab_code",     country),
                 new Pair("openudid",    openUdid),
                 new Pair("language", MEGA_LANGUAGE),
                 new Pair("test-flag", "false"),
                 new Pair("user-agent", MEGA_USER_AGENT),
                 new Pair("accept",         "application/json"),
                 new Pair("accept-charset", "UTF-8")
         );
         // Auth headers are added only when asked for and a token exists. Without a token the
         // request goes out unauthenticated, even with includeAuth true.
         if (includeAuth && token.length() > 0) {
            headers.put("x-auth-token", token);
            headers.put("authorization", token);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // gtoken is the MD5 of accountUserId, or of userId when accountUserId is empty.
            String tokenInput = !Intrinsics.areEqual("", accountUserId) ? accountUserId : userId;
            byte[] bytes = tokenInput.getBytes(Charsets.UTF_8);
            bytes.getClass();
            byte[] gtoken = md.digest(bytes);
            gtoken.getClass();
            // Each byte is formatted as two lowercase hex digits, negative bytes included, so the
            // 16-byte digest gives 32 characters.
            String gtokenHex = ArraysKt.joinToString(gtoken, "", "", "", -1, "...", (Function1<Byte, CharSequence>) b -> String.format("%02x", b));
            headers.put("gtoken", gtokenHex);
         }
         return headers;
      } catch (Throwable thrown) {
         // Checked exceptions such as NoSuchAlgorithmException leave unwrapped through
         // sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   /** Derives & caches the shared ECDH key.**/
   public final ApiCredentials exchangeKey(boolean security) {
      try {
         ApiCredentials existing = security ? securityKey : apiKey;
         // A key is reused for 12 hours (43,200,000 ms). A key restored with keyCreated 0 is
         // always treated as expired and exchanged again on first use.
         if (existing != null
                 && ((Number) clock.invoke()).longValue() - existing.createdTimeMs < 12L * 3600L * 1000L) {
            return existing;
         }

         // A fresh P-256 key pair is made for every exchange.
         KeyPairGenerator keygen = KeyPairGenerator.getInstance("EC");
         keygen.initialize(new ECGenParameterSpec("secp256r1"));
         KeyPair keys = keygen.generateKeyPair();

         String psk;
         if (security) {
            // The pre-shared secret chosen for the host kind encrypts both public keys in transit
            // and signs the exchange request itself.
            psk = "SECURITY_API_PSK_PLACEHOLDER";
         } else {
            psk = "APP_API_PSK_PLACEHOLDER";
         }
         // The same identifier is kept on the derived key below, tying later signatures to this
         // exchange.
         String keyIdent = ValueKind2.newRandomId();
         // Temporary credentials that pair the new identifier with the pre-shared secret, so
         // buildSignedHeaders signs the exchange with it.
         ApiCredentials communicationKey = new ApiCredentials(
                 ((Number) clock.invoke()).longValue(), keyIdent, psk);
         String clientPub = AppUtils.encryptAes(
                 ValueKind2.encodePublicKeyHex(keys), psk);

         String baseUrl;
         String mega;
         if (security) {
            baseUrl = Intrinsics.areEqual(region, "eu-pr") ? "security-app-eu.eufylife.com" : "security-app.eufylife.com";
            mega = "/v3/openapi/oauth/key/exchange";
         } else {
            baseUrl = Strings.concat("app-openapi-", region, ".eufy.com");
            mega = "/openapi/oauth/key/exchange";
         }

         // The signature covers clientPub, the encrypted key string, not the JSON body. Auth
         // headers are included whenever a token exists.
         Map headers = MapsKt.plus(buildHeaders(true), buildSignedHeaders(communicationKey, clientPub));
         if (headers.isEmpty()) {
            Map<String, String> single = Collections.singletonMap("content-type", "application/json");
            single.getClass();
            headers = single;
         } else {
            // Copied into a mutable LinkedHashMap before content-type is added.
            headers = new LinkedHashMap<>((Map) headers);
            ((Map) headers).put("content-type", "application/json");
         }

         String payload = "" + ValueKind2.buildJsonObject(
                 new Pair("client_public_key", clientPub)
         );
         HttpPostResult response = HttpClient.Companion.httpPost(baseUrl, mega, payload, headers);
         int httpCode = response.status;
         JsonObject resp = parseResponse(response, mega);
         // Success needs both HTTP 200 and a code of 0. A reply with no code reads as -1 and
         // fails.
         if (httpCode != 200 || ValueKind2.getLongOrDefault(resp, "code", -1L) != 0L) {
            long codeVal = ValueKind2.getLongOrDefault(resp, "code", -1L);
            throw new EufyApiException((int) codeVal, httpCode, mega);
         }

         JsonObject data = resp.getAsJsonObject("data");
         data.getClass();
         String serverPub = ValueKind2.getStringOrEmpty("server_public_key", data);
         // The server's public key is decrypted with the same pre-shared secret, then combined
         // with the local private key.
         byte[] shared = ValueKind2.deriveEcdhSecret(keys, AppUtils.decryptAes(serverPub, psk));
         // The shared secret is hex-encoded and cut to 32 characters (the first 16 bytes). The
         // constructor checks for this length when restoring apiKey.
         String shareKeyStr = StringsKt.take(ArraysKt.joinToString(shared, "", "", "", -1, "...", (Function1<Byte, CharSequence>) b -> String.format("%02x", b)), 32);

         ApiCredentials storedKey = new ApiCredentials(
                 ((Number) clock.invoke()).longValue(), keyIdent, shareKeyStr);
         if (security) {
            securityKey = storedKey;
         } else {
            apiKey = storedKey;
         }
         // Persists apiKey. A new securityKey is saved only in memory.
         saveSession();
         return storedKey;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final synchronized void login(String challengeCode) {
      try {
         // A null code is treated as an empty answer.
         String answer = StringsKt.trim(challengeCode != null ? challengeCode : "").toString();

         // Drop a verification-code challenge that has gone unanswered for too long.
         if (Intrinsics.areEqual(pending, "2fa")
                 && codeSent
                 && ((Number) clock.invoke()).longValue() - codeSentAt > 10L * 60L * 1000L
                 && (answer.length() == 0 || Intrinsics.areEqual(answer, challengeInput))) {

            pending = "";
            codeSent = false;
            codeRejected = false;
            token = "";
            saveSession();
         }

         // Send the code once while the verification challenge has none out yet.
         if (Intrinsics.areEqual(pending, "2fa") && !codeSent) {
            sendVerificationCode();
         } else if (Intrinsics.areEqual(pending, "2fa")
                 && ((Number) clock.invoke()).longValue() - codeSentAt > 2L * 60L * 1000L
                 && (answer.length() == 0 || Intrinsics.areEqual(answer, challengeInput))) {
            //Resend code
            logger.convert(
                    "Eufy verification code sent "
                            + (((Number) clock.invoke()).longValue() - codeSentAt) / 1000L
                            + " s ago was not entered, resending"
            );
            try {
               sendVerificationCode();
            } catch (IOException resendError) {
               // A failed resend still moves codeSentAt, so the next resend waits another 2
               // minutes rather than happening on every call.
               codeSentAt = ((Number) clock.invoke()).longValue();
               saveSession();
            }
         }

         // A pending challenge needs a new answer before logging in again.
         if (pending.length() > 0 && (answer.length() == 0 || Intrinsics.areEqual(answer, challengeInput))) {
            // The first argument says whether the challenge is a captcha. The second says whether
            // the previous answer to that challenge was rejected.
            throw new VerificationException(
                    Intrinsics.areEqual(pending, "captcha"),
                    Intrinsics.areEqual(pending, "captcha") ? captchaRejected : codeRejected
            );
         }

         // Reuses the session only with no challenge open and an expiry more than
         // REFRESH_MARGIN_SEC ahead. Example: expiresAt = now + 61 s returns here, now + 60 s does
         // not.
         if (pending.length() == 0
                 && token.length() > 0
                 && userId.length() > 0
                 && expiresAt > ((Number) clock.invoke()).longValue() / 1000L + REFRESH_MARGIN_SEC) {
            return;
         }

         // The throttle applies only when no challenge is open, so answers to a challenge are
         // submitted at once.
         if (pending.length() == 0
                 && loginStartedAt != 0L
                 && ((Number) clock.invoke()).longValue() - loginStartedAt < 60L * 1000L) {
            IOException lastError = loginError;
            if (lastError == null) {
               lastError = new IOException("Eufy login retry is waiting; try again in a minute");
            }
            throw lastError;
         }
         // Stamped before any network call, so a failing attempt also starts the 60 s wait.
         loginStartedAt = ((Number) clock.invoke()).longValue();
         try {
            // Only a fresh login (no challenge open) clears the token and keys and looks up the
            // region. Challenge answers reuse the region found earlier.
            if (pending.length() == 0) {
               if (token.length() == 0 || userId.length() == 0) {
                  logger.convert("Eufy login: no saved session");
               } else {
                  StringBuilder sb = new StringBuilder("Eufy login: session expired at ");
                  sb.append(expiresAt);
                  sb.append(" (now ");
                  sb.append(((Number) clock.invoke()).longValue() / 1000L);
                  sb.append(")");
                  logger.convert(sb.toString());
               }
               token = "";
               apiKey = null;
               securityKey = null;

               String domain = "mega-" + region + ".eufy.com";
               Map hdrs = MapsKt.plus(
                       buildHeaders(false),
                       TuplesKt.to("content-type", "application/json")
               );
               String abLower = country.toLowerCase(Locale.ROOT);
               abLower.getClass();
               String estimateBody = "" + ValueKind2.buildJsonObject(
                       TuplesKt.to("ab", abLower),
                       TuplesKt.to("mode", 1)
               );
               // The lookup goes to the host of the current region, which is us-pr on first run.
               HttpPostResult estResp = HttpClient.Companion.httpPost(domain, "/passport/estimate_domain", estimateBody, hdrs);
               JsonObject est = parseResponse(estResp, "/passport/estimate_domain");
               if (estResp.status != 200
                       || ValueKind2.getLongOrDefault(est, "code", -1L) != 0L) {
                  long codeVal = ValueKind2.getLongOrDefault(est, "code", -1L);
                  throw new EufyApiException((int) codeVal, estResp.status, "/passport/estimate_domain");
               }
               // Region is read from the JSON text of data: "-eu-" gives eu-pr, otherwise "-us-"
               // gives us-pr, otherwise the region stays unchanged.
               String domainStr = est.get("data").toString();
               String detected =
                       domainStr.contains("-eu-")
                               ? "eu-pr"
                               : (
                               domainStr.contains("-us-") ? "us-pr" : region
                       );
               region = detected;

               challengeInput = answer;
            }

            // True when this call answers an email-code challenge, false for a password or captcha
            // attempt.
            boolean isVerify = Intrinsics.areEqual(pending, "2fa");

            KeyPairGenerator keygen = KeyPairGenerator.getInstance("EC");
            keygen.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair keys = keygen.generateKeyPair();
            // The key comes from ECDH between a fresh local key pair and the fixed server public
            // key. The same secret supplies the AES key, and its first 16 bytes the IV.
            byte[] sharedHash = ValueKind2.deriveEcdhSecret(
                    keys,
                    "04c5c00c4f8d1197cc7c3167c52bf7acb054d722f0ef08dcd7e0883236e0d72a3868d9750cb47fa4619248f3d83f0f662671dadc6e2d31c2f41db0161651c7c076"
            );
            byte[] iv = Arrays.copyOf(sharedHash, 16);
            Cipher cph = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cph.init(
                    Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(sharedHash, "AES"),
                    new IvParameterSpec(iv)
            );
            String cipherB64 = Base64.getEncoder().encodeToString(cph.doFinal(password.getBytes(Charsets.UTF_8)));

            // Sends the local public key so the server can derive the same secret and decrypt the
            // password.
            JsonObject secretInfo = ValueKind2.buildJsonObject(
                    TuplesKt.to("public_key", ValueKind2.encodePublicKeyHex(keys))
            );
            JsonObject body = ValueKind2.buildJsonObject(
                    TuplesKt.to("email", email),
                    TuplesKt.to("password", cipherB64),
                    TuplesKt.to("ab", country),
                    TuplesKt.to("client_secret_info", secretInfo),
                    TuplesKt.to("login_id", ""),
                    TuplesKt.to("verify_code", isVerify ? answer : "")
            );
            // Captcha fields are sent only on non-code attempts. The answer counts as captcha text
            // only while a captcha is pending.
            if (!isVerify) {
               body.addProperty("answer", Intrinsics.areEqual(pending, "captcha") ? answer : "");
               body.addProperty("captcha_id", captchaId);
            }
            // Recorded so that a later call repeating this answer is refused before reaching the
            // server.
            challengeInput = answer;

            JsonObject loginResp;
            try {
               // The request can throw EufyApiException undeclared; this keeps the catch below legal.
               if (false) {
                  throw (EufyApiException) null;
               }
               String passportHost = "app-passport-" + region + ".eufy.com";
               // defaults 16 sets no flag, so auth headers are sent only if a token is still held,
               // which happens on a challenge answer. A /passport/ path makes execute try
               // text/plain first.
               loginResp = sendRequest(this, passportHost, "/passport/login", body, token.length() > 0, 16)
                       .getAsJsonObject();
            } catch (EufyApiException apiError) {
               int ec = apiError.code;
               // Either code switches to a captcha challenge. 100033, or any such failure while a
               // captcha was already pending, marks the answer as rejected.
               if (ec == 100032 || ec == 100033) {
                  captchaRejected = (ec == 100033) || Intrinsics.areEqual(pending, "captcha");
                  // defaults 20 replaces the null body with an empty object.
                  JsonObject captchaResp = sendRequest(this, "app-passport-" + region + ".eufy.com",
                          "/passport/generate/captcha", null, false, 20).getAsJsonObject();
                  captchaId = ValueKind2.getStringOrEmpty("captcha_id", captchaResp);
                  captchaImage = ValueKind2.getStringOrEmpty("item", captchaResp);
                  pending = "captcha";
                  saveSession();
                  throw new VerificationException(true, captchaRejected);
               }
               // This code clears all challenge state before the error is rethrown.
               if (ec == 26006) {
                  pending = "";
                  captchaId = "";
                  captchaImage = null;
                  codeSent = false;
                  captchaRejected = false;
                  codeRejected = false;
               } else if (isVerify) {
                  // 26050 keeps the code challenge open and marks the code rejected. Any other
                  // error during code verification abandons the challenge and the token.
                  if (ec == 26050) {
                     codeRejected = true;
                     saveSession();
                     throw new VerificationException(false, true);
                  }
                  pending = "";
                  codeSent = false;
                  codeRejected = false;
                  token = "";
               }
               // State is saved before rethrowing, so the next call starts from what was decided
               // here.
               saveSession();
               throw apiError;
            }

            // userId prefers ap_cloud_user_id, then user_id, then userId. accountUserId prefers
            // user_id or userId and falls back to userId. The two differ when ap_cloud_user_id is
            // present, and gtoken then hashes accountUserId.
            String cloudId = ValueKind2.getStringOrEmpty("ap_cloud_user_id", loginResp);
            if (cloudId.length() == 0) {
               cloudId = ValueKind2.getStringOrEmpty("user_id", loginResp);
               if (cloudId.length() == 0) {
                  cloudId = ValueKind2.getStringOrEmpty("userId", loginResp);
               }
            }
            userId = cloudId;
            String accId = ValueKind2.getStringOrEmpty("user_id", loginResp);
            if (accId.length() == 0) {
               accId = ValueKind2.getStringOrEmpty("userId", loginResp);
               if (accId.length() == 0) {
                  accId = userId;
               }
            }
            accountUserId = accId;
            String authToken = ValueKind2.getStringOrEmpty("auth_token", loginResp);
            if (authToken.length() == 0) {
               authToken = ValueKind2.getStringOrEmpty("token", loginResp);
            }
            token = authToken;
            // A reply missing either the token or the user id counts as a failed login.
            if (token.length() == 0 || userId.length() == 0) {
               throw new IOException("Eufy Mega login returned no session");
            }

            captchaId = "";
            captchaImage = null;
            captchaRejected = false;
            codeRejected = false;

            // The reply's fa_info
            JsonObject faInfoTemp = ValueKind2.getNestedObject("fa_info", loginResp);
            if (faInfoTemp != null) {
               logger.convert("Eufy login reply fa_info=" + faInfoTemp + " verify=" + isVerify);
            }

            if (!isVerify) {
               // Only a password login can open a code challenge, when fa_info has a non-empty
               // info. The token is kept, a code is sent, and the caller must call login again
               // with it.
               boolean faChallenge = faInfoTemp != null && ValueKind2.getStringOrEmpty("info", faInfoTemp).length() > 0;
               if (faChallenge) {
                  pending = "2fa";
                  codeSent = false;
                  saveSession();
                  sendVerificationCode();
                  throw new VerificationException();
               }
            }
            pending = "";

            // Without a future expiry in the reply, the session is taken to last one hour.
            long parsedExpiry = ValueKind2.getTokenExpiresAt(loginResp);
            // Example: with a token_expires_at already in the past, expiresAt becomes now + 3600
            // s.
            Long absExpiry = parsedExpiry <= ((Number) clock.invoke()).longValue() / 1000L ? null : parsedExpiry;
            expiresAt = absExpiry != null ? absExpiry : ((Number) clock.invoke()).longValue() / 1000L + 3600L;
            logger.convert(
                    "Eufy login succeeded (verify=" + isVerify
                            + "), token_expires_at=" + ValueKind2.getStringOrEmpty("token_expires_at", loginResp)
                            + ", session valid for " + (expiresAt - ((Number) clock.invoke()).longValue() / 1000L) / 60L
                            + " min"
            );
            // The old key is dropped and exchanged again, so the exchange request carries the new
            // token's auth headers.
            apiKey = null;
            exchangeKey(false);
            saveSession();
            // Cleared on success, so a later throttled call builds a generic waiting message.
            loginError = null;
         } catch (IOException error) {
            // Stored so that calls within the next 60 s rethrow it without retrying.
            loginError = error;
            throw error;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final void saveSession() {
      // Writes the persisted fields as one JSON string. Only apiKey is stored, never securityKey,
      // loginStartedAt or loginError.
      String json = "" + ValueKind2.buildJsonObject(
              new Pair("country", country),
              new Pair("openudid", openUdid),
              new Pair("region", region),
              new Pair("token", token),
              new Pair("userId", userId),
              new Pair("accountUserId", accountUserId),
              new Pair("expiresAt",  expiresAt),
              new Pair("pending", pending),
              new Pair("codeSent",  codeSent),
              new Pair("codeSentAt", codeSentAt),
              new Pair("captchaId",  captchaId),
              new Pair("captchaImage",    captchaImage != null ? captchaImage : ""),
              new Pair("challengeInput",  challengeInput),
              new Pair("captchaRejected", captchaRejected),
              new Pair("codeRejected",    codeRejected),
              new Pair("shareKey",        apiKey != null ? apiKey.secret : ""),
              new Pair("keyIdent", apiKey != null ? apiKey.identifier : ""),
              new Pair("keyCreated",     apiKey != null ? apiKey.createdTimeMs : 0L)
      );
      prefsStore.getClass();
      SharedPreferences prefs = prefsStore.preferences;
      prefs.getClass();
      String key = prefsStore.key;
      SharedPreferences.Editor editor = prefs.edit();
      editor.getClass();
      editor.putString(key, json);
      // apply() queues the write in the background, so the entry may lag briefly behind the
      // fields.
      editor.apply();
   }

   public final JsonElement requestApp(String namespace, String path, JsonObject params) {
      // The host is built from the namespace and region, e.g. "push" with us-pr gives
      // app-push-us-pr.eufy.com. defaults 24 forces auth headers.
      return sendRequest(this, MessageBuilder2.concat("app-", namespace, "-", region, ".eufy.com"), path, params, false, 24);
   }

   public final JsonElement requestSecurity(String path, JsonObject params) {
      synchronized (this) {
         String base = Intrinsics.areEqual(region, "eu-pr")
                 ? "security-app-eu.eufylife.com"
                 : "security-app.eufylife.com";
         // Adds the current time in milliseconds as transaction to the caller's params object.
         params.addProperty("transaction", String.valueOf(((Number) clock.invoke()).longValue()));
         return sendRequest(this, base, path, params, false, 24);
      }
   }

   public final void sendVerificationCode() throws IOException {
      logger.convert("Requesting Eufy email verification code (region=" + region + ")...");
      try {
         // The request can throw IOException undeclared; this keeps the catch below legal.
         if (false) {
            throw (IOException) null;
         }
         // Code-request parameters. transaction is the current time in milliseconds.
         JsonObject params = ValueKind2.buildJsonObject(
                 new Pair("biz_type", 1004),
                 new Pair("message_type", 2),
                 new Pair("transaction", String.valueOf(((Number) clock.invoke()).longValue()))
         );
         // Goes to the push namespace with auth headers, so it needs the token kept by login.
         logger.convert("Eufy verification code reply: " + requestApp("push", "/app/sendmsg/verify_code", params));
      } catch (IOException exception) {
         logger.convert("Eufy verification code request failed: " + exception.getMessage());
         throw exception;
      }
      logger.convert("Eufy verification code request accepted, check the account email (and spam folder)");
      // codeSent and codeSentAt change only after the request succeeds. A failed request leaves
      // them as they were.
      codeSent = true;
      codeSentAt = ((Number) clock.invoke()).longValue();
      saveSession();
   }

   public final Map buildSignedHeaders(ApiCredentials key, String payload) {
      // The timestamp is in seconds and the nonce is a new random id, so every call gives a new
      // signature.
      String timestamp = String.valueOf(((Number) clock.invoke()).longValue() / 1000L);
      String nonce = ValueKind2.newRandomId();
      // x-key-ident names the exchanged key whose secret computed the HMAC over timestamp, nonce
      // and payload.
      return MapsKt.mapOf(
              new Pair("x-encryption-info", "algo_ecdh"),
              new Pair("x-replay-info", "replay"),
              new Pair("x-key-ident", key.identifier),
              new Pair("x-request-ts", timestamp),
              new Pair("x-request-once", nonce),
              new Pair("x-signature",
                      AppUtils.hmacSha256Sign(key.secret, timestamp, nonce, payload))
      );
   }

   public final JsonElement execute(String baseUrl, String path, JsonObject obj, boolean includeAuth, boolean retriedOnBadKey) {
      try {
         // Hosts ending in .eufylife.com use the security key. All others use apiKey.
         boolean security = StringsKt.endsWith(baseUrl, ".eufylife.com", false);
         ApiCredentials key = exchangeKey(security);

         String payload = obj.toString();
         // The body is encrypted with the derived secret, and the signature below covers this
         // encrypted text.
         String encryptedPayload = AppUtils.encryptAes(payload, key.secret);

         HashMap eufyCache = captchaDomains;
         String preferred = (String) eufyCache.get(baseUrl);
         if (preferred == null) {
            // With no success cached for the host, security hosts and /passport/ paths start with
            // text/plain, everything else with application/json.
            if (security || StringsKt.startsWith(path, "/passport/", false)) {
               preferred = "text/plain";
            } else {
               preferred = "application/json";
            }
         }

         EufyApiException lastApiError = null;
         String str = "application/json";
         // At most two attempts: the preferred content type, then the other one. Example: a
         // preferred text/plain gives [text/plain, application/json].
         for (String contentType : (List<String>) ArraysKt.asList(new String[]{preferred, preferred.equals("text/plain") ? str : "text/plain"})) {
            // Headers are rebuilt on each attempt, so each one gets its own timestamp and nonce.
            Map hdrs = MapsKt.plus(buildHeaders(includeAuth), buildSignedHeaders(key, encryptedPayload));
            if (hdrs.isEmpty()) {
               Map single = Collections.singletonMap("content-type", contentType);
               single.getClass();
               hdrs = single;
            } else {
               hdrs = new LinkedHashMap((Map) hdrs);
               ((Map) hdrs).put("content-type", contentType);
            }

            HttpPostResult response = HttpClient.Companion.httpPost(baseUrl, path, encryptedPayload, hdrs);
            int httpCode = response.status;
            JsonObject resp = parseResponse(response, path);
            int errorCode = (int) ValueKind2.getLongOrDefault(resp, "code", -1L);
            if (httpCode == 200 && errorCode == 0) {
               // Remembers the content type that worked, so later calls to this host try it first.
               eufyCache.put(baseUrl, contentType);
               // A reply with no data yields an empty object instead of null.
               JsonElement data = resp.get("data");
               if (data == null) {
                  data = new JsonObject();
               }

               // Non-empty string data is decrypted with the same secret and parsed. An empty
               // string is returned as the string primitive.
               if (data instanceof JsonPrimitive
                       && ((JsonPrimitive) data).isString()) {
                  String dataString = data.getAsString();
                  dataString.getClass();
                  if (dataString.length() > 0) {
                     dataString = data.getAsString();
                     dataString.getClass();
                     data = JsonParser.parseString(AppUtils.decryptAes(dataString, key.secret));
                  }
               }

               return data;
            }

            lastApiError = new EufyApiException(errorCode, httpCode, path);
            // 4404 drops the current key and retries once with retriedOnBadKey false. The retry
            // exchanges a new key, and a second 4404 does not recurse again.
            if (errorCode == 4404 && retriedOnBadKey) {
               if (security) {
                  securityKey = null;
               } else {
                  apiKey = null;
               }

               return execute(baseUrl, path, obj, includeAuth, false);
            }

            // A rejected session on an authenticated call clears the token, expiry, challenge and
            // both keys, so the next login starts fresh.
            if (includeAuth
                    && (
                    errorCode == 26084
                            || (httpCode == 401 && errorCode == 401)
            )) {
               String msgTemp = MessageBuilder2.builder("Eufy session rejected by ", path, " (HTTP ", httpCode, ", code ").append(errorCode).append("), dropping it").toString();
               logger.convert(msgTemp);
               token = "";
               expiresAt = 0L;
               pending = "";
               apiKey = null;
               securityKey = null;
               saveSession();
            }

            // The second content type is tried only when the error is not a captcha code and is
            // 4416, 10000 or an HTTP 400. Any other failure ends the loop.
            if (errorCode == 100032 || errorCode == 100033
                    || errorCode != 4416 && errorCode != 10000 && httpCode != 400) {
               break;
            }
         }

         // Thrown when the loop ends, carrying the code and status of the last attempt.
         throw lastApiError;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets the original throwable pass unchanged. Its RuntimeException return
      // type lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
