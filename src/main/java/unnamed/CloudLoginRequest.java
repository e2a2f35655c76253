/*
 * Signs in to a Xiaomi cloud account and then makes signed, encrypted API calls for camera
 * devices. A password login (login, then handleCaptcha, sendVerificationCode or
 * submitVerificationCode when a prompt is needed) or a token login ends in parseLogin. parseLogin
 * gathers cookies and the ssecurity key from the redirect chain into a session, and saveLogin
 * caches it in the static sessions map under the lowercase account key. callApi and buildSignedUrl
 * read that session, sign each request with signRequest, and for POST calls decodeResponse
 * decrypts the reply with the key that signRequest returned. Prompts are signalled by throwing
 * LoginPromptException after the state is put in pendingVerifications, and an auth failure removes
 * the cached session so a later call reports not logged in.
 */
package unnamed;

import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.LazyKt;

import kotlin.Lazy;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudLoginRequest {

   /**
    * Region codes in use; callApi maps the same non-"cn" codes to a region host and sends anything
    * else, "cn" included, to the default host.
    */
   public static final List SUPPORTED_REGIONS = ArrayUtils.asList(new String[]{"cn", "de", "us", "ru", "sg", "i2"});
   /**
    * Guards every shown read and write of sessions, because instances for the same account on
    * different threads share that static map.
    */
   public static final Object SESSION_LOCK = new Object();
   /**
    * Maps accountKey to the logged-in XiaomiSession; entries are added by saveLogin and removed by
    * decodeResponse when the server rejects the session.
    */
   public static final HashMap sessions = new HashMap<>();
   /**
    * Maps accountKey to the VerificationState that is waiting for a captcha or code from the user
    * between login calls.
    */
   public static final HashMap pendingVerifications = new HashMap<>();
   /**
    * Maps accountKey to a RetryState that holds the time until which sending verification codes is
    * blocked, set after a failed send and cleared by a successful login.
    */
   public static final HashMap retryStates = new HashMap<>();
   /**
    * One OkHttpClient is shared by all requests and built on first use.
    */
   public static final Lazy httpClient;
   public final Context context;
   public final String username;
   public final String password;
   public final String accountKey;

   static {
      httpClient = LazyKt.lazy(() -> new OkHttpClient());
   }


   public CloudLoginRequest(Context context, String username, String password) {
      this.context = context;
      this.username = username;
      this.password = password;
      // The key is the trimmed, lowercased username, so "  MyUser " and "myuser" share one session
      // and one pending verification.
      String key = StringsKt.trim((CharSequence) username).toString();
      key = key.toLowerCase(Locale.ROOT);
      this.accountKey = key;
   }

   public static String buildSmartCameraUrl(String region, String service, String path, List params) {
      String baseUrl = region.equals("cn") ? Strings.concatThree("https://", service, ".smartcamera.api.io.mi.com")
              : Strings.concatFive("https://", region, ".", service, ".smartcamera.api.io.mi.com");
      HttpUrl.Builder builder = HttpUrl.get(ServiceHost.url(baseUrl)).newBuilder();
      HttpUrl.Builder urlBuilder = builder.build().newBuilder();
      urlBuilder.addPathSegments(path);
      for (ObjectPair param : (List<ObjectPair>) params) {
         urlBuilder.addQueryParameter((String) param.first, (String) param.second);
      }
      return urlBuilder.build().toString();
   }

   /**
    * Sends an encrypted API call and returns its JSON only when the decrypted "code" is 0; key
    * must be the signed nonce from the signRequest call that built this request, since the Base64
    * body is decrypted with RC4 under that key.
    */
   public final JSONObject decodeResponse(Request request, byte[] key) throws IOException, JSONException {
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("XiaomiCloud");
      LogLevel level = LogLevel.INFO;
      Throwable trace = new Throwable();
      if (logger.isLoggable(level)) {
         String message = "[Xiaomi] Sending request '" + request.url() + "'...";
         Logger2.INSTANCE.log(level, message, null, trace);
      }
      OkHttpClient client = (OkHttpClient) httpClient.getValue();
      Response response = client.newCall(request).execute();
      int statusCode = response.code();
      String body;
      try {
         // HTTP 401 or 403 means the cached session no longer works, so it is dropped before
         // throwing and the next call finds no session.
         if (statusCode == 401 || statusCode == 403) {
            synchronized (SESSION_LOCK) {
               sessions.remove(this.accountKey);
            }
            throw new IOException("Xiaomi cloud session expired (HTTP " + statusCode + ")");
         }
         if (!response.isSuccessful()) {
            throw new IOException("Xiaomi cloud request failed (HTTP " + statusCode + ")");
         }
         body = response.body().string();
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            kotlin.io.CloseableKt.closeFinally(response, e);
         }
      }
      response.close();

      String decrypted;
      try {
         decrypted = new String(CryptoHelper.rc4Transform(key, Base64.decode(body, 0)), Charsets.UTF_8);
      } catch (IllegalArgumentException e) {
         SwitchDispatcher.throwIoException("Xiaomi cloud invalid response", e);
         return null;
      }

      JSONObject json = new JSONObject(decrypted);
      int code = json.optInt("code", -1);
      if (code == 0) {
         return json;
      } else {
         String message = json.optString("message");
         // Code 3, or a message holding "auth err" in any letter case, is treated as a rejected
         // session and also removes the cached session; any other non-zero code only logs, and
         // both return null.
         if (code != 3 && !StringsKt.contains(message, "auth err", true)) {
            ErrorLog.log(Strings.formatError(code, "Xiaomi: ", message, " (code ", ")"));
            return null;
         } else {
            synchronized (SESSION_LOCK) {
               sessions.remove(this.accountKey);
            }
            ErrorLog.log(Strings.formatError(code, "Xiaomi: ", message, " (code ", ")"));
            return null;
         }
      }
   }

   /**
    * Searches the Set-Cookie headers of the final response first and then each earlier response in
    * the redirect chain, returning the first match; for "ick=abc; Path=/" and name "ick" it
    * returns "abc", and a cookie with no '=' gives "".
    */
   public static String findCookie(Response response, String name) {
      while (response != null) {
         for (String header : (List<String>) response.headers().values("Set-Cookie")) {
            String cookiePart = StringsKt.substringBefore(header, ';', header);
            String cookieName = StringsKt.trim((CharSequence) StringsKt.substringBefore(cookiePart, '=', cookiePart)).toString();
            if (Intrinsics.areEqual(cookieName, name)) {
               return StringsKt.substringAfter(cookiePart, '=', "");
            }
         }

         response = response.priorResponse();
      }

      return null;
   }

   /**
    * Reads and closes the response, then returns the JSON after the prefix, or null after logging
    * the HTTP code when the prefix is missing; for "&&&START&&&{"code":0}" it returns {"code":0}.
    */
   public static JSONObject parseJsonResponse(Response response) throws JSONException, IOException {
      String body;
      try {
         body = response.body().string();
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            kotlin.io.CloseableKt.closeFinally(response, e);
         }
      }
      response.close();
      // Login responses carry a "&&&START&&&" prefix before the JSON payload
      if (StringsKt.startsWith(body, "&&&START&&&", false)) {
         String json = body.substring("&&&START&&&".length());
         return new JSONObject(json);
      } else {
         ErrorLog.log(ProtocolUtils.concatIntPair(response.code(), "Xiaomi unexpected login response (HTTP ", ")"));
         return null;
      }
   }

   /**
    * Returns a pair of the mutable query list and the signed nonce; callers append to the list,
    * and callApi keeps the nonce to decrypt the reply.
    */
   public static ObjectPair signRequest(String method, String path, String data, XiaomiSession session) throws NoSuchAlgorithmException {
      // Nonce: 8 random bytes followed by the current time in minutes
      byte[] nonce = new byte[12];
      CryptoHelper.RANDOM.nextBytes(nonce);
      // The minute count is written big-endian; 28000000 minutes is 0x01AB3F00, so bytes 8 to 11
      // become 0x01, 0xAB, 0x3F and 0x00.
      int minutes = (int) (System.currentTimeMillis() / 60000L);
      nonce[8] = (byte) (minutes >>> 24);
      nonce[9] = (byte) (minutes >>> 16);
      nonce[10] = (byte) (minutes >>> 8);
      nonce[11] = (byte) minutes;
      byte[] ssecurity = session.ssecurity;
      // The signed nonce is SHA-256 over ssecurity followed by the 12 nonce bytes; it is the RC4
      // key for data and hash and appears in Base64 in both hash inputs.
      MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
      sha256.update(ssecurity);
      sha256.update(nonce);
      byte[] signedNonce = sha256.digest();
      signedNonce.getClass();
      String signedNonceText = CommonUtils.encodeBase64(signedNonce);
      // The first hash covers the plain data, as METHOD&path&data=DATA&signedNonce, and is sent
      // only in encrypted form as rc4_hash__.
      String hashInput = Strings.concatFive(method, "&", path, "&data=", data);
      hashInput = Strings.concatThree(hashInput, "&", signedNonceText);
      MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
      Charset utf8 = Charsets.UTF_8;
      byte[] bytes = hashInput.getBytes(utf8);
      bytes.getClass();
      byte[] hash = sha1.digest(bytes);
      hash.getClass();
      String hashText = CommonUtils.encodeBase64(hash);
      bytes = data.getBytes(utf8);
      bytes.getClass();
      String encryptedData = CommonUtils.encodeBase64(CryptoHelper.rc4Transform(signedNonce, bytes));
      byte[] hashBytes = hashText.getBytes(utf8);
      hashBytes.getClass();
      String encryptedHash = CommonUtils.encodeBase64(CryptoHelper.rc4Transform(signedNonce, hashBytes));
      // The signature covers the encrypted data and encrypted hash, so the server can check it
      // before decrypting anything.
      String signatureInput = Strings.concatFive(method, "&", path, "&data=", encryptedData);
      signatureInput = Strings.concatFive(signatureInput, "&rc4_hash__=", encryptedHash, "&", signedNonceText);
      MessageDigest signatureDigest = MessageDigest.getInstance("SHA-1");
      byte[] signatureBytes = signatureInput.getBytes(utf8);
      signatureBytes.getClass();
      byte[] signatureHash = signatureDigest.digest(signatureBytes);
      signatureHash.getClass();
      String signature = CommonUtils.encodeBase64(signatureHash);
      List params = ArrayUtils.asMutableList((Object[]) (new ObjectPair[]{new ObjectPair("data", encryptedData), new ObjectPair("rc4_hash__", encryptedHash), new ObjectPair("signature", signature), new ObjectPair("_nonce", CommonUtils.encodeBase64(nonce))}));
      // Only GET requests also carry ssecurity, Base64-encoded, among the query parameters.
      if (method.equals("GET")) {
         params.add(new ObjectPair("ssecurity", CommonUtils.encodeBase64(ssecurity)));
      }

      return new ObjectPair(params, signedNonce);
   }

   /**
    * Posts a form with the fixed client User-Agent and the given Cookie header; a network
    * IOException is rethrown unchecked, so callers need not declare it.
    */
   public static Response postForm(String url, FormBody body, String cookie) {
      Request.Builder builder = new Request.Builder();
      builder.url(ServiceHost.url(url));
      builder.addHeader("User-Agent", "Android-7.1.1-1.0.0-ONEPLUS A3010-136-ABCDEF0123456789 APP/xiaomi.smarthome APPV/62830");
      builder.method("POST", body);
      builder.addHeader("Cookie", cookie);
      OkHttpClient client = (OkHttpClient) httpClient.getValue();
      Request request = builder.build();

      try {
         return client.newCall(request).execute();
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * The Cookie header is added only when one is given; redirects are followed by the default
    * client, so callers can walk priorResponse for cookies set along the way.
    */
   public static Response executeGet(String url, String cookie) {
      Request.Builder builder = new Request.Builder();
      builder.url(ServiceHost.url(url));
      builder.addHeader("User-Agent", "Android-7.1.1-1.0.0-ONEPLUS A3010-136-ABCDEF0123456789 APP/xiaomi.smarthome APPV/62830");
      if (cookie != null) {
         builder.addHeader("Cookie", cookie);
      }

      OkHttpClient client = (OkHttpClient) httpClient.getValue();
      Request request = builder.build();
      try {
         return client.newCall(request).execute();
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Unlike the other request helpers, the URL is used as given and no cookie is sent.
    */
   public static String fetchText(String url) throws IOException {
      Request.Builder builder = new Request.Builder();
      builder.url(url);
      builder.addHeader("User-Agent", "Android-7.1.1-1.0.0-ONEPLUS A3010-136-ABCDEF0123456789 APP/xiaomi.smarthome APPV/62830");
      Request request = builder.build();
      OkHttpClient client = (OkHttpClient) httpClient.getValue();
      Response response = client.newCall(request).execute();

      String text;
      try {
         String xiaomiStatusCodeHeader = response.headers().get("x-xiaomi-status-code");
         if (xiaomiStatusCodeHeader == null) {
            xiaomiStatusCodeHeader = null;
         }

         Double parsedStatusCode;
         double statusCode;
         // A missing or non-numeric x-xiaomi-status-code header counts as 0; a header of "404"
         // fails the call as "status 404" even when the HTTP code is 200.
         if (xiaomiStatusCodeHeader != null && (parsedStatusCode = StringsKt.toDoubleOrNull(xiaomiStatusCodeHeader)) != null) {
            statusCode = parsedStatusCode;
         } else {
            statusCode = 0.0;
         }

         if (!response.isSuccessful() || statusCode >= 400.0) {
            throw new IOException("Xiaomi cloud request failed (HTTP " + response.code() + ", status " + (int) statusCode + ")");
         }

         text = response.body().string();
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            kotlin.io.CloseableKt.closeFinally(response, e);
         }
      }

      response.close();
      return text;
   }

   /**
    * Logs in again with a stored userId and passToken and returns the session without putting it
    * in sessions; the location URL is required, and ssecurity may be null here because parseLogin
    * can still find it in the redirect chain.
    */
   public static XiaomiSession loginWithToken(String userId, String passToken) throws JSONException, IOException {
      JSONObject json = parseJsonResponse(executeGet("https://account.xiaomi.com/pass/serviceLogin?_json=true&sid=xiaomiio",
              "userId=" + userId + "; passToken=" + passToken));
      if (json == null) {
         throw new IOException("Xiaomi token login failed");
      }
      String location = CommonUtils.optNonEmptyString("location", json);
      if (location == null) {
         throw new StreamIOException(ProtocolUtils.concatIntPair(json.optInt("code"), "Xiaomi token login failed (code ", ")"));
      }
      String encodedSsecurity = CommonUtils.optNonEmptyString("ssecurity", json);
      byte[] ssecurity = encodedSsecurity != null ? Base64.decode(encodedSsecurity, 0) : null;
      String newPassToken = CommonUtils.optNonEmptyString("passToken", json);
      // A passToken in the reply replaces the one given, otherwise the old token is kept for the
      // new session.
      return parseLogin(ssecurity, location, newPassToken != null ? newPassToken : passToken);
   }

   /**
    * Fetches the captcha image and stores it as a data URI together with the ick cookie. It then
    * records the state as pending and always throws LoginPromptException with the prompt.
    */
   public final void handleCaptcha(VerificationState state, String captchaUrl) throws IOException {
      // A relative captcha path such as "/pass/getCode" is prefixed with the account host.
      String url = !StringsKt.startsWith(captchaUrl, "http", false) ? "https://account.xiaomi.com".concat(captchaUrl) : captchaUrl;
      String mimeType = null;
      Response response = executeGet(url, null);

      try {
         byte[] image = response.body().bytes();
         String contentType = response.headers().get("Content-Type");
         if (contentType == null) {
            contentType = null;
         }
         if (contentType != null) {
            String type = StringsKt.substringBefore(contentType, ';', contentType);
            if (StringsKt.startsWith(type, "image/", false)) {
               mimeType = type;
            }
            if (mimeType == null) {
               mimeType = "image/jpeg";
            }
         } else {
            mimeType = "image/jpeg";
         }
         // The ick cookie goes with the captcha, and login or sendVerificationCode sends it back
         // along with the code the user typed.
         state.ick = findCookie(response, "ick");
         state.captchaImage = "data:" + mimeType + ";base64," + Base64.encodeToString(image, 2);
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            kotlin.io.CloseableKt.closeFinally(response, e);
         }
      }

      response.close();
      pendingVerifications.put(this.accountKey, state);
      throw new LoginPromptException(verificationMessage(state));
   }

   /**
    * When parseLogin yields no session nothing changes, so the pending verification stays; on
    * success the pending and retry entries are cleared, the session is cached and userId and
    * passToken are written to the "xiaomi_accounts" preferences.
    */
   public final void saveLogin(byte[] ssecurity, String location, String passToken) {
      XiaomiSession session = parseLogin(ssecurity, location, passToken);
      if (session == null) {
         return;
      }
      pendingVerifications.remove(this.accountKey);
      retryStates.remove(this.accountKey);
      synchronized (SESSION_LOCK) {
         sessions.put(this.accountKey, session);
      }
      String userId = session.userId;
      String sessionPassToken = session.passToken;
      Context appContext = this.context.getApplicationContext();
      SharedPreferences preferences = appContext.getSharedPreferences("xiaomi_accounts", Context.MODE_PRIVATE);
      preferences.getClass();
      CommonUtils.storeAccount(preferences, this.accountKey, userId, sessionPassToken);
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("XiaomiCloud");
      Throwable trace = new Throwable();
      LogLevel level = LogLevel.INFO;
      if (logger.isLoggable(level)) {
         String message = "[Xiaomi] Logged in to Xiaomi account (userId " + userId + ")";
         Logger2.INSTANCE.log(level, message, null, trace);
      }
   }

   /**
    * Follows location and reads the cookies of every response in the redirect chain from the final
    * one backwards; an earlier response overwrites a later one's value, so for each cookie the
    * first response in redirect order that set it wins.
    */
   public static XiaomiSession parseLogin(byte[] ssecurity, String location, String passToken) {
      Response firstResponse = executeGet(location, null);
      byte[] ssecurityBytes = ssecurity;
      Response response = firstResponse;
      String currentPassToken = passToken;
      String cUserId = null;
      String userId = null;
      String serviceToken = null;

      while (response != null) {
         try {
            for (String header : (List<String>) response.headers().values("Set-Cookie")) {
               String cookiePart = StringsKt.substringBefore(header, ';', header);
               String value = StringsKt.substringAfter(cookiePart, '=', "");
               switch (StringsKt.trim((CharSequence) StringsKt.substringBefore(cookiePart, '=', cookiePart)).toString()) {
                  case "passToken":
                     currentPassToken = value;
                     continue;
                  case "userId":
                     userId = value;
                     continue;
                  case "cUserId":
                     cUserId = value;
                     continue;
                  case "serviceToken":
                     serviceToken = value;
                     continue;
                  default:
                     continue;
               }
            }

            String pragma = response.headers().get("Extension-Pragma");
            if (pragma == null) {
               pragma = null;
            }
            if (pragma != null) {
               try {
                  String encodedSsecurity = CommonUtils.optNonEmptyString("ssecurity", new JSONObject(pragma));
                  if (encodedSsecurity != null) {
                     ssecurityBytes = Base64.decode(encodedSsecurity, 0);
                  }
               } catch (Exception ignored) {}
            }

            response = response.priorResponse();
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               kotlin.io.CloseableKt.closeFinally(firstResponse, e);
            }
         }
      }
      firstResponse.close();

      // A session needs non-empty serviceToken, userId and passToken and some ssecurity; cUserId
      // is optional and becomes empty in the cookie.
      if (serviceToken != null && serviceToken.length() != 0 && userId != null && userId.length() != 0
              && ssecurityBytes != null && currentPassToken != null && currentPassToken.length() != 0) {
         String cUserIdValue = cUserId == null ? "" : cUserId;
         return new XiaomiSession(userId, currentPassToken, ssecurityBytes, serviceToken,
                 "userId=" + userId + "; cUserId=" + cUserIdValue + "; serviceToken=" + serviceToken);
      }
      ErrorLog.log("Xiaomi login failed. No service token received.");
      return null;
   }

   /**
    * Adds one to the whole minutes; 900000 ms gives 15 + 1, so the text ends ". Retrying in 16
    * min".
    */
   public static String retryMessage(long delayMillis, String message) {
      long minutes = delayMillis / 60000L + 1L;
      return (new StringBuilder(message)).append(". Retrying in ").append(minutes).append(" min").toString();
   }

   /**
    * A captcha takes priority over the flag; flag "4" means SMS, and every other flag reads as
    * email.
    */
   public static String verificationMessage(VerificationState state) {
      String message;
      if (state.captchaImage != null) {
         message = "Enter Xiaomi captcha";
      } else if (Intrinsics.areEqual(state.flag, "4")) {
         message = "Enter Xiaomi verification code sent by SMS";
      } else {
         message = "Enter Xiaomi verification code sent by email";
      }

      return message;
   }

   /**
    * Gives the method name used inside the verify and send URLs; flag "4" maps to Phone and "8" to
    * Email, and any other flag is logged and yields null.
    */
   public static String verificationMethod(VerificationState state) {
      String method;
      if (Intrinsics.areEqual(state.flag, "4")) {
         method = "Phone";
      } else if (Intrinsics.areEqual(state.flag, "8")) {
         method = "Email";
      } else {
         ErrorLog.log("Xiaomi unsupported verification method " + state.flag);
         method = null;
      }

      return method;
   }

   /**
    * Returns one CloudCameraInfo per entry of the "list" array, or an empty list when it is
    * absent; missing string fields read as "", isOnline defaults to true and each entry is tagged
    * with the queried region.
    */
   public final List listDevices(String region) {
      try {
         String result = callApi(region, "/v2/home/device_list_page", "{}");
         JSONArray array = new JSONObject(result).optJSONArray("list");
         if (array == null) {
            return kotlin.collections.CollectionsKt.emptyList();
         }
         ArrayList devices = new ArrayList<>();
         int length = array.length();
         for (int index = 0; index < length; index++) {
            JSONObject device = array.getJSONObject(index);
            devices.add(new CloudCameraInfo(Objects.requireNonNull(device.optString("did")),
                    Objects.requireNonNull(device.optString("name")),
                    Objects.requireNonNull(device.optString("model")),
                    Objects.requireNonNull(device.optString("mac")),
                    Objects.requireNonNull(device.optString("localip")),
                    device.optBoolean("isOnline", true), region));
         }
         return devices;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Sends the app public key as hex with the device id and returns the vendor id, device public
    * key and sign; a reply with no "vendor" object fails with JSONException.
    */
   public final VendorInfo getVendor(byte[] publicKey, String region, String did) throws IOException, NoSuchAlgorithmException, JSONException {
      String body = new JSONObject().put("app_pubkey", CryptoHelper.encodeHex(publicKey)).put("did", did).put("support_vendors", "TUTK_CS2_MTP")
              .toString();
      String result = callApi(region, "/v2/device/miss_get_vendor", body);
      JSONObject json = new JSONObject(result);
      JSONObject vendor = json.getJSONObject("vendor");
      int vendorId = vendor.optInt("vendor");
      JSONObject vendorParams = vendor.optJSONObject("vendor_params");
      if (vendorParams != null) {
         vendorParams.optString("p2p_id");
      }
      String devicePublicKey = json.getString("public_key");
      String sign = json.getString("sign");
      return new VendorInfo(vendorId, devicePublicKey, sign);
   }

   /**
    * Asks for one property in a body like {"params":[{"did":"d","siid":2,"piid":1}]}; callApi
    * returns the result array as text, and the value is returned only when the first entry has
    * code 0 and a non-null value, otherwise null.
    */
   public final Object getProperty(String region, int siid, int piid, String did) {
      try {
         JSONObject property = new JSONObject().put("did", did).put("siid", siid).put("piid", piid);
         String body = new JSONObject().put("params", new JSONArray().put(property)).toString();
         String result = callApi(region, "/miotspec/prop/get", body);
         JSONObject entry = new JSONArray(result).optJSONObject(0);
         if (entry != null && entry.optInt("code", -1) == 0 && !entry.isNull("value")) {
            return entry.opt("value");
         }
         return null;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Builds a GET URL that carries all its signature parameters plus the service token as a query
    * parameter; the signed nonce is not needed here and is dropped, and with no cached session
    * this logs and returns null.
    */
   public final String buildSignedUrl(String region, String service, String path, String data) throws NoSuchAlgorithmException {
      XiaomiSession session;
      synchronized (SESSION_LOCK) {
         session = (XiaomiSession) sessions.get(this.accountKey);
      }
      if (session != null) {
         List params = (List) signRequest("GET", path, data, session).first;
         params.add(new ObjectPair("yetAnotherServiceToken", session.serviceToken));
         return buildSmartCameraUrl(region, service, path, params);
      }
      ErrorLog.log("Not logged in to Xiaomi cloud");
      return null;
   }

   /**
    * Runs the password login. If no extra step is needed it stores the session. A captcha or
    * two-step verification ends in LoginPromptException carrying the prompt text, and the caller
    * retries with the entered captcha code or submits the verification code.
    */
   public final void login(VerificationState state, String captchaCode) {
      try {
         byte[] noSsecurity = null;
         JSONObject loginInfo = parseJsonResponse(executeGet("https://account.xiaomi.com/pass/serviceLogin?_json=true&sid=xiaomiio", null));
         if (loginInfo == null) {
            throw new IOException("Xiaomi login failed");
         }
         FormBody.Builder form = new FormBody.Builder();
         form.add("_json", "true");
         MessageDigest md5 = MessageDigest.getInstance("MD5");
         Charset utf8 = Charsets.UTF_8;
         byte[] passwordBytes = this.password.getBytes(utf8);
         byte[] passwordHash = md5.digest(passwordBytes);
         // The password is sent as uppercase hex MD5; "abc" becomes
         // 900150983CD24FB0D6963F7D28E17F72.
         String hash = CryptoHelper.encodeHex(passwordHash).toUpperCase(Locale.ROOT);
         form.add("hash", hash);
         form.add("sid", loginInfo.optString("sid", "xiaomiio"));
         form.add("callback", loginInfo.optString("callback"));
         form.add("_sign", loginInfo.optString("_sign"));
         form.add("qs", loginInfo.optString("qs"));
         form.add("user", this.username);
         SharedPreferences preferences = this.context.getApplicationContext()
                 .getSharedPreferences("xiaomi_accounts", Context.MODE_PRIVATE);
         String deviceId = preferences.getString("deviceId", null);
         // A random 16-character id from the 62-letter alphabet is made once and stored, so later
         // logins present the same deviceId cookie.
         if (deviceId == null) {
            Random random = new SecureRandom();
            char[] chars = new char[16];
            for (int index = 0; index < 16; index++) {
               chars[index] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62));
            }
            deviceId = new String(chars);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("deviceId", deviceId);
            editor.apply();
         }
         String cookie = "deviceId=".concat(deviceId);
         // A retry after a captcha sends the typed code and the ick cookie saved by handleCaptcha,
         // so the server can match the code to the image it served.
         if (captchaCode != null && captchaCode.length() != 0) {
            form.add("captCode", captchaCode);
            String ick = state.ick;
            cookie = Strings.concatThree(cookie, "; ick=", ick == null ? "" : ick);
         }
         Response response = postForm("https://account.xiaomi.com/pass/serviceLoginAuth2", form.build(), cookie);
         JSONObject result;
         try {
            result = parseJsonResponse(response);
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               kotlin.io.CloseableKt.closeFinally(response, e);
            }
         }
         response.close();
         if (result == null) {
            throw new IOException("Xiaomi login failed");
         }
         String captchaUrl = CommonUtils.optNonEmptyString("captchaUrl", result);
         if (captchaUrl != null) {
            // handleCaptcha always ends by throwing LoginPromptException, so control does not continue
            // past here.
            handleCaptcha(state, captchaUrl);
            throw null;
         }
         String notificationUrl = CommonUtils.optNonEmptyString("notificationUrl", result);
         // With no notification URL the reply is final: a location means success and saveLogin
         // follows it, codes 70002 and 70016 are reported as wrong credentials, and any other code
         // is logged and returns with no session.
         if (notificationUrl == null) {
            String location = CommonUtils.optNonEmptyString("location", result);
            if (location == null) {
               int code = result.optInt("code");
               if (code == 70002 || code == 70016) {
                  throw new UnauthorizedException("Wrong Xiaomi username or password");
               }
               ErrorLog.log(Strings.formatError(code, "Xiaomi login failed: ", result.optString("desc"), " (code ", ")"));
               return;
            }
            String encodedSsecurity = CommonUtils.optNonEmptyString("ssecurity", result);
            saveLogin(encodedSsecurity != null ? Base64.decode(encodedSsecurity, 0) : noSsecurity, location, CommonUtils.optNonEmptyString("passToken", result));
            return;
         }
         // Two-step verification: look up the available identity methods
         Response identityResponse = executeGet(StringsKt.replace(notificationUrl, "/fe/service/identity/authStart", "/identity/list", false), null);
         try {
            JSONObject identity = parseJsonResponse(identityResponse);
            if (identity == null) {
               throw new IOException("Xiaomi login failed");
            }
            state.flag = String.valueOf(identity.optInt("flag"));
            state.identitySession = findCookie(identityResponse, "identity_session");
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               kotlin.io.CloseableKt.closeFinally(identityResponse, e);
            }
         }
         identityResponse.close();
         // sendVerificationCode throws on every path, either a prompt, a captcha, or a blocking
         // IOException, so the next line is never reached.
         sendVerificationCode(state, null);
         throw null;
      } catch (Throwable e) {
         // Checked exceptions, LoginPromptException included, leave through sneakyThrow, so this
         // method declares none.
         throw sneakyThrow(e);
      }
   }

   /**
    * Sends the code the user typed, URL-encoded as the ticket; for flag "4" and code "123456" the
    * URL is …/identity/auth/verifyPhone?_flag=4&ticket=123456&trust=false&_json=true, posted with
    * an empty form.
    */
   public final void submitVerificationCode(VerificationState state, String code) throws JSONException, IOException {
      String method = verificationMethod(state);
      String flag = state.flag;
      String ticket = URLEncoder.encode(code, "UTF-8");
      String url = Strings.concatThree(Strings.concatFive("https://account.xiaomi.com/identity/auth/verify", method, "?_flag=", flag, "&ticket="), ticket,
              "&trust=false&_json=true");
      ArrayList names = new ArrayList<>();
      ArrayList values = new ArrayList<>();
      FormBody body = new FormBody(names, values);
      String identitySession = state.identitySession;
      Response response = postForm(url, body, "identity_session=".concat(identitySession == null ? "" : identitySession));
      JSONObject result;
      try {
         result = parseJsonResponse(response);
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            kotlin.io.CloseableKt.closeFinally(response, e);
         }
      }
      response.close();
      if (result == null) {
         throw new IOException("Xiaomi login failed");
      }
      String location = CommonUtils.optNonEmptyString("location", result);
      if (location == null) {
         // A wrong code leaves the state in pendingVerifications, so the user can submit again
         // without a new code being sent.
         throw new LoginPromptException("Wrong Xiaomi verification code. Try again.");
      }
      // This reply carries neither ssecurity nor passToken, so parseLogin must find both in the
      // redirect chain's cookies and headers.
      saveLogin(null, location, null);
   }

   /**
    * Signs data for POST, posts it to the region's API host and returns the decoded "result" as
    * JSON text, or "{}" when there is none; with no cached session it logs and returns null.
    */
   public final String callApi(String region, String path, String data) throws IOException, NoSuchAlgorithmException, JSONException {
      XiaomiSession session;
      synchronized (SESSION_LOCK) {
         session = (XiaomiSession) sessions.get(this.accountKey);
      }
      if (session != null) {
         ObjectPair signed = signRequest("POST", path, data, session);
         Iterable params = (List) signed.first;
         byte[] key = (byte[]) signed.second;
         FormBody.Builder form = new FormBody.Builder();
         for (ObjectPair param : (Iterable<ObjectPair>) params) {
            String name = (String) param.first;
            String value = (String) param.second;
            form.add(name, value);
         }
         FormBody body = form.build();
         Request.Builder builder = new Request.Builder();
         String baseUrl;
         // Only these five regions get their own host; "cn" and any other code use api.io.mi.com.
         switch (region) {
            case "de":
            case "i2":
            case "ru":
            case "sg":
            case "us":
               baseUrl = Strings.concatThree("https://", region, ".api.io.mi.com/app");
               break;
            default:
               baseUrl = "https://api.io.mi.com/app";
               break;
         }
         builder.url(ServiceHost.url(baseUrl.concat(path)));
         builder.addHeader("Cookie", session.cookie);
         builder.addHeader("User-Agent", "Android-7.1.1-1.0.0-ONEPLUS A3010-136-ABCDEF0123456789 APP/xiaomi.smarthome APPV/62830");
         builder.addHeader("x-xiaomi-protocal-flag-cli", "PROTOCAL-HTTP2");
         builder.addHeader("MIOT-ENCRYPT-ALGORITHM", "ENCRYPT-RC4");
         builder.method("POST", body);
         // The signed nonce from signRequest is the key that decrypts this reply.
         JSONObject decoded = decodeResponse(builder.build(), key);
         if (decoded == null) {
            throw new IOException("Xiaomi cloud request failed");
         }
         Object result = decoded.opt("result");
         if (result != null) {
            String text = result.toString();
            if (text != null) {
               return text;
            }
         }
         return "{}";
      }
      ErrorLog.log("Not logged in to Xiaomi cloud");
      return null;
   }

   /**
    * Requests a verification code by the method in state.flag. On success it records the state as
    * pending and throws LoginPromptException asking for the code. On failure it blocks retries for
    * this account and throws IOException.
    */
   public final void sendVerificationCode(VerificationState state, String captchaCode) {
      try {
         String method = verificationMethod(state);
         String identitySession = state.identitySession;
         String cookie = "identity_session=".concat(identitySession == null ? "" : identitySession);
         // The verify page is fetched first with the identity_session cookie; its JSON is not
         // used, but parseJsonResponse reads and closes the response.
         parseJsonResponse(executeGet(Strings.concatFive("https://account.xiaomi.com/identity/auth/verify", method, "?_flag=", state.flag, "&_json=true"), cookie));
         if (captchaCode != null && captchaCode.length() != 0) {
            String ick = state.ick;
            cookie = Strings.concatThree(cookie, "; ick=", ick == null ? "" : ick);
         }
         FormBody.Builder form = new FormBody.Builder();
         form.add("_json", "true");
         // An empty icode is sent when there is no captcha code.
         form.add("icode", captchaCode == null ? "" : captchaCode);
         form.add("retry", "0");
         FormBody body = form.build();
         Response response = postForm("https://account.xiaomi.com/identity/auth/send" + method + "Ticket", body, cookie);
         JSONObject result;
         try {
            result = parseJsonResponse(response);
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               kotlin.io.CloseableKt.closeFinally(response, e);
            }
         }
         response.close();
         if (result == null) {
            throw new IOException("Xiaomi login failed");
         }
         String captchaUrl = CommonUtils.optNonEmptyString("captchaUrl", result);
         // A captcha demanded here goes through handleCaptcha, which throws, and the caller then
         // calls again with the captcha code.
         if (captchaUrl != null) {
            handleCaptcha(state, captchaUrl);
            throw null;
         }
         int code = result.optInt("code");
         if (code == 0) {
            // codeSent marks the state so the next input is treated as the code itself and not a
            // captcha.
            state.codeSent = true;
            pendingVerifications.put(this.accountKey, state);
            throw new LoginPromptException(verificationMessage(state));
         }
         String message = Strings.formatError(code, "Xiaomi failed to send verification code: ", result.optString("desc"), " (code ",
                 ")");
         // The pending state is dropped, so a new login has to start over once the block has
         // passed.
         pendingVerifications.remove(this.accountKey);
         // Block further attempts for 15 minutes
         RetryState retry = new RetryState(System.currentTimeMillis() + 900000L, message);
         retryStates.put(this.accountKey, retry);
         throw new IOException(retryMessage(900000L, message));
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Throws any Throwable without declaring it: T is inferred as an unchecked type at each call
    * site, and the RuntimeException return type lets callers write throw sneakyThrow(e) so the
    * statement ends that path.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
