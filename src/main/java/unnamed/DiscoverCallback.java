/*
 * Single-argument callback that switches on kind, casts the captured target and the input to the
 * types that kind expects, and returns either Unit or a result. Kinds 0, 2 and 3 store a Closeable
 * on their target. Kind 1 loads the Reolink device list. Kinds 4 to 6 write Tapo log lines, and
 * kind 7 loads the Tuya account's devices and keeps only those that answer an RTC config request.
 * Kind 16 writes bytes to a stream, 17 and unlisted kinds toggle a BackPressedCallback, 19 formats
 * one JSON entry, and 21 disposes handles. run, accept and write all pass through convert, and
 * exceptions leave it unwrapped.
 */
package unnamed;

import okhttp3.MediaType;

import okhttp3.Request;

import kotlin.Unit;

import android.hardware.camera2.CaptureResult;

import java.io.Closeable;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Single-argument callback whose behaviour is selected by {@code kind}; {@code target} holds the captured value.
 */
public final class DiscoverCallback implements Converter, TuyaSessionAction {
    public final byte kind;
    public final Object target;

    public DiscoverCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always builds a kind-7 callback whose target is the Tuya client.
     */
    public DiscoverCallback(TuyaClient tuyaClient, TuyaSession tuyaSession) {
        this.kind = (byte) 7;
        this.target = tuyaClient;
    }

    /** Kind 7 as a TuyaSessionAction (CloudTuyaProvider.getEvents through TuyaSessionHelper.withSession). */
    @Override
    public final Object run(LoginSession session) {
        return convert(session);
    }

    /** Takes a value, as convert does (the Tapo session log, kind 4). */
    public final void accept(Object value) {
        convert(value);
    }

    /** Kind 16: writes the bytes to the relay socket's stream and flushes it. */
    public final void write(byte[] bytes) {
        convert(bytes);
    }

