/*
 * Fetches a list of recordings for the window startMs to endMs from one of three backends, chosen
 * by the type byte. convert casts its argument to the camera, login result or session that its
 * branch needs, while target holds the matching client. Type 0 queries an events endpoint and
 * builds FrigateRecording entries. Type 1 posts a library query and keeps its MP4 clips as
 * CloudEvent entries. Any other type first resolves a cloud device id, cached in a static map,
 * then lists videos and parses them into sorted CloudEvent entries. Checked exceptions from any
 * branch leave convert unchanged through sneakyThrow.
 */
package unnamed;

import okhttp3.Request;

import okhttp3.Response;

import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.camera.CommandCloudStorage;
import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordingFetcher implements Converter {
    /**
     * Selects the branch in convert: 0, 1, or anything else. target is cast to that branch's
     * client type, so a mismatch raises ClassCastException.
     */
    public final byte type;
    public final Object target;
    /**
     * Epoch milliseconds, as passed to Date. Each branch rounds or formats them differently.
     */
    public final long startMs;
    public final long endMs;

    public RecordingFetcher(Object target, long startMs, long endMs, byte type) {
        this.type = type;
        this.target = target;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public final Object convert(Object obj) {
        // One try covers every branch, so JSONException and IOException, which convert cannot
        // declare, still escape through sneakyThrow.
        try {
            String subLabel;
            String dataType;
            switch (this.type) {
                case 0:
                    ArrayList arrayList;
                    FrigateEventSource frigateEventSource = (FrigateEventSource) this.target;
                    FrigateCamera frigateCamera = (FrigateCamera) obj;
                    // getClass() here only acts as a null check, throwing NullPointerException
                    // early. The same pattern recurs below.
                    frigateCamera.getClass();
                    String cameraName = IntParser2.encodePath(frigateCamera.name);
                    Context sourceContext = frigateEventSource.getContext();
                    CameraSettings sourceSettings = frigateEventSource.getCameraSettings();
                    // after rounds down and before rounds up to whole seconds, so the query window
                    // covers the full millisecond range: startMs 1500 gives 1, endMs 2001 gives 3,
                    // and endMs 2000 gives 2.
                    long after = this.startMs / 1000;
                    long before = (this.endMs + 999) / 1000;
                    StringBuilder sb = new StringBuilder("/api/events?cameras=");
                    sb.append(cameraName);
                    sb.append("&after=");
                    sb.append(after);
                    sb.append("&before=");
                    sb.append(before);
                    // Results are capped at 50 per call, and no further page is requested here.
                    sb.append("&limit=50&has_clip=1&in_progress=0&include_thumbnails=0");
                    String eventsJson = CameraHelpers.fetchFrigateResponse(sourceContext, sourceSettings, sb.toString());
                    try {
                        // Any JSONException, whether from the array parse or from a missing id or
                        // start_time, drops the whole list rather than one entry.
                        JSONArray jSONArray = new JSONArray(eventsJson);
                        int length = jSONArray.length();
                        arrayList = new ArrayList(length);
                        for (int i = 0; i < length; i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            String string = jSONObject.getString("id");
                            string.getClass();
                            String optString = jSONObject.optString("label");
                            optString.getClass();
                            // The isNull check turns JSON null into Java null before optString is
                            // read. An empty string is also mapped to null, and data.type below
                            // follows the same rule.
                            if (jSONObject.isNull("sub_label")) {
                                subLabel = null;
                            } else {
                                subLabel = jSONObject.optString("sub_label");
                                if (subLabel.length() == 0) {
                                    subLabel = null;
                                }
                            }
                            JSONObject optJSONObject = jSONObject.optJSONObject("data");
                            if (optJSONObject != null) {
                                if (optJSONObject.isNull("type")) {
                                    dataType = null;
                                } else {
                                    dataType = optJSONObject.optString("type");
                                    if (dataType.length() == 0) {
                                        dataType = null;
                                    }
                                }
                            } else {
                                dataType = null;
                            }
                            // Seconds as a double become milliseconds by truncation: start_time
                            // 1700.1234 gives 1700123. A null end_time is stored as 0, and
                            // has_snapshot is false when absent.
                            arrayList.add(new FrigateRecording(string, (long) (jSONObject.getDouble("start_time") * 1000.0d), jSONObject.isNull("end_time") ? 0 : (long) (jSONObject.getDouble("end_time") * 1000.0d), dataType, optString, subLabel, jSONObject.optBoolean("has_snapshot")));
                        }
                    } catch (JSONException e) {
                        // The error is reported through Errors.fail. If that call returns, this
                        // branch returns null.
                        Errors.fail("Frigate invalid events response: " + e.getMessage());
                        arrayList = null;
                    }
                    return arrayList;
                case 1:
                    ArloCamera arloCamera = (ArloCamera) this.target;
                    ArloLoginResult arloAccount = (ArloLoginResult) obj;
                    arloAccount.getClass();
                    ArrayList arrayList2 = new ArrayList();
                    String accountToken = arloAccount.token;
                    // Without a token no request is made, and the empty list is returned.
                    if (accountToken != null && accountToken.length() != 0) {
                        String lookupToken = arloAccount.token;
                        lookupToken.getClass();
                        // findCamera resolves the device from the token, and its xCloudId is sent
                        // along with the request.
                        ArloDevice authInfo = arloCamera.findCamera(lookupToken);
                        JSONObject jSONObject2 = new JSONObject();
                        // Only the day part of startMs and endMs is sent, formatted in the default
                        // locale and time zone, so the time of day is dropped.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        jSONObject2.put("dateFrom", simpleDateFormat.format(new Date(this.startMs)));
                        jSONObject2.put("dateTo", simpleDateFormat.format(new Date(this.endMs)));
                        Context context = arloCamera.context;
                        String jSONObject3 = jSONObject2.toString();
                        jSONObject3.getClass();
                        String requestToken = arloAccount.token;
                        requestToken.getClass();
                        String sendArloRequest2 = MiscHelper.sendArloRequest(context, ServiceHost.url("https://myapi.arlo.com/hmsweb/users/library"), jSONObject3, requestToken, authInfo.xCloudId);
                        // A null or empty reply yields the empty list. A non-empty reply passes
                        // checkResponse before data is read.
                        if (sendArloRequest2 != null && sendArloRequest2.length() != 0) {
                            JSONObject jSONObject4 = new JSONObject(sendArloRequest2);
                            arloCamera.checkResponse(jSONObject4);
                            JSONArray jSONArray2 = jSONObject4.getJSONArray("data");
                            Logger2 logger = Logger2.INSTANCE;
                            logger.setTag("ky5");
                            Throwable trace = new Throwable();
                            LogLevel logLevel = LogLevel.INFO;
                            // Guarding with isLoggable keeps the message string from being built
                            // when INFO is off.
                            if (logger.isLoggable(logLevel)) {
                                Logger2.INSTANCE.log(logLevel, "[Arlo] [uid " + arloCamera.settings.serverUrl + "] Obtained " + jSONArray2.length() + " event(s)", null, trace);
                            }
                            int length3 = jSONArray2.length();
                            for (int i = 0; i < length3; i++) {
                                JSONObject jSONObject5 = jSONArray2.getJSONObject(i);
                                // Entries without contentType count as MP4. Any other type is
                                // logged and skipped.
                                String optString2 = jSONObject5.optString("contentType", "video/mp4");
                                if (kotlin.jvm.internal.Intrinsics.areEqual(optString2, "video/mp4")) {
                                    long createdDate = jSONObject5.getLong("localCreatedDate");
                                    // Duration arrives in seconds and is stored in milliseconds:
                                    // 30 becomes 30000.
                                    int durationMs = jSONObject5.getInt("mediaDurationSecond") * 1000;
                                    String string2 = jSONObject5.getString("presignedThumbnailUrl");
                                    String string3 = jSONObject5.getString("presignedContentUrl");
                                    // CloudMediaRequest collects the fields, and CloudEvent is
                                    // built from it only after all of them are set.
                                    CloudMediaRequest builder = new CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, createdDate);
                                    builder.type = EventType.Video;
                                    builder.imageUrl = string2;
                                    builder.url = string3;
                                    builder.duration = durationMs;
                                    arrayList2.add(new CloudEvent(builder));
                                } else {
                                    MessageTypes.logConcat("[Arlo] Skipped video rec. Unsupported content type \"" + optString2, "\".", "ky5");
                                }
                            }
                        }
                    }
                    return arrayList2;
                default:
                    TapoCloudClient tapoCloudClient = (TapoCloudClient) this.target;
                    TapoSession tapoCloudSession = (TapoSession) obj;
                    String cloudToken = tapoCloudSession.token;
                    // DEVICE_ID_CACHE is static and concurrent, so a resolved id is shared by
                    // every TapoCloudClient with the same key and survives across calls.
                    ConcurrentHashMap deviceIdCache = TapoCloudClient.DEVICE_ID_CACHE;
                    Context tapoContext = tapoCloudClient.context;
                    CameraSettings tapoSettings = tapoCloudClient.settings;
                    String localAddress = CameraSettings.getHost(tapoContext, tapoSettings);
                    // A missing host becomes empty, so the key stays well formed and the local
                    // device lookup below is skipped.
                    if (localAddress == null) {
                        localAddress = "";
                    }
                    String accountKey = tapoCloudClient.accountKey();
                    // The key joins account, server URL, host and camera name: accountKey "a",
                    // serverUrl "s", no host and name "Door" give "a|s||Door".
                    String cacheKey = accountKey + "|" + tapoSettings.serverUrl + "|" + localAddress + "|" + tapoSettings.name;
                    String deviceId = (String) deviceIdCache.get(cacheKey);
                    LogLevel warnLevel = LogLevel.WARN;
                    // Only a cache miss contacts the cloud to resolve the id.
                    if (deviceId == null) {
                        // Settings with streamFormat 8 take the id from a TapoCloudResolver
                        // session call instead of the device list. Both paths store the result in
                        // the cache.
                        if (tapoSettings.streamFormat != 8) {
                            JSONObject requestBody = new JSONObject();
                            requestBody.put("deviceTypeList", new JSONArray().put("SMART.IPCAMERA"));
                            // Only the first page, up to 100 devices, is requested.
                            requestBody.put("index", 0);
                            requestBody.put("limit", 100);
                            JSONObject deviceListResponse = tapoCloudClient.postJson(tapoCloudSession.baseUrl, "/api/v2/common/getDeviceListByPage", cloudToken, requestBody);
                            TapoCloudClient.logResponse("device list", deviceListResponse);
                            JSONObject result = deviceListResponse.optJSONObject("result");
                            JSONArray deviceArray;
                            // A missing result or deviceList is treated as an empty list, which
                            // ends in the no-cameras failure.
                            if (result == null || (deviceArray = result.optJSONArray("deviceList")) == null) {
                                deviceArray = new JSONArray();
                            }
                            kotlin.ranges.IntRange range = kotlin.ranges.RangesKt.until(0, deviceArray.length());
                            ArrayList devices = new ArrayList();
                            Iterator rangeIterator = range.iterator();
                            while (true) {
                                kotlin.collections.IntIterator indexIterator = (kotlin.collections.IntIterator) rangeIterator;
                                if (!indexIterator.hasNext()) {
                                    break;
                                }
                                JSONObject device = deviceArray.optJSONObject(indexIterator.nextInt());
                                // Entries that are not JSON objects are dropped.
                                if (device != null) {
                                    devices.add(device);
                                }
                            }
                            if (devices.isEmpty()) {
                                Errors.fail("No cameras found in Tapo cloud account");
                                return null;
                            }
                            TapoDeviceInfo localInfo;
                            // Local device info is read only when a host is known. A failure is
                            // logged as a warning and leaves localInfo null, so the id and MAC
                            // passes match nothing and matching falls to the alias or the first
                            // device.
                            if (localAddress.length() > 0) {
                                try {
                                    localInfo = new TapoClient(tapoContext, tapoSettings).getDeviceInfo();
                                } catch (Exception e) {
                                    Logger2 logger = Logger2.INSTANCE;
                                    Throwable trace = ProtocolUtils.newThrowableWithMessage(logger, "d66");
                                    if (logger.isLoggable(warnLevel)) {
                                        Logger2.INSTANCE.log(warnLevel, Strings.concat(tapoCloudClient.logPrefix(), " Local device info unavailable: ", e.getClass().getSimpleName(), ": ", e.getMessage()), null, trace);
                                    }
                                    localInfo = null;
                                }
                            } else {
                                localInfo = null;
                            }
                            // Match by device id first, then by MAC address, then by camera name, else take the first camera
                            JSONObject matchedDevice = null;
                            Iterator deviceIterator = devices.iterator();
                            while (deviceIterator.hasNext()) {
                                JSONObject candidate = (JSONObject) deviceIterator.next();
                                // The id pass can match only when local info has a non-empty
                                // devId.
                                if (localInfo != null && localInfo.devId.length() > 0 && kotlin.jvm.internal.Intrinsics.areEqual(candidate.optString("deviceId"), localInfo.devId)) {
                                    matchedDevice = candidate;
                                    break;
                                }
                            }
                            if (matchedDevice == null) {
                                Iterator macIterator = devices.iterator();
                                while (macIterator.hasNext()) {
                                    JSONObject candidate = (JSONObject) macIterator.next();
                                    if (localInfo != null && localInfo.mac.length() > 0) {
                                        String deviceMac = candidate.optString("deviceMac");
                                        // Both MAC strings go through normalizeMac before
                                        // comparison.
                                        if (TapoJson.normalizeMac(deviceMac).equals(TapoJson.normalizeMac(localInfo.mac))) {
                                            matchedDevice = candidate;
                                            break;
                                        }
                                    }
                                }
                                if (matchedDevice == null) {
                                    Iterator aliasIterator = devices.iterator();
                                    while (aliasIterator.hasNext()) {
                                        JSONObject candidate = (JSONObject) aliasIterator.next();
                                        SecureRandom random = TapoClient.random;
                                        // Aliases are decoded with AliasCodec and compared with
                                        // the settings name ignoring case. An empty alias never
                                        // matches.
                                        String alias = AliasCodec.decode(candidate.optString("alias"));
                                        if (alias.length() > 0 && alias.equalsIgnoreCase(tapoSettings.name)) {
                                            matchedDevice = candidate;
                                            break;
                                        }
                                    }
                                    if (matchedDevice == null) {
                                        // Because devices is non-empty at this point, the first
                                        // device is taken when nothing else matched.
                                        matchedDevice = (JSONObject) kotlin.collections.CollectionsKt.firstOrNull(devices);
                                        if (matchedDevice == null) {
                                            Errors.fail(Util.concat3("Cannot find camera in Tapo cloud account. Name the camera as in Tapo app (",
                                                    kotlin.collections.CollectionsKt.joinToString(devices, ", ", "", "", -1, "...", device -> AliasCodec.decode(((JSONObject) device).optString("alias"))), ")"));
                                            return null;
                                        }
                                    }
                                }
                            }
                            // A missing or empty deviceId fails before anything is cached.
                            deviceId = matchedDevice.optString("deviceId");
                            if (deviceId.length() == 0) {
                                Errors.fail("Tapo cloud device has no deviceId");
                                return null;
                            }
                            Logger2 logger = Logger2.INSTANCE;
                            logger.setTag("d66");
                            Throwable trace = new Throwable();
                            LogLevel infoLevel = LogLevel.INFO;
                            if (logger.isLoggable(infoLevel)) {
                                String prefix = tapoCloudClient.logPrefix();
                                SecureRandom random = TapoClient.random;
                                String alias = matchedDevice.optString("alias");
                                logger.log(infoLevel, prefix + " Tapo cloud camera '" + AliasCodec.decode(alias) + "'", null, trace);
                            }
                            // Stored only here, after a non-empty id was found.
                            deviceIdCache.put(cacheKey, deviceId);
                        } else {
                            deviceId = ((JSONObject) tapoCloudClient.withSession(new TapoCloudResolver(tapoCloudClient, (byte) 2))).getString("deviceId");
                            deviceIdCache.put(cacheKey, deviceId);
                        }
                    }
                    // Times use the default time zone with Locale.US digits and are URL-encoded
                    // below, since the pattern contains a space and colons. The same dateFormat is
                    // later handed to parseRecording.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    String videoServerUrl = tapoCloudSession.videoServerUrl;
                    String encodedDeviceId = TapoCloudClient.encode(deviceId);
                    String startText = dateFormat.format(Long.valueOf(this.startMs));
                    String encodedStart = TapoCloudClient.encode(startText);
                    String endText = dateFormat.format(Long.valueOf(this.endMs));
                    String encodedEnd = TapoCloudClient.encode(endText);
                    // Requests one page of 50, newest first. Later pages in the window are not
                    // requested.
                    String videoListUrl = videoServerUrl + "/v2/videos/list?deviceId=" + encodedDeviceId
                            + "&page=0&pageSize=50&order=desc&startTime=" + encodedStart + "&endTime=" + encodedEnd;
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(videoListUrl);
                    requestBuilder.get();
                    // The session token is sent in Authorization behind a "ut|" prefix.
                    requestBuilder.header("Authorization", "ut|".concat(cloudToken));
                    requestBuilder.header("X-App-Name", "TP-Link_Tapo_Android");
                    Request request = requestBuilder.build();
                    okhttp3.OkHttpClient httpCaller = tapoCloudClient.httpClient();
                    // execute() blocks until the reply arrives, and Android rejects network calls
                    // on the main thread, so convert must run on a background thread.
                    Response response = httpCaller.newCall(request).execute();
                    int statusCode = response.code();
                    JSONObject videoList;
                    try {
                        // A 401 or 403 logs up to 200 characters of the body at WARN, then raises
                        // TapoAuthException instead of parsing the reply.
                        if (statusCode == 401 || statusCode == 403) {
                            Logger2 logger = Logger2.INSTANCE;
                            logger.setTag("d66");
                            Throwable trace = new Throwable();
                            if (logger.isLoggable(warnLevel)) {
                                String prefix = tapoCloudClient.logPrefix();
                                String bodyText = Texts.take(200, response.body().string());
                                logger.log(warnLevel, new StringBuilder(prefix).append(" Tapo cloud HTTP ").append(statusCode).append(": ")
                                        .append(bodyText).toString(), null, trace);
                            }
                            throw new TapoAuthException();
                        }
                        Uri uri = Uri.parse(videoListUrl);
                        String path = uri.getPath();
                        // parseResponse receives only the URL path, or an empty string when Uri
                        // yields none.
                        videoList = tapoCloudClient.parseResponse(response, path == null ? "" : path);
                        // A non-2xx status throws IOException only when the parsed body carries no
                        // error code. With a non-zero code, the parsed body is kept and processed.
                        if (!response.isSuccessful() && TapoJson.errorCode(videoList) == 0) {
                            throw new IOException("Tapo cloud HTTP " + statusCode + ": " + TapoJson.toShortString(videoList));
                        }
                    } catch (Throwable e) {
                        // On any failure, closeFinally closes the response while keeping e as the
                        // primary exception, and e is then rethrown.
                        try {
                            throw e;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(response, e);
                        }
                    }
                    // On the success path the response is closed here instead, after its body has
                    // been parsed.
                    response.close();
                    TapoCloudClient.logResponse("video list", videoList);
                    // A missing index becomes an empty list.
                    JSONArray videoArray = videoList.optJSONArray("index");
                    if (videoArray == null) {
                        videoArray = new JSONArray();
                    }
                    Logger2 tapoLogger = Logger2.INSTANCE;
                    tapoLogger.setTag("d66");
                    tapoLogger.logLazy(new CameraLogMessage(tapoCloudClient, videoArray, videoList, (byte) 23));
                    // Warns only when index is absent. An index that is present but empty means no
                    // recordings and is not logged.
                    if (videoArray.length() == 0 && !videoList.has("index")) {
                        Throwable trace = ProtocolUtils.newThrowableWithMessage(tapoLogger, "d66");
                        if (tapoLogger.isLoggable(warnLevel)) {
                            Logger2.INSTANCE.log(warnLevel, Util.concat3(tapoCloudClient.logPrefix(), " Tapo cloud video list unexpected response: ",
                                    TapoJson.toShortString(videoList)), null, trace);
                        }
                    }
                    ArrayList recordings = new ArrayList();
                    tapoLogger.setTag("d66");
                    tapoLogger.logLazy(new LogMessageFactory(tapoCloudClient, videoArray, (byte) 7));
                    int videoCount = videoArray.length();
                    // Each item is parsed on its own. Non-objects and null results are skipped,
                    // and an exception is logged and skips only that item.
                    for (int index = 0; index < videoCount; index++) {
                        JSONObject item = videoArray.optJSONObject(index);
                        if (item != null) {
                            try {
                                CloudEvent recording = TapoCloudClient.parseRecording(item, dateFormat);
                                if (recording != null) {
                                    recordings.add(recording);
                                }
                            } catch (Exception e) {
                                Logger2 logger = Logger2.INSTANCE;
                                Throwable trace = ProtocolUtils.newThrowableWithMessage(logger, "d66");
                                if (logger.isLoggable(warnLevel)) {
                                    Logger2.INSTANCE.log(warnLevel, Util.concat3(tapoCloudClient.logPrefix(), " Skipped Tapo cloud recording: ", e.getMessage()), null, trace);
                                }
                            }
                        }
                    }
                    // RecordingOrder sorts the list. Lists of zero or one entry are returned as
                    // they are.
                    if (recordings.size() > 1) {
                        kotlin.collections.CollectionsKt.sortWith(recordings, new RecordingOrder((byte) 12));
                    }
                    return recordings;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no runtime check happens and the original
        // Throwable is thrown as it is.
        throw (T) thrown;
    }
}
