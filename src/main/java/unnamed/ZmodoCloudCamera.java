/*
 * Connects a camera channel to a cloud account and serves it to the player. login() returns a
 * per-account AccessSession from TOKEN_CACHE, or signs in again when the cached one is near
 * expiry, and every other network path starts from that session. request() drops the cached
 * session on HTTP 401 and throws TokenExpiredException, so a caller can call login() once more and
 * retry, as fetchEvents does. Device lists are cached per account in CAMERA_CACHE and pan/tilt
 * WebSocket connections per camera serial in COMMAND_CONNECTION_CACHE. Player callbacks switch
 * audio/video flags in the shared state and start or stop one StatusPoller.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.nio.charset.StandardCharsets;
import com.dalralix.dvr.camera.CommandCloudStorage;

import okhttp3.Interceptor;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import android.content.Context;
import android.util.Base64;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.protocols.zmodo.ZmodoCloudMediaSourceHandler;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZmodoCloudCamera extends ActionQueueBase implements PlayerController2, CameraStreamListener, FloatSupplier, Progressive, StatusDescriber {
    public static final kotlin.text.Regex ALERT_ID_PATTERN = new kotlin.text.Regex("");
    /**
     * 300000 ms is five minutes, so a session that expires at 12:00:00 is reused by login() only
     * until 11:55:00.
     */
    public static final int TOKEN_REFRESH_MARGIN_MS;
    /**
     * 20000 still fits in a short, whose largest value is 32767.
     */
    public static final short TIMEOUT_MS;
    public static final byte[] AUTH_SECRET;
    public static final byte[] CLIENT_SECRET;
    public static final byte[] APP_SECRET;
    public static final byte[] KEY_SALT;
    public static final byte[] COMBINED_KEY;
    /**
     * Holds device types that checkPtzCapability reports as pan/tilt capable without looking at
     * the capability string.
     */
    public static final Set PTZ_DEVICE_TYPES;
    public static final MediaType JSON_MEDIA_TYPE;
    /**
     * Guards TOKEN_CACHE for all instances: login() reads and fills it, and request() removes from
     * it, only while holding this lock.
     */
    public static final Object LOGIN_LOCK;
    /**
     * Maps the account username to its AccessSession, so all channels of one account share a
     * single login.
     */
    public static final HashMap TOKEN_CACHE;
    /**
     * Maps the account username to the last fetched device list; every access synchronizes on the
     * map itself.
     */
    public static final HashMap CAMERA_CACHE;
    /**
     * Maps a camera serial (settings.serverUrl) to its open pan/tilt connection; sendPtzCommand
     * does all reads and writes while holding this map's lock.
     */
    public static final HashMap COMMAND_CONNECTION_CACHE;
    /**
     * The account client uses a 15 s connect timeout and 20 s read and write timeouts.
     */
    public static final OkHttpClient HTTP_CLIENT;
    /**
     * Derived from HTTP_CLIENT. A read timeout of 0 turns the read timeout off, so an idle command
     * socket stays open, while pings every 20 s keep it alive.
     */
    public static final OkHttpClient WEBSOCKET_CLIENT;
    /**
     * lazyOf yields an already initialized Lazy, so getValue() just returns WEBSOCKET_CLIENT.
     */
    public static final kotlin.Lazy COMMAND_CLIENT_HOLDER;
    public final Context context;
    public final CameraSettings settings;
    /**
     * Stored as a byte, so an index above 127 wraps to a negative value.
     */
    public final byte channelIndex;
    public VideoDecoderListener listener;
    public StatusPoller poller;
    /**
     * Its averaged samples are what getValue() reports.
     */
    public final BitrateMeter statusProvider = new BitrateMeter();
    /**
     * Volatile so that a value set by onPlaybackRequested or cleared by onDisconnect is seen at
     * once by other threads.
     */
    public volatile AudioCodecCallbacks connection;

    static {
        TOKEN_REFRESH_MARGIN_MS = 300000;
        TIMEOUT_MS = 20000;
        Charset charset = StandardCharsets.UTF_8;
        AUTH_SECRET = "".getBytes(charset);
        CLIENT_SECRET = "".getBytes(charset);
        APP_SECRET = "".getBytes(charset);
        KEY_SALT = new byte[]{};
        // 32 bytes: one part at offset 0, the other at offset 16
        byte[] key = new byte[32];
        byte[] part = "".getBytes(charset);
        ArraysKt.copyInto(part, key, 0, 0, part.length);
        part = "".getBytes(charset);
        ArraysKt.copyInto(part, key, 16, 0, part.length);
        COMBINED_KEY = key;
        PTZ_DEVICE_TYPES = ArraysKt.toSet(new Integer[]{2, 7, 14});
        JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        LOGIN_LOCK = new Object();
        TOKEN_CACHE = new HashMap<>();
        CAMERA_CACHE = new HashMap<>();
        COMMAND_CONNECTION_CACHE = new HashMap<>();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().add(DefaultPolicy.DEFAULT);
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, unit);
        builder.readTimeout(20L, unit);
        builder.writeTimeout(20L, unit);
        HTTP_CLIENT = builder.build();
        OkHttpClient.Builder socketBuilder = HTTP_CLIENT.newBuilder();
        socketBuilder.readTimeout(0L, unit);
        socketBuilder.pingInterval(20L, unit);
        WEBSOCKET_CLIENT = socketBuilder.build();
        COMMAND_CLIENT_HOLDER = kotlin.LazyKt.lazyOf(WEBSOCKET_CLIENT);
    }

    public ZmodoCloudCamera(Context context, CameraSettings cameraSettings, int channelIndex) {
        super((byte) 3);
        this.context = context;
        this.settings = cameraSettings;
        this.channelIndex = (byte) channelIndex;
    }

    /**
     * Only the connection is kept. onReset later calls onOpened on it.
     */
    @Override public final void onPlaybackRequested(AudioCodecCallbacks connection, ArloErrorHandler errorHandler) {
        this.connection = connection;
    }
    /**
     * Stores the listener before marking video started, so notifyMediaStatus never sees the flag
     * set while the listener is still unset.
     */
    @Override public final void addListener(VideoDecoderListener listener) { this.listener = listener; ((CameraState2) state).startVideo(); startPoller(); }
    /**
     * Marks audio as started, makes sure a poller runs, then notifies the connection. The volatile
     * field is read once into a local, so clearing it concurrently cannot cause a null call
     * between the check and onOpened.
     */
    @Override public final void onReset() { settings.useHttps = true; ((CameraState2) state).startAudio(); startPoller(); AudioCodecCallbacks connection = this.connection; if (connection != null) {
        connection.onOpened(); } }
    /**
     * Audio is stopped before stopPoller, because stopPoller only shuts the poller down once the
     * state reports idle. If video is still running, the poller keeps going.
     */
    @Override public final void onDisconnect() { ((CameraState2) state).stopAudio(); stopPoller(); connection = null; settings.useHttps = false; }
    /**
     * Same order as onDisconnect: clear the video flag first so the idle check in stopPoller can
     * pass.
     */
    @Override public final void release() { ((CameraState2) state).stopVideo(); stopPoller(); listener = null; }
    @Override public final boolean isAvailable() {
        return settings.streamFormat != 4;
    }
    @Override public final boolean isActive() { return ((CameraState2) state).has(1); }
    public final boolean hasAlarms() { return ((CameraState2) state).has(2); }
    @Override public final boolean isReleased() { return ((CameraState2) state).isIdle(); }
    @Override public final float getValue() { return statusProvider.averageSamples(); }

    /**
     * Synchronized with stopPoller, so at most one poller exists per instance and repeated calls
     * do nothing.
     */
    public final synchronized void startPoller() { if (poller == null) { StatusPoller started = new StatusPoller(this); started.start(); poller = started; } }

    /**
     * Does nothing unless the state is idle. Calling it while audio or video is still active
     * leaves the poller running.
     */
    public final synchronized void stopPoller() { if (((CameraState2) state).isIdle()) { StatusPoller current = this.poller; if (current != null) { current.shutdown(); } poller = null; } }

    /**
     * Status reaches the listener only while the flag checked by isActive is set and a listener is
     * attached.
     */
    public final void notifyMediaStatus(int status) {
        if (((CameraState2) state).has(1)) {
            VideoDecoderListener videoDecoderListener = listener;
            if (videoDecoderListener != null) {
                videoDecoderListener.onProgress(status);
            }
        }
    }

    /**
     * Returns alerts for the selected camera whose time falls in the inclusive millisecond window
     * [l, l1], as at most 50 CloudEvents, newest first. Any failure along the way (login, request,
     * camera selection, JSON) is logged through ErrorLog.fail and gives null.
     */
    public final ArrayList<CloudEvent> fetchEvents(long l, long l1) {
        ArrayList events = new ArrayList();
        try {
            AccessSession accessSession = login();
            String json;
            try {
                // request() rethrows TokenExpiredException without declaring it; this keeps the catch below legal
                if (false) {
                    throw (TokenExpiredException) null;
                }
                json = request(accessSession, "GET", "/api/platform/v1/alerts?limit=100", null);
            } catch (TokenExpiredException expired) {
                // request() has already removed the stale session, so this login() signs in
                // afresh. Only one retry is made.
                accessSession = login();
                json = request(accessSession, "GET", "/api/platform/v1/alerts?limit=100", null);
            }
            // A reply without an "alerts" array yields an empty array, which gives an empty list
            // rather than an error.
            JSONArray alerts = getArray(json, "alerts");
            // One header list carrying the bearer token is shared by the video and image requests
            // of every event.
            ArrayList headers = (ArrayList) CollectionsKt.mutableListOf(new HttpHeader[]{new HttpHeader("Authorization", "Bearer ".concat(accessSession.accessToken))});
            // On a cache miss the account's devices are fetched and cached. selectCamera then
            // throws if the serial is unset or not found, which ends in the outer catch.
            ZmodoDevice device = getCachedCamera();
            if (device == null) {
                ArrayList cameras = fetchCameras(accessSession);
                cacheCameras(cameras);
                device = selectCamera(cameras);
            }
            // The camera's key is handed to each clip's media source handler.
            String aesKey = device.aesKey;
            HashSet reasons = new HashSet();
            int length = alerts.length();
            for (int i = 0; i < length; ++i) {
                JSONObject alert = alerts.optJSONObject(i);
                // Alerts belong to this camera only when their "serial" equals settings.serverUrl,
                // which serves as the camera serial throughout.
                if (alert == null || !Intrinsics.areEqual(alert.optString("serial"), settings.serverUrl)) continue;
                String id = alert.optString("");
                if (!ALERT_ID_PATTERN.matches(id)) continue;

                long timestamp;
                String timeStr = alert.optString("");
                // Spaces are removed before ISO offset parsing. A failed parse is tried once more
                // with a suffix, and any remaining failure or a missing time gives 0.
                if (!timeStr.isEmpty()) {
                    try {
                        timestamp = OffsetDateTime.parse(StringsKt.replace(timeStr, " ", "", false)).toInstant().toEpochMilli();
                    } catch (Exception e) {
                        // Second attempt with a suffix appended
                        try {
                            timestamp = OffsetDateTime.parse(StringsKt.replace(timeStr, " ", "", false).concat("")).toInstant().toEpochMilli();
                        } catch (Exception e2) {
                            timestamp = 0L;
                        }
                    }
                } else {
                    timestamp = 0L;
                }

                // Zero or negative times are dropped, and both window ends are inclusive: with
                // l=1000 and l1=2000, a time of 2000 is kept and 2001 is skipped.
                if (timestamp <= 0L || timestamp < l || timestamp > l1) continue;

                ArrayList reasonList = AppHelper.collectStrings(alert, "reason");
                reasons.addAll(reasonList);

                CloudMediaRequest videoRequest = new CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, timestamp);
                // The event type comes from the alert's reason strings; when none is recognised it
                // falls back to Video.
                EventType reason = AppHelper.detectEventType(reasonList);
                if (reason == null) reason = EventType.Video;
                videoRequest.type = reason;

                videoRequest.url = accessSession.serverUrl + "/api/platform/v1/alerts/" + id + "/clip";
                videoRequest.headers = headers;
                // The clip URL is given both as a plain URL with headers and to a handler that
                // holds the token and the camera key.
                videoRequest.mediaSourceHandler = new ZmodoCloudMediaSourceHandler(accessSession.serverUrl + "/api/platform/v1/alerts/" + id + "/clip", accessSession.accessToken, aesKey);

                if (alert.optBoolean("has_image", false)) {
                    videoRequest.imageUrl = accessSession.serverUrl + "/api/platform/v1/alerts/" + id + "/image";
                    videoRequest.imageHeaders = headers;
                }

                events.add(new CloudEvent(videoRequest));

                // The cap is checked in reply order before sorting, so the 50 kept are the first
                // matching alerts in the reply, not necessarily the newest 50.
                if (events.size() >= 50) break;
            }
            // The comparator compares b with a, which sorts descending: timestamps 100 and 200 end
            // up as 200, 100.
            if (events.size() > 1) CollectionUtils.sortWith(events, (a, b) -> Long.compare(((CloudEvent) b).timestamp, ((CloudEvent) a).timestamp));
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("");
            LogLevel level = LogLevel.INFO;
            Throwable trace = new Throwable();
            if (logger.isLoggable(level)) {
                logger.log(level, "" + settings.serverUrl + "] Obtained " + events.size() + " event(s), reasons " + reasons, null, trace);
            }
            return events;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLog.fail(e.getMessage()); return null;
        }
    }

    /**
     * Always logs in and fetches, refreshing the account's cache, then maps each device to an
     * entry whose id is its serial. Failures propagate unchecked because no catch is present.
     */
    public final List listCameras() {
        ArrayList cameras = fetchCameras(login());
        cacheCameras(cameras);
        // For a collection the size hint equals its size; 10 applies only to other iterables.
        ArrayList result = new ArrayList(CollectionUtils.collectionSizeOrDefault(cameras, 10));
        for (Object obj : cameras) {
            ZmodoDevice zmodoDevice = (ZmodoDevice) obj;
            CloudCameraEntry deviceInfo = new CloudCameraEntry();
            deviceInfo.id = zmodoDevice.serial;
            deviceInfo.name = zmodoDevice.displayName;
            result.add(deviceInfo);
        }
        return result;
    }

    /**
     * Built only from CAMERA_CACHE with no network call. It is empty when the account has no
     * cached list, and cameras are numbered from 1.
     */
    @Override
    public final String describe() {
        StringBuilder sb = new StringBuilder();
        synchronized (CAMERA_CACHE) {
            ArrayList cached = (ArrayList) CAMERA_CACHE.get(CameraAccountStore.getUsername(context, settings));
            if (cached != null) {
                sb.append("");
                int i = 0;
                for (Object obj : cached) {
                    i++;
                    ZmodoDevice camera = (ZmodoDevice) obj;
                    // Locale.US keeps %d in ASCII digits whatever the device locale.
                    sb.append(String.format(Locale.US, "\n[%d] Camera '%s' (product: %s, fw: %s)", i, camera.displayName, camera.productId, camera.firmware));
                    if (!camera.online) sb.append(", offline");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns 10 for pan/tilt capable and 0 otherwise. Type 1 gives 0, and a type in
     * PTZ_DEVICE_TYPES gives 10. Any other type, including -1 for an unparsable type, is decided
     * by a token in the lowercased capability string. Errors are logged as a warning and give 0.
     */
    public final int checkPtzCapability() {
        try {
            ZmodoDevice camera = getCachedCamera();
            if (camera == null) {
                ArrayList cameras = fetchCameras(login());
                cacheCameras(cameras);
                camera = selectCamera(cameras);
            }
            int type = camera.deviceType;
            if (type != 1) {
                // Known PTZ device types
                if (PTZ_DEVICE_TYPES.contains(type)) return 10;
                String caps = camera.capacities.toLowerCase(Locale.US);
                return StringsKt.split(caps, new char[]{}, false, 0).contains("") ? 10 : 0;
            }
        } catch (Exception e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("");
            if (logger.isLoggable(LogLevel.WARN)) Logger2.INSTANCE.log(LogLevel.WARN, "" + settings.serverUrl + "] PTZ capabilities failed: " + e.getMessage(), e, e);
        }
        return 0;
    }

    public final void sendPtzCommand(ControlCommand controlCommand) throws IOException, JSONException {
        int dir;
        // Maps command ordinals 1–4 to direction codes 3, 4, 1, 2, and ordinal 9 to 0, which is
        // the stop code handled below. Any other ordinal is ignored.
        switch (controlCommand.ordinal()) {
            case 1: dir = 3; break;
            case 2: dir = 4; break;
            case 3: dir = 1; break;
            case 4: dir = 2; break;
            case 9: dir = 0; break;
            default: return;
        }
        String camera = settings.serverUrl;
        if (camera == null) { ErrorLog.fail("No camera UID"); return; }
        // Holding the cache lock for the whole send serialises commands to every camera, so one
        // move and its stop cannot interleave.
        synchronized (COMMAND_CONNECTION_CACHE) {
            CommandConnection existing = (CommandConnection) COMMAND_CONNECTION_CACHE.get(camera);
            // A stop with no live connection returns without opening one. Any other direction
            // opens one, reusing a valid cached session.
            if (existing == null || existing.closed) {
                if (dir == 0) return;
                existing = openCommandConnection(login());
                COMMAND_CONNECTION_CACHE.put(camera, existing);
            }
            existing.send(dir, camera);
            // After stop is sent, the socket is closed with 1000 (WebSocket normal closure) and
            // the cache entry is removed, so the next move opens a new connection.
            if (dir == 0) {
                existing.closed = true;
                existing.connection.close(1000, null);
                COMMAND_CONNECTION_CACHE.remove(camera);
            }
        }
    }

    // --- Auth ---

    public final AccessSession login() {
        // Everything runs under LOGIN_LOCK, so concurrent callers for the same account perform a
        // single sign-in and the rest get the cached session. Each base URL is tried in turn. HTTP
        // 400, 401 or 403 records a credentials error, and any other non-2xx records a generic
        // error only if none is recorded yet. Because a credentials error is always stored, it
        // wins over the generic one: 500 then 401, or 401 then 500, both end with the credentials
        // message. Every throwable, including IOException from execute, leaves unchecked through
        // sneakyThrow.
        try {
            synchronized (LOGIN_LOCK) {
                String key = CameraAccountStore.getUsername(context, settings);
                AccessSession existing = (AccessSession) TOKEN_CACHE.get(key);
                // For example, expiresAt = now + 4 min is within the 5-minute margin, so a new
                // login happens.
                if (existing != null && System.currentTimeMillis() < existing.expiresAt - TOKEN_REFRESH_MARGIN_MS) return existing;
                if (key.isEmpty() || CameraAccountStore.getPassword(context, settings).isEmpty()) {
                    throw new ZmodoLoginException("Specify Zmodo account email and password");
                }

                String email = key;
                String password = CameraAccountStore.getPassword(context, settings);
                String body = new JSONObject().put("email", email).put("password", password).toString();
                IOException lastError = null;
                // settings.manufacturer only decides which base URL is tried first.
                List bases = Intrinsics.areEqual(settings.manufacturer, "Smartz")
                        ? CollectionsKt.listOf(new String[]{ServiceHost.url("https://user.smartz.cloud"), ""})
                        : CollectionsKt.listOf(new String[]{"", ServiceHost.url("https://user.smartz.cloud")});

                for (Object item : bases) {
                    String baseUrl = (String) item;
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("");
                    LogLevel level = LogLevel.INFO;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "" + settings.serverUrl + "] Logging in to " + baseUrl + "...", null, trace);
                    }
                    Request.Builder loginRequest = new Request.Builder();
                    loginRequest.url(baseUrl + "/api/platform/v1/auth/login");
                    loginRequest.method("POST", RequestBody.create(body, JSON_MEDIA_TYPE));
                    ValuePair response = execute(loginRequest.build());
                    int code = ((Number) response.first).intValue();
                    String responseBody = (String) response.second;
                    if (code != 400 && code != 401 && code != 403) {
                        if (code >= 200 && code < 300) {
                            JSONObject loginResponse = new JSONObject(responseBody);
                            String accessToken = loginResponse.optString("access_token");
                            if (accessToken.isEmpty()) throw new ZmodoLoginException("Zmodo login returned no access token");

                            // Parse expiry from JWT payload
                            long expiryMs;
                            try {
                                // Decodes split element 1 as URL-safe base64 without padding or
                                // wrapping, then reads "exp" in seconds: exp=2000 gives 2000000
                                // ms. Any failure, such as too few segments or a missing "exp",
                                // leaves 0.
                                byte[] decoded = Base64.decode((String) StringsKt.split(accessToken, new char[]{}, false, 0).get(1), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                                String payload = new String(decoded, StandardCharsets.UTF_8);
                                expiryMs = new JSONObject(payload).getLong("exp") * 1000L;
                            } catch (Exception ignored) {
                                expiryMs = 0L;
                            }
                            // Without a usable expiry, the session is treated as valid for one
                            // hour (3600000 ms) from now.
                            long expiry = (expiryMs > 0) ? expiryMs : System.currentTimeMillis() + 3600000L;
                            JSONObject accessServer = loginResponse.optJSONObject("access_server");
                            // A missing "access_server" becomes an empty object, so a later
                            // openCommandConnection finds no token_id and reports no command
                            // server.
                            if (accessServer == null) accessServer = new JSONObject();

                            AccessSession accessSession = new AccessSession(baseUrl, accessToken, expiry, accessServer);
                            TOKEN_CACHE.put(key, accessSession);
                            Logger2 logger1 = Logger2.INSTANCE;
                            logger1.setTag("");
                            LogLevel level1 = LogLevel.INFO;
                            Throwable trace1 = new Throwable();
                            if (logger1.isLoggable(level1)) {
                                Logger2.INSTANCE.log(level1, "" + settings.serverUrl + "] Logged in to " + baseUrl, null, trace1);
                            }
                            return accessSession;
                        }
                        if (lastError == null) {
                            lastError = new IOException("Zmodo login failed (HTTP " + code + ")");
                        }
                        continue;
                    }
                    lastError = new ZmodoLoginException("Zmodo login failed. Check email and password.");
                }
                throw lastError != null ? lastError : new IOException("Zmodo login failed");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // --- Request helpers ---

    public final String request(AccessSession session, String method, String path, String body) {
        // Concatenates serverUrl and path, adds the bearer token, and sends the body as JSON when
        // it is non-null. OkHttp rejects a body on GET and requires one on POST, so the
        // null-versus-body choice must match the method. A 2xx reply returns its text, and any
        // other code except 401 goes to ErrorLog.fail. A 401 removes the account's cached session
        // under LOGIN_LOCK, so the next login() signs in anew, and then throws
        // TokenExpiredException unchecked.
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(session.serverUrl + path);
            builder.method(method, body != null ? RequestBody.create(body, JSON_MEDIA_TYPE) : null);
            builder.header("Authorization", "Bearer ".concat(session.accessToken));
            ValuePair response = execute(builder.build());
            int code = ((Number) response.first).intValue();
            String responseBody = (String) response.second;
            if (code != 401) { if (200 <= code && code < 300) {
                return responseBody; } else { ErrorLog.fail("Zmodo service failed (HTTP " + code + ")"); return null; } }
            synchronized (LOGIN_LOCK) {
                TOKEN_CACHE.remove(CameraAccountStore.getUsername(context, settings));
            }
            throw new TokenExpiredException("Access token expired");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Entries that are not objects or have no "serial" are skipped. The name falls back to the
     * serial and online defaults to true. device_type is parsed in base 10, so "7" gives 7 and ""
     * or "abc" gives -1.
     */
    public final ArrayList fetchCameras(AccessSession session) {
        String json = request(session, "GET", "/api/platform/v1/device", null);
        ArrayList list = new ArrayList();
        JSONArray devices = getArray(json, "devices");
        int len = devices.length();
        for (int i = 0; i < len; i++) {
            JSONObject d = devices.optJSONObject(i);
            if (d == null) continue;
            String serial = d.optString("serial");
            if (serial.isEmpty()) continue;
            String uid = d.optString("");
            String displayName = d.optString("name");
            if (displayName.isEmpty()) displayName = serial;
            boolean online = d.optBoolean("online", true);
            String deviceTypeStr = d.optString("device_type");
            Integer deviceType = StringsKt.toIntOrNull(deviceTypeStr, 10);
            String capacities = d.optString("device_capacities");
            String productId = d.optString("product_id");
            String firmware = d.optString("device_version");
            String aesKey = d.optString("aes_key");
            list.add(new ZmodoDevice(uid, serial, displayName, online, deviceType != null ? deviceType.intValue() : -1, capacities, productId, firmware, aesKey));
        }
        return list;
    }

    /**
     * Replaces the account's whole list; nothing is merged with earlier entries.
     */
    public final void cacheCameras(ArrayList cameras) {
        synchronized (CAMERA_CACHE) {
            String key = CameraAccountStore.getUsername(context, settings);
            CAMERA_CACHE.put(key, cameras);
        }
    }

    /**
     * A linear search of the cached list by serial. It returns null both when the account has no
     * cached list and when no serial matches, which callers treat as a cue to fetch again.
     */
    public final ZmodoDevice getCachedCamera() {
        synchronized (CAMERA_CACHE) {
            String key = CameraAccountStore.getUsername(context, settings);
            ArrayList cameras = (ArrayList) CAMERA_CACHE.get(key);
            if (cameras == null) return null;
            for (Object obj : cameras) { ZmodoDevice c = (ZmodoDevice) obj; if (c.serial.equals(settings.serverUrl)) return c; }
            return null;
        }
    }

    /**
     * Unlike getCachedCamera, it reports an unset serial and an unknown serial as two separate
     * errors.
     */
    public final ZmodoDevice selectCamera(ArrayList cameras) throws CameraSelectionException {
        String selected = settings.serverUrl;
        if (selected == null || selected.isEmpty()) throw new CameraSelectionException("Select a Zmodo camera in Camera UID settings");
        for (Object obj : cameras) { ZmodoDevice c = (ZmodoDevice) obj; if (c.serial.equals(selected)) return c; }
        throw new CameraSelectionException("Selected Zmodo camera UID was not found in this account");
    }

    // --- Command connection ---

    public final CommandConnection openCommandConnection(AccessSession session) throws InterruptedIOException, JSONException {
        // Hosts come from "user_conn", with the text after ':' dropped ("h:8080" becomes "h"; a
        // string without a colon is kept whole), plus one optional extra entry. A token_id and at
        // least one host are required. Each host is tried in order: the JSON login is sent and the
        // first message is awaited for up to 5 s. The first host that answers with code 200 wins,
        // and failed sockets are cancelled.
        JSONObject access = session.accessServer;
        String tokenId = access.optString("token_id");
        ArrayList hosts = new ArrayList();
        JSONArray userConn = access.optJSONArray("user_conn");
        if (userConn != null) {
            int k = userConn.length();
            for (int n = 0; n < k; n++) { String h = userConn.optString(n); hosts.add(StringsKt.substringBefore(h, ':', h)); }
        }
        String ml = access.optString("");
        if (ml.isEmpty()) ml = null;
        if (ml != null) hosts.add(StringsKt.substringBefore(ml, ':', ml));
        if (tokenId.isEmpty() || hosts.isEmpty()) { ErrorLog.fail("No Zmodo command server available for PTZ"); return null; }

        String login = new JSONObject().put("type", 1).put("length", 0).put("cmd_version", "0.0.1").put("data_type", 0).put("token_id", tokenId).put("client_type", 1).put("client_version", "8.1.0").put("client_id", access.optString("client_id")).put("", access.optString("", "0")).toString();
        // Empty host strings still count in the earlier non-empty check but are dropped here. If
        // only empty ones exist, the loop runs zero times and lastErr stays null.
        ArrayList nonEmptyHosts = new ArrayList();
        for (Object entry : hosts) {
            if (((String) entry).length() > 0) {
                nonEmptyHosts.add(entry);
            }
        }

        String lastErr = null;
        for (Object entry : nonEmptyHosts) {
            String host = (String) entry;
            LinkedBlockingQueue messages = new LinkedBlockingQueue();
            ApiResponse reply = new ApiResponse();
            Request.Builder builder = new Request.Builder();
            builder.url("" + host + "");
            WebSocket conn = ((OkHttpClient) COMMAND_CLIENT_HOLDER.getValue()).newWebSocket(
                builder.build(),
                new CommandSocketListener(messages, reply));
            conn.send(login);
            int code;
            String first;
            // poll returns null after 5 s with no message. An interrupt cancels the socket and
            // surfaces as InterruptedIOException.
            try { first = (String) messages.poll(5L, TimeUnit.SECONDS); code = 200; } catch (InterruptedException e) { conn.cancel(); throw new InterruptedIOException(); }
            try {
                // A null or empty first message becomes -1, shown below as "no reply". A reply
                // without a "code" field counts as 200.
                if (first == null || first.isEmpty()) code = -1;
                else code = new JSONObject(first).optInt("code", 200);
            } catch (JSONException ignored) {}

            // The new connection is also stored in reply.value, so the socket listener created
            // before it can reach it.
            if (code == 200) { CommandConnection commandConnection = new CommandConnection(conn, tokenId); reply.value = commandConnection; return commandConnection; }
            conn.cancel();
            // Only the last host's error is kept for the final failure; earlier ones are only
            // logged.
            lastErr = code == -1 ? "no reply from " + host : "login refused by " + host + " (code " + code + ")";
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.WARN;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "" + settings.serverUrl + "" + lastErr, null, trace);
            }
        }
        ErrorUtils.failWith(lastErr, "");
        return null;
    }

    // (HTTP status, body text) of a request on the account client
    public static ValuePair execute(Request request) throws IOException {
        // Try-with-resources closes the response after the body has been read fully into a string;
        // a missing body gives "". IOException passes to the caller.
        try (okhttp3.Response response = HTTP_CLIENT.newCall(request).execute()) {
            okhttp3.ResponseBody body = response.body();
            return new ValuePair(Integer.valueOf(response.code()), body != null ? body.string() : "");
        }
    }

    // The array under key in a JSON reply; none gives an empty array
    public static JSONArray getArray(String json, String key) {
        try {
            // optJSONArray gives null for a missing key or a non-array value, and both become an
            // empty array. Text that is not a JSON object throws JSONException, which is rethrown
            // unchecked.
            JSONArray array = new JSONObject(json).optJSONArray(key);
            return array != null ? array : new JSONArray();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)" so the
        // branch visibly ends there.
        throw (T) thrown;
    }
}
