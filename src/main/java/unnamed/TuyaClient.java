/*
 * Sends signed, encrypted requests to a Tuya-style cloud gateway and returns the decoded "result"
 * of each reply. sendRequest encrypts the JSON body with AES-GCM under a key derived for that one
 * request, signs a chosen subset of the form parameters with HMAC-SHA256, then decrypts, gunzips
 * where needed and merges an encrypted result back into the response JSON. login makes two such
 * calls without a session and returns a LoginSession. The sid and ecode in that session then feed
 * the signature and key derivation of fetchDevices and fetchRtcConfig. cancelled and activeCall
 * are shared with cancel and close on other threads, and cancelled is never cleared here, so after
 * either one every sendRequest stops at its opening check.
 */
package unnamed;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import okhttp3.OkHttpClient;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.ResponseBody;
import okhttp3.FormBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TuyaClient {
  /**
   * Put in place of every "{region}" in config.urlTemplate to build each request URL.
   */
  public final String region;
  /**
   * Sent as the "deviceId" parameter on every request, and so part of every signature.
   */
  public final String deviceId;
  public final TuyaConfig config;
  public final OkHttpClient httpClient;
  /**
   * Set just before the blocking execute and cleared in finally, so cancel on another thread can
   * abort the call in flight; volatile so that thread sees the write.
   */
  public volatile Call activeCall;
  /**
   * Checked before a request is built and again after its Call exists, which covers a cancel
   * arriving between those two points.
   */
  public volatile boolean cancelled;

  // Only these parameters take part in the request signature
  public static final Set SIGNABLE_KEYS = ArrayUtils.toSet(new String[]{"a", "v", "lat", "lon", "lang", "deviceId", "appVersion", "ttid", "isH5", "h5Token", "os", "clientId", "postData", "time", "requestId", "et", "n4h5", "sid", "chKey", "sp"});

  public TuyaClient(String region, String deviceId, TuyaConfig tuyaConfig) {
    // getClass serves as a null check and throws NullPointerException on null; region gets no such
    // check here.
    deviceId.getClass();
    tuyaConfig.getClass();
    this.region = region;
    this.deviceId = deviceId;
    this.config = tuyaConfig;
    OkHttpClient.Builder policyBuilder = new OkHttpClient.Builder();
    TimeUnit timeUnit = TimeUnit.SECONDS;
    timeUnit.getClass();
    // callTimeout bounds the whole call, from connect through reading the body, so a stalled
    // gateway fails with an IOException after 20 seconds.
    policyBuilder.callTimeout(20L, timeUnit);
    this.httpClient = policyBuilder.build();
  }

  /**
   * Bit 8 of flags drops the session, so no sid or ecode is used. login passes 24, which has bit 8
   * set. The fetch calls pass 16, which keeps the session. No other bit is read here, and extra is
   * always the empty map.
   */
  public static Object sendRequestWithDefaults(TuyaClient client, String api, String version, JSONObject json, LoginSession session, int flags) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    // Worked values: 24 & 8 = 8, so the session is dropped; 16 & 8 = 0, so it is kept.
    if ((flags & 8) != 0) {
      session = null;
    }
    return client.sendRequest(api, version, json, session, MapsKt.emptyMap());
  }

  /**
   * Returns whatever "result" holds in the merged response (object, array or primitive), and
   * callers cast it. Throws IOException on an HTTP error, empty body, short envelope or missing
   * result, and GatewayException when errorCode is set or success is false; failures reaching the
   * outer catch are logged at WARN and rethrown.
   */
  public final Object sendRequest(String apiName, String apiVersion, JSONObject params, LoginSession loginSession, Map extra) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    if (this.cancelled) {
      CancelSignals.raise("Tuya request cancelled");
      return null;
    }
    Logger2 requestLogger = Logger2.INSTANCE;
    requestLogger.setTag("ProtocolTuya");
    requestLogger.logLazy(new WifiStatus(apiName, apiVersion, this, loginSession, (byte) 14));
    // The request id is sent as a parameter and also keys the AES key digest, so each request gets
    // a distinct key.
    String requestId = UUID.randomUUID().toString();
    String ecode = loginSession != null ? loginSession.ecode : null;
    // With ecode "abc" the seed becomes keySeed + "_abc"; without a session, as in both login
    // calls, keySeed is used alone.
    String keySuffix = ecode != null ? "_".concat(ecode) : "";
    // Per-request AES key: first 16 chars of a digest over the request id and the key seed
    String aesKey = StringsKt.take(CryptoUtils.hmacSha256Hex(requestId, this.config.keySeed.concat(keySuffix)), 16);
    // A fresh random 12-byte nonce per request; the reply carries its own nonce in its envelope.
    byte[] iv = CryptoUtils.randomBytes(12);
    byte[] plainBody = params.toString().getBytes(Charsets.UTF_8);

    // postData is the IV followed by the encrypted JSON body
    String base64 = Base64.getEncoder().encodeToString(ArrayUtils.concat(iv, CryptoUtils.aesGcmCipher(aesKey, plainBody, iv, true)));
    Pair api = new Pair("a", apiName);
    Pair version = new Pair("v", apiVersion);
    Pair clientId = new Pair("clientId", this.config.clientId);
    // Whole seconds, e.g. 12345678 ms gives "12345".
    Pair time = new Pair("time", String.valueOf(System.currentTimeMillis() / 1000));
    Pair requestIdPair = new Pair("requestId", requestId);
    Pair lang = new Pair("lang", this.config.lang);
    Pair deviceIdPair = new Pair("deviceId", this.deviceId);
    Pair appVersion = new Pair("appVersion", this.config.appVersion);
    Pair ttid = new Pair("ttid", this.config.ttid);
    Pair os = new Pair("os", "Android");
    // sdkVersion is not in SIGNABLE_KEYS, so it is sent but not signed.
    Pair sdk = new Pair("sdkVersion", this.config.sdkVersion);
    Pair chKey = new Pair("chKey", this.config.chKey);
    Pair et = new Pair("et", "3");
    Pair postData = new Pair("postData", base64);
    // A TreeMap sends the form in key order. Later puts overwrite earlier ones: extraParams can
    // replace base parameters, sid comes next, and extra overrides all of them before the
    // signature is made, so every override is also signed.
    Map kept = new TreeMap();
    MapsKt.putAll(kept, new Pair[]{api, version, clientId, time, requestIdPair, lang, deviceIdPair, appVersion, ttid, os, sdk, chKey, et, postData});
    kept.putAll(this.config.extraParams);
    if (loginSession != null) {
      // Left out entirely when there is no session.
      kept.put("sid", loginSession.sid);
    }
    // fetchDevices passes gid here, so it travels in clear as well as inside the encrypted body.
    kept.putAll(extra);

    // Keys missing from SIGNABLE_KEYS, such as sdkVersion, gid or any extraParams key not listed,
    // are sent but not signed.
    Map signKeys = new LinkedHashMap();
    for (Map.Entry entry : (Set<Map.Entry>) kept.entrySet()) {
      String key = (String) entry.getKey();
      if (SIGNABLE_KEYS.contains(key)) {
        signKeys.put(entry.getKey(), entry.getValue());
      }
    }
    Map signKeysCopy = new LinkedHashMap(signKeys);

    String pdVal = (String) kept.get("postData");
    if (pdVal != null) {
      String pdHash = CryptoUtils.digestHex(pdVal);
      // The signed postData is its md5 hex with the 8-char blocks reordered
      String appendedHash = MessageTypes.concatFour(pdHash.substring(8, 16), StringsKt.take(pdHash, 8), pdHash.substring(24), pdHash.substring(16, 24));
      // Only the signing map gets the reordered hash; kept still holds the real base64 postData,
      // which the form sends.
      signKeysCopy.put("postData", appendedHash);
    }
    // Re-sorted by key, so the signed string follows key order whatever the insertion order.
    Map sortedMap = new TreeMap(signKeysCopy);
    Map filteredMap = new LinkedHashMap();
    for (Map.Entry entry : (Set<Map.Entry>) sortedMap.entrySet()) {
      String value = (String) entry.getValue();
      value.getClass();
      // Empty values are left out of the signature but still sent in the form; a null value throws
      // at getClass.
      if (value.length() > 0) {
        filteredMap.put(entry.getKey(), entry.getValue());
      }
    }
    // Entries are joined with "||" in key order, each rendered by the CrashContext transform.
    String signString = CollectionUtils.joinToString(filteredMap.entrySet(), "||", null, null, new CrashContext((byte) 11), 30);
    byte[] signBytes = signString.getBytes(Charsets.UTF_8);
    // sign is added to kept after signing, so it never signs itself.
    String sign = CryptoUtils.toHex(CryptoUtils.hmac("HmacSHA256", this.config.signingKey, signBytes));
    kept.put("sign", sign);
    FormBody.Builder form = new FormBody.Builder();
    for (Map.Entry entry : (Set<Map.Entry>) kept.entrySet()) {
      String key = (String) entry.getKey();
      String value = (String) entry.getValue();
      // A null key or value, for example a null sid in the session, throws NullPointerException
      // here.
      key.getClass();
      value.getClass();
      form.add(key, value);
    }
    FormBody body = form.build();
    OkHttpClient httpClient = this.httpClient;
    Request.Builder multiRoleHolder = new Request.Builder();
    String urlTemplate = this.config.urlTemplate;
    String region = this.region;
    urlTemplate.getClass();
    // Literal, case-sensitive replace: template "{region}.gw" with region "eu" gives "eu.gw".
    String url = StringsKt.replace(urlTemplate, "{region}", region, false);
    multiRoleHolder.url(url);
    multiRoleHolder.addHeader("User-Agent", "TY/".concat(this.config.appVersion));
    multiRoleHolder.method("POST", body);
    Request request = multiRoleHolder.build();
    Call call = httpClient.newCall(request);
    // Stored before execute so that a cancel during the blocking call can abort it.
    this.activeCall = call;
    // If cancel ran after the first check, the Call is cancelled at once and execute then fails
    // with an IOException.
    if (this.cancelled) {
      call.cancel();
    }
    try {
      Response response = call.execute();
      Object result;
      try {
        // Any non-2xx status ends the request with an IOException that carries the status code.
        if (!response.isSuccessful()) {
          Logger2 logger = Logger2.INSTANCE;
          logger.setTag("ProtocolTuya");
          Throwable trace = new Throwable();
          if (logger.isLoggable(LogLevel.WARN)) {
            Logger2.INSTANCE.log(LogLevel.WARN, "[Tuya] Gateway request failed: api=" + apiName + " HTTP " + response.code(), null, trace);
          }
          throw new IOException("Tuya HTTP " + response.code());
        }
        ApiResponse apiResponse = new ApiResponse();
        ResponseBody responseBody = response.body();
        String responseText;
        // string() reads the whole body, so the connection is drained before the JSON is parsed.
        if (responseBody == null || (responseText = responseBody.string()) == null) {
          throw new IOException("Empty Tuya response");
        }
        JSONObject json = new JSONObject(responseText);
        // The parsed reply is kept in apiResponse so decrypted fields can be merged into it and
        // the error report can read it.
        apiResponse.value = json;
        Object resultObj = json.opt("result");
        // Only a non-empty string result counts as encrypted; an object, array or empty-string
        // result passes through unchanged.
        if (resultObj instanceof String && ((String) resultObj).length() > 0) {
          byte[] encrypted = Base64.getDecoder().decode((String) resultObj);
          int eLength = encrypted.length;
          // Envelope: 12-byte nonce, then ciphertext with its 16-byte tag
          if (eLength < 28) {
            throw new IOException("Invalid Tuya gateway envelope");
          }
          // Decrypted with this request's own key, so a reply can be opened only by the request
          // that produced it.
          byte[] decrypted = CryptoUtils.aesGcmCipher(aesKey, ArrayUtils.copyRange(12, eLength, encrypted), Arrays.copyOf(encrypted, 12), false);
          // Gzip magic bytes
          if (decrypted.length >= 2 && (decrypted[0] & 255) == 31 && (decrypted[1] & 255) == 139) {
            ByteArrayInputStream bais = new ByteArrayInputStream(decrypted);
            GZIPInputStream gzipInputStream = new GZIPInputStream(bais);
            byte[] unzipped;
            try {
              unzipped = kotlin.io.ByteStreamsKt.readBytes(gzipInputStream);
            } catch (Throwable readError) {
              // Closes the gzip stream with the read error attached, then rethrows it; on success
              // it is closed just below.
              kotlin.io.CloseableKt.closeFinally(gzipInputStream, readError);
              throw readError;
            }
            gzipInputStream.close();
            decrypted = unzipped;
          }
          JSONObject decJson = new JSONObject(new String(decrypted, Charsets.UTF_8));
          // Each decrypted top-level key overwrites the outer key of the same name, including the
          // encrypted "result" string itself.
          Iterator it = decJson.keys();
          it.getClass();
          while (it.hasNext()) {
            String key2 = (String) it.next();
            ((JSONObject) apiResponse.value).put(key2, decJson.get(key2));
          }
        }
        // optString returns "" when errorCode is missing, and success defaults to true, so a reply
        // with neither field counts as success.
        String errorCode = ((JSONObject) apiResponse.value).optString("errorCode");
        errorCode.getClass();
        if (errorCode.length() <= 0 && ((JSONObject) apiResponse.value).optBoolean("success", true)) {
          Object found = ((JSONObject) apiResponse.value).opt("result");
          // JSON null counts as no result.
          if (found != null && found.equals(JSONObject.NULL)) {
            found = null;
          }
          if (found == null) {
            throw new IOException("Empty Tuya result");
          }
          Logger2 logger2 = Logger2.INSTANCE;
          logger2.setTag("ProtocolTuya");
          Throwable trace = new Throwable();
          if (logger2.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Tuya] Gateway request succeeded: api=" + apiName + " resultType=" + found.getClass().getSimpleName(), null, trace);
          }
          result = found;
        } else {
          // "UNKNOWN" covers a reply with success false but no errorCode.
          String optErrorCode = ((JSONObject) apiResponse.value).optString("errorCode", "UNKNOWN");
          Logger2 errorLogger = Logger2.INSTANCE;
          errorLogger.setTag("ProtocolTuya");
          errorLogger.error(new ApiErrorReport(apiName, optErrorCode, apiResponse));
          throw new GatewayException(Objects.requireNonNull(optErrorCode));
        }
      } catch (Throwable error) {
        // Closes the response with the error attached as suppressed and rethrows; the success path
        // closes it just below.
        kotlin.io.CloseableKt.closeFinally(response, error);
        throw error;
      }
      response.close();
      return result;
    }
    catch (Exception error) {
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("ProtocolTuya");
      Throwable trace = new Throwable();
      if (logger.isLoggable(LogLevel.WARN)) {
        logger.log(LogLevel.WARN, "[Tuya] Gateway request error: api=" + apiName + " " + error.getClass().getSimpleName() + ": " + error.getMessage(), null, trace);
      }
      throw error;
    } finally {
      // Cleared whether the call succeeded or failed, so a later cancel does not touch a finished
      // Call.
      this.activeCall = null;
    }
  }

  /** Ends the client (CloudTuyaProvider.getEvents): a running call is cancelled and the HTTP client's threads and connections let go. */
  public final void close() {
    // cancel runs first, so a blocked execute is aborted before the executor is shut down and idle
    // pooled connections are evicted.
    cancel();
    this.httpClient.dispatcher().executorService().shutdown();
    this.httpClient.connectionPool().evictAll();
  }

  public final void cancel() {
    // The flag is set before anything else, so a request between its two checks still sees it.
    this.cancelled = true;
    Call call = this.activeCall;
    if (call != null) {
      call.cancel();
    }
    // Also cancels any calls the dispatcher is tracking besides activeCall.
    this.httpClient.dispatcher().cancelAll();
  }

  public final JSONObject fetchRtcConfig(LoginSession session, String devId) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    // Flags 16 keep the session; any result type other than JSONObject throws ClassCastException.
    return (JSONObject) sendRequestWithDefaults(this, "m.ipc.v4.rtc.config.get", "1.0", ByteIo.jsonOf(new Pair("devId", devId)), session, 16);
  }

  /**
   * Lists locations, then asks each location with a gid for its devices. Devices are keyed by
   * devId, so a device listed under several locations appears once, in first-seen order, holding
   * the last entry seen.
   */
  public final List fetchDevices(LoginSession session) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    Object locations = sendRequestWithDefaults(this, "tuya.m.location.list", "2.1", new JSONObject(), session, 16);
    JSONArray locArray = (JSONArray) locations;
    Map devices = new LinkedHashMap();
    for (int i = 0; i < locArray.length(); i++) {
      JSONObject loc = locArray.getJSONObject(i);
      Object gid = loc.opt("gid");
      if (gid != null) {
        String apiName = this.config.deviceListApi;
        String apiVersion = this.config.deviceListVersion;
        JSONObject params = ByteIo.jsonOf(new Pair("gid", gid.toString()));
        // sendRequest is called directly, so the session is always kept; gid goes in the extra map
        // too, but it is not signed.
        Map m = Collections.singletonMap("gid", gid.toString());
        m.getClass();
        JSONArray devList = (JSONArray) sendRequest(apiName, apiVersion, params, session, m);
        for (int j = 0; j < devList.length(); j++) {
          JSONObject dev = devList.getJSONObject(j);
          String devId = dev.optString("devId");
          String localKey = dev.optString("localKey");
          devId.getClass();
          // Devices with an empty devId or localKey are skipped.
          if (devId.length() > 0) {
            localKey.getClass();
            if (localKey.length() > 0) {
              // The name falls back to devId.
              String name = dev.optString("name", devId);
              name.getClass();
              // The listed fields, each rendered through the DiscoverCallback transform, are
              // joined by spaces.
              String runtimeFields = CollectionUtils.joinToString(ArrayUtils.asList(new String[]{"isOnline", "online", "cloudOnline", "lowPowerConnect", "productId", "uiName", "skills"}), " ", null, null, new DiscoverCallback(dev, (byte) 19), 30);
              StringBuilder runtimeText = new StringBuilder(runtimeFields);
              JSONObject comm = dev.optJSONObject("communication");
              String communicationSuffix;
              if (comm == null) {
                // With no communication object, the text ends in " communication=unknown".
                communicationSuffix = " communication=unknown";
              }
              else {
                String node = comm.optString("communicationNode");
                Object topicAttr = comm.opt("mqttTopicAttr");
                Object modes = comm.opt("communicationModes");
                communicationSuffix = " communicationNode=" + node + " mqttTopicAttr=" + topicAttr + " modes=" + modes;
              }
              runtimeText.append(communicationSuffix);
              JSONObject commObj = dev.optJSONObject("communication");
              JSONArray modes;
              if (commObj != null) {
                modes = commObj.optJSONArray("communicationModes");
              }
              else {
                modes = null;
              }
              int end = 0;
              if (modes != null) {
                end = modes.length();
              }
              kotlin.ranges.IntRange range = kotlin.ranges.RangesKt.until(0, end);
              List modesList = new ArrayList();
              Iterator it = range.iterator();
              while (((kotlin.collections.IntIterator) it).hasNext()) {
                int index = ((kotlin.collections.IntIterator) it).nextInt();
                JSONObject obj = null;
                if (modes != null) {
                  obj = modes.optJSONObject(index);
                }
                // Entries in communicationModes that are not JSON objects are skipped.
                if (obj != null) {
                  modesList.add(obj);
                }
              }
              int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(modesList, 10));
              // Capacity never drops below 16.
              if (capacity < 16) {
                capacity = 16;
              }
              Map pvMap = new LinkedHashMap(capacity);
              Iterator listIt = modesList.iterator();
              while (listIt.hasNext()) {
                JSONObject obj = (JSONObject) listIt.next();
                // A missing type maps to -1, and a later mode with the same type replaces an
                // earlier one; a missing pv becomes "", which the loop below treats as absent.
                pvMap.put(obj.optInt("type", -1), obj.optString("pv"));
              }
              // Preferred communication mode types, in order
              Iterator prefIt = ArrayUtils.asList(new Integer[]{1, 3, 2}).iterator();
              // The first preferred type with a non-empty pv wins: modes {3:"2.3", 2:"2.2"} have
              // no type 1, so "2.3" is picked.
              String selectedPv = null;
              while (true) {
                String candidate;
                if (prefIt.hasNext()) {
                  int type = ((Number) prefIt.next()).intValue();
                  candidate = (String) pvMap.get(type);
                  if (candidate != null && !(candidate == null || candidate.length() == 0)) {
                    selectedPv = candidate;
                    break;
                  }
                }
                else {
                  break;
                }
              }
              // Falls back to the device's own pv, then to "2.2".
              if (selectedPv == null) {
                selectedPv = dev.optString("pv");
                if ((selectedPv == null || selectedPv.length() == 0)) {
                  selectedPv = "2.2";
                }
              }
              HomeDevice homeDevice = new HomeDevice(devId, name, localKey, runtimeText.toString(), selectedPv);
              devices.put(devId, homeDevice);
            }
          }
        }
      }
    }
    Collection values = devices.values();
    values.getClass();
    // The list keeps the order in which each devId was first seen.
    return CollectionUtils.toList(values);
  }

  /**
   * Two calls with no session (flags 24). keyApi returns an RSA modulus, an exponent and a token;
   * loginApi then gets the password digest encrypted with that key plus the token, and its sid,
   * ecode and uid become the LoginSession.
   */
  public final LoginSession login(String username, String password, String countryCode) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    MessageBuilder2.checkLoginArgs(username, password, countryCode);
    Logger2 logger = Logger2.INSTANCE;
    logger.setTag("ProtocolTuya");
    Throwable trace = new Throwable();
    if (logger.isLoggable(LogLevel.INFO)) {
      String startMessage = new StringBuilder("[Tuya] Login started: app=").append(this.config.appName).append(" region=").append(this.region).append(" countryCode=").append(countryCode).toString();
      Logger2.INSTANCE.log(LogLevel.INFO, startMessage, null, trace);
    }
    try {
      String keyApi = this.config.keyApi;
      JSONObject keyParams = ByteIo.jsonOf(new Pair("countryCode", countryCode), new Pair("username", username), new Pair("isUid", Boolean.FALSE));
      JSONObject keyResponse = (JSONObject) sendRequestWithDefaults(this, keyApi, "2.0", keyParams, null, 24);
      // BigInteger(String) parses decimal; a non-decimal value throws NumberFormatException, which
      // the generic catch logs and rethrows.
      BigInteger modulus = new BigInteger(keyResponse.getString("publicKey"));
      BigInteger exponent = new BigInteger(keyResponse.getString("exponent"));
      PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      // Mode 1 is Cipher.ENCRYPT_MODE, using PKCS#1 v1.5 padding.
      cipher.init(1, publicKey);
      // The UTF-8 bytes of the hex digest string are encrypted, not the raw digest bytes.
      byte[] passwordHash = CryptoUtils.digestHex(password).getBytes(Charsets.UTF_8);
      passwordHash.getClass();
      byte[] encryptedPassword = cipher.doFinal(passwordHash);
      encryptedPassword.getClass();
      String encryptedPasswordHex = CryptoUtils.toHex(encryptedPassword);
      String loginApi = this.config.loginApi;
      // The username is sent under "email", and the token from the first call links the two steps.
      JSONObject loginParams = ByteIo.jsonOf(new Pair("countryCode", countryCode), new Pair("email", username), new Pair("ifencrypt", 1), new Pair("options", this.config.options), new Pair("passwd", encryptedPasswordHex), new Pair("token", keyResponse.getString("token")));
      JSONObject loginResponse = (JSONObject) sendRequestWithDefaults(this, loginApi, "3.0", loginParams, null, 24);
      Logger2 successLogger = Logger2.INSTANCE;
      successLogger.setTag("ProtocolTuya");
      Throwable successTrace = new Throwable();
      if (successLogger.isLoggable(LogLevel.INFO)) {
        Logger2.INSTANCE.log(LogLevel.INFO, "[Tuya] Login succeeded", null, successTrace);
      }
      // getString throws JSONException if sid, ecode or uid is missing.
      return new LoginSession(Objects.requireNonNull(loginResponse.getString("sid")), Objects.requireNonNull(loginResponse.getString("ecode")), Objects.requireNonNull(loginResponse.getString("uid")));
    } catch (GatewayException gatewayException) {
      Logger2 errorLogger = Logger2.INSTANCE;
      Throwable errorTrace = ProtocolUtils.newThrowableWithMessage(errorLogger, "ProtocolTuya");
      if (errorLogger.isLoggable(LogLevel.WARN)) {
        Logger2.INSTANCE.log(LogLevel.WARN, "[Tuya] Login rejected by gateway: code=" + gatewayException.code, null, errorTrace);
      }
      throw new RetryableIOException(false, gatewayException.getMessage());
    } catch (Exception topLevelException) {
      Logger2 errorLogger = Logger2.INSTANCE;
      Throwable errorTrace = ProtocolUtils.newThrowableWithMessage(errorLogger, "ProtocolTuya");
      if (errorLogger.isLoggable(LogLevel.WARN)) {
        Logger2.INSTANCE.log(LogLevel.WARN, MessageTypes.concatFour("[Tuya] Login failed: ", topLevelException.getClass().getSimpleName(), ": ", topLevelException.getMessage()), null, errorTrace);
      }
      throw topLevelException;
    }
  }
}