    @Override
    public final Object convert(Object input) {
        try {
            byte b = this.kind;
            CancellationException cancellationException = null;
            Object captured = this.target;
            // A kind paired with the wrong target or input type fails here with
            // ClassCastException.
            switch (b) {
                case 0: {
                    VideoStreamThread videoStreamThread = (VideoStreamThread) captured;
                    Closeable closeable = (Closeable) input;
                    // getClass() here and in the other cases throws NullPointerException on a null
                    // input before any field is changed.
                    closeable.getClass();
                    // Kinds 0, 2 and 3 share this shape: store the Closeable on the captured
                    // object and return Unit.
                    videoStreamThread.connection = closeable;
                    return Unit.INSTANCE;
                }
                case 1: {
                    ReolinkCloud reolinkCloud = (ReolinkCloud) captured;
                    SessionInfo cloudSession = (SessionInfo) input;
                    cloudSession.getClass();
                    MediaType tlsDefaults = ReolinkCloud.JSON_MEDIA_TYPE;
                    Request.Builder multiRoleHolderCreateWriter = ProtocolUtils.createWriter("https://apis.reolink.com/v2/devices");
                    // The session's access token is sent as a bearer credential. The answer is checked
                    // for items encrypted for the account, as the event lists are.
                    multiRoleHolderCreateWriter.addHeader("Authorization", "Bearer ".concat(cloudSession.token));
                    JSONObject jSONObjectExecuteRequest = reolinkCloud.executeRequest(multiRoleHolderCreateWriter.build(), 0L);
                    return ReolinkCloud.decryptEvents(cloudSession.userId, jSONObjectExecuteRequest);
                }
                case 2: {
                    ReolinkSession reolinkSession = (ReolinkSession) captured;
                    Closeable closeable2 = (Closeable) input;
                    closeable2.getClass();
                    reolinkSession.connection = closeable2;
                    return Unit.INSTANCE;
                }
                case 3: {
                    ReolinkTalkStream reolinkTalkStream = (ReolinkTalkStream) captured;
                    Closeable closeable3 = (Closeable) input;
                    closeable3.getClass();
                    reolinkTalkStream.stream = closeable3;
                    return Unit.INSTANCE;
                }
                case 4: {
                    CameraStreamHandler cameraStreamHandler = (CameraStreamHandler) captured;
                    String logLine = (String) input;
                    logLine.getClass();
                    Logger2 logger = Logger2.INSTANCE;
                    ConcurrentHashMap instances = CameraStreamHandler.deviceInfoCache;
                    // The tag is set before the level check, so it changes even when nothing is
                    // logged; kinds 5 and 6 do the same.
                    logger.setTag("k56");
                    LogLevel level = LogLevel.INFO;
                    // A new Throwable is made on every call, whether or not the line is logged,
                    // and is passed to log as the trace.
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Tapo] [uid " + cameraStreamHandler.settings.serverUrl + "] " + logLine;
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    TapoClient tapoClient = (TapoClient) captured;
                    JSONObject jSONObject = (JSONObject) input;
                    jSONObject.getClass();
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("u56");
                    LogLevel level = LogLevel.INFO;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String uid = tapoClient.settings.serverUrl;
                        SecureRandom secureRandom = TapoClient.random;
                        // The login/discover JSON goes into the message only through
                        // TapoJson.toShortString.
                        String message = "[Tapo] [uid " + uid + "] login/discover: " + TapoJson.toShortString(jSONObject);
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                    return Unit.INSTANCE;
                }
                case 6: {
                    TapoTalkStream tapoTalkStream = (TapoTalkStream) captured;
                    String talkLine = (String) input;
                    talkLine.getClass();
                    Logger2 logger = Logger2.INSTANCE;
                    PatternHolder patternHolder = TapoTalkStream.SESSION_ID_PATTERN;
                    logger.setTag("k66");
                    LogLevel level = LogLevel.INFO;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Tapo] [uid " + tapoTalkStream.settings.serverUrl + "] Talk: " + talkLine;
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                    return Unit.INSTANCE;
                }
                case 7: {
                    TuyaClient tuyaClient = (TuyaClient) captured;
                    LoginSession loginSession = (LoginSession) input;
                    loginSession.getClass();
                    // Device loading comes first; an exception from fetchDevices leaves before
                    // anything is logged or probed.
                    List listFetchDevices = tuyaClient.fetchDevices(loginSession);
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("ProtocolTuya");
                    LogLevel level = LogLevel.INFO;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Tuya] Account devices loaded: count=" + listFetchDevices.size()
                                + "; checking IPC support";
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                    ArrayList arrayList3 = new ArrayList<>();
                    Iterator iterator = listFetchDevices.iterator();
                    while (iterator.hasNext()) {
                        Object device = iterator.next();
                        HomeDevice homeDevice = (HomeDevice) device;
                        try {
                            // The RTC config result is dropped: the call only serves as a probe,
                            // and a device is kept when it returns without a GatewayException.
                            tuyaClient.fetchRtcConfig(loginSession, homeDevice.id);
                        } catch (GatewayException e) {
                            String errorCode = e.code;
                            // Codes of an expired session (the relogin codes) abort the whole
                            // discovery, so withSession signs in again. Any other code only drops
                            // this device and moves to the next.
                            if (TuyaErrorCodes.reloginCodes.contains(errorCode)) {
                                throw e;
                            }
                            Logger2 skipLogger = Logger2.INSTANCE;
                            Throwable skipTrace = ProtocolUtils.newThrowableWithMessage(skipLogger, "ProtocolTuya");
                            if (skipLogger.isLoggable(level)) {
                                String message = "[Tuya] Device does not expose IPC streaming configuration: deviceId="
                                        + homeDevice.id + " code=" + errorCode;
                                Logger2.INSTANCE.log(level, message, null, skipTrace);
                            }
                            continue;
                        }
                        arrayList3.add(device);
                    }
                    // collectionSizeOrDefault returns the kept list's size, since it is a
                    // Collection, so the result list is sized to fit exactly.
                    int capacityFor = kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList3, 10);
                    ArrayList arrayList4 = new ArrayList<>(capacityFor);
                    for (HomeDevice homeDevice2 : (ArrayList<HomeDevice>) arrayList3) {
                        // Only id and name are carried over into the returned CloudCameraEntry.
                        CloudCameraEntry deviceInfo2 = new CloudCameraEntry();
                        deviceInfo2.id = homeDevice2.id;
                        deviceInfo2.name = homeDevice2.name;
                        arrayList4.add(deviceInfo2);
                    }
                    Logger2 doneLogger = Logger2.INSTANCE;
                    Throwable doneTrace = ProtocolUtils.newThrowableWithMessage(doneLogger, "ProtocolTuya");
                    if (doneLogger.isLoggable(level)) {
                        String message = "[Tuya] IPC cameras discovered: count=" + arrayList4.size();
                        Logger2.INSTANCE.log(level, message, null, doneTrace);
                    }
                    return arrayList4;
                }
                case 16: {
                    OutputStream outputStream = (OutputStream) captured;
                    byte[] bArr = (byte[]) input;
                    bArr.getClass();
                    outputStream.getClass();
                    // Holding the stream's lock makes each write and its flush one step for other
                    // writers that lock the same stream.
                    synchronized (outputStream) {
                        outputStream.write(bArr);
                        outputStream.flush();
                    }
                    return Unit.INSTANCE;
                }
                // Kind 17 and every unlisted kind do the same thing; a null Boolean input throws
                // NullPointerException on unboxing.
                case 17:
                    ((BackPressedCallback) captured).setEnabled(((Boolean) input).booleanValue());
                    return Unit.INSTANCE;
                case 19: {
                    JSONObject jSONObject2 = (JSONObject) captured;
                    String key = (String) input;
                    key.getClass();
                    Object value = jSONObject2.opt(key);
                    // opt returns null for a missing key, printed as unknown: key model with no
                    // entry gives model=unknown. An explicit JSON null is JSONObject.NULL, not
                    // null, so it prints as null.
                    Object shown = value == null ? "unknown" : value;
                    return new StringBuilder(key).append("=").append(shown).toString();
                }
                case 21: {
                    List list = (List) captured;
                    Throwable th4 = (Throwable) input;
                    // Every handle in the list is disposed regardless of the throwable.
                    for (kotlinx.coroutines.DisposableHandle handle : (List<kotlinx.coroutines.DisposableHandle>) list) {
                        handle.dispose();
                    }
                    return Unit.INSTANCE;
                }
                default:
                    ((BackPressedCallback) captured).setEnabled(((Boolean) input).booleanValue());
                    return Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            // Every exception, including the GatewayException that kind 7 rethrows, reaches the
            // caller as thrown; rethrow never returns normally.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, including checked ones, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
