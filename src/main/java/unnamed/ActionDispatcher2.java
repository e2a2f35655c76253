/*
 * Implements Converter as one class whose convert step is picked by the action byte fixed at
 * construction. Each case casts its argument to the type it expects and then formats a small
 * value, reads settings, tests cookie expiry, or drives a camera operation such as a reboot,
 * light, infrared, night-colour, calibration or lens-mask change. Camera cases mostly return
 * kotlin.Unit, and the reboot cases also log at INFO and send their requests synchronously on the
 * calling thread. Every throwable raised inside a case, checked or not, leaves convert through
 * rethrow unchanged, so callers can see IOException or JSONException without a declared throws
 * clause.
 */
package unnamed;

import okhttp3.Request;

import okhttp3.Interceptor;

import okhttp3.OkHttpClient;

import okhttp3.MediaType;

import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.FormBody;

import android.content.Context;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.selsavo.app.Application;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ActionDispatcher2 implements Converter {

    @Override
    public final Object convert(Object value) {
        // Each cast below is unchecked, so passing a value of the wrong type for the current
        // action ends in a ClassCastException that rethrow passes on as it is.
        try {
            switch (this.action) {
                case 0: return kotlin.Unit.INSTANCE;
                // Formats one stack frame the way a printed stack trace line looks: four spaces,
                // "at", then the frame's own text.
                case 1: return "    at " + (StackTraceElement) value;
                case 2: {
                    Map.Entry entry = (Map.Entry) value;
                    Object key = entry.getKey();
                    Object entryValue = entry.getValue();
                    // Joined as "key,value" with no quoting, so an entry ("a", 1) gives "a,1" and
                    // a comma inside either part cannot be told from the separator.
                    return key + "," + entryValue;
                }
                case 3: {
                    Context context = (Context) value;
                    AppSettings settings = AppSettings.getInstance(context);
                    return CommonUtils.fromAppSettings(settings);
                }
                case 4: {
                    okhttp3.Cookie entry = (okhttp3.Cookie) value;
                    // True when the cookie's expiry time, in epoch milliseconds, is at or before
                    // now, so as a predicate this selects expired cookies.
                    return entry.expiresAt() > System.currentTimeMillis() ? false : true;
                }
                case 5: return ((CharSequence) value).length();
                case 9: return ((CharSequence) value).toString();
                case 10: {
                    // Reboots the camera behind the source: logs the request, builds a fresh
                    // client, posts the reboot form and checks the reply's resultCode.
                    EzvizCloudSource source = (EzvizCloudSource) value;
                    CameraSettings settings = source.settings;
                    String deviceSerial = (String) source.getCameraKey().first;
                    Logger2 logger = Logger2.INSTANCE;
                    // The tag is set on the shared Logger2 instance right before this message, so
                    // each log line carries the tag of the step that wrote it.
                    logger.setTag("r06");
                    LogLevel level = LogLevel.INFO;
                    // The Throwable is made before the level check and handed to log as the last
                    // argument, recording the call site of this message.
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[EZVIZ] [uid " + settings.serverUrl + "] Rebooting";
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                    Object lock = EzvizCloud.lock;
                    Context context = source.context;
                    // A fresh client is built from the stored account and attached to the source
                    // before the reboot request is sent (it logs in again when the session expired).
                    EzvizCloud client = new EzvizCloud(context, CameraAccountStore.getUsername(context, settings), CameraAccountStore.getPassword(context, settings));
                    // The new client replaces source.cloud, so later users of the same source see
                    // this client rather than the earlier one.
                    source.cloud = client;
                    FormBody.Builder form = new FormBody.Builder();
                    form.add("oper", "1");
                    form.add("deviceSerial", deviceSerial);
                    form.add("delay", "1");
                    FormBody body = form.build();
                    // The device serial appears twice: once as a form field and once appended to
                    // the request path.
                    JSONObject response = client.requestWithRetry(HttpMethod.POST, "/api/device/v2/sysOper/".concat(deviceSerial), body, null);
                    String resultCode = EzvizJson.getString("resultCode", response);
                    // Only the string "0" counts as success; any other code, including a missing
                    // one, goes to the failure path with code and description in the message.
                    if (resultCode.equals("0")) {
                        return kotlin.Unit.INSTANCE;
                    }
                    Errors.fail(Strings.concat("EZVIZ reboot failed (code ", resultCode, " ", EzvizJson.getString("resultDes", response), ")"));
                    // Reached only if Errors.fail returns normally instead of throwing.
                    return null;
                }
                case 11: {
                    String text = (String) value;
                    // Maps null to the empty string and passes any other string through.
                    return text == null ? "" : text;
                }
                case 12: {
                    CameraWhiteLedController controller = (CameraWhiteLedController) value;
                    controller.setWhiteLed(true);
                    return kotlin.Unit.INSTANCE;
                }
                case 13: {
                    ReolinkSession session = (ReolinkSession) value;
                    session.withSession("Light ".concat("off"), new LightCommand(false, session));
                    return kotlin.Unit.INSTANCE;
                }
                case 14: {
                    CameraWhiteLedController controller = (CameraWhiteLedController) value;
                    controller.setWhiteLed(false);
                    return kotlin.Unit.INSTANCE;
                }
                case 15: {
                    ReolinkSession session = (ReolinkSession) value;
                    // The session is closed only after withSession returns; if the reboot command
                    // throws, close is skipped and the throwable goes to rethrow.
                    session.withSession("Reboot", new ReolinkRebootCommand(session, (byte) 18));
                    session.close();
                    return kotlin.Unit.INSTANCE;
                }
                case 16: {
                    ReolinkSession session = (ReolinkSession) value;
                    session.withSession("Light ".concat("on"), new LightCommand(true, session));
                    return kotlin.Unit.INSTANCE;
                }
                case 17: {
                    RingCameraConnection connection = (RingCameraConnection) value;
                    connection.setInfraredLights(false);
                    return kotlin.Unit.INSTANCE;
                }
                case 18: {
                    RingCameraConnection connection = (RingCameraConnection) value;
                    connection.setInfraredLights(true);
                    return kotlin.Unit.INSTANCE;
                }
                case 19: {
                    RingCameraConnection connection = (RingCameraConnection) value;
                    Context context = connection.appContext;
                    CameraSettings settings = connection.cameraSettings;
                    RingCameraInfo device = connection.getDevice();
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("p46");
                    LogLevel level = LogLevel.INFO;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = Strings.concat("[Ring] [uid ", settings.serverUrl, "] Rebooting '", device.description, "'");
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                    HashMap tokenCache = RingApi.cache;
                    // Fetches the bearer token for these settings before the request is built, so
                    // a token failure stops the reboot before anything is sent.
                    String accessToken = RingApi.getAuthToken(context, settings);
                    long deviceId = device.id;
                    String url = "https://api.ring.com/commands/v1/devices/" + deviceId;
                    JSONObject command = new JSONObject();
                    command.put("command_name", "reboot");
                    Request.Builder builder = ProtocolUtils.createWriter(url);
                    builder.header("Authorization", "Bearer ".concat(accessToken));
                    builder.header("User-Agent", "android:com.ringapp");
                    builder.header("hardware_id", RingApi.getHardwareId(context));
                    RequestBody.Companion bodyCompanion = RequestBody.Companion;
                    String json = command.toString();
                    MediaType.Companion mediaTypeCompanion = MediaType.Companion;
                    // The body is the JSON object {"command_name":"reboot"} sent with method PATCH
                    // to the device URL built from its numeric id.
                    builder.method("PATCH", RequestBody.create(json, MediaType.parse("application/json")));
                    Request request = builder.build();
                    logger.setTag("pp6");
                    Throwable sendTrace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Ring] Sending PATCH '" + url + "'...";
                        Logger2.INSTANCE.log(level, message, null, sendTrace);
                    }
                    // A new client is built for this one call with DefaultPolicy added as an
                    // application interceptor, and execute blocks until the reply arrives.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    Interceptor interceptor = DefaultPolicy.DEFAULT;
                    clientBuilder.interceptors().add(interceptor);
                    Response response = clientBuilder.build().newCall(request).execute();
                    try {
                        // Any non-2xx status becomes an IOException carrying the HTTP code.
                        if (!response.isSuccessful()) {
                            String message = "Ring reboot failed (HTTP code " + response.code() + ")";
                            throw new IOException(message);
                        }
                    } catch (Throwable e) {
                        // close the response with the failure attached, then rethrow
                        try {
                            // closeFinally closes the response and attaches any close failure to e
                            // as suppressed, so the original failure is what propagates.
                            throw e;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(response, e);
                        }
                    }
                    // The success path closes the response itself, since the catch block above
                    // runs only on failure.
                    response.close();
                    return kotlin.Unit.INSTANCE;
                }
                case 20: {
                    RingCameraConnection connection = (RingCameraConnection) value;
                    connection.setNightColorVision(true);
                    return kotlin.Unit.INSTANCE;
                }
                case 21: {
                    RingCameraConnection connection = (RingCameraConnection) value;
                    connection.setNightColorVision(false);
                    return kotlin.Unit.INSTANCE;
                }
                case 22:
                case 23:
                case 24:
                    // These three actions take no conversion and reject every input, with the
                    // input's text as the message.
                    throw new IllegalArgumentException(String.valueOf(value));
                case 25: {
                    TapoClient client = (TapoClient) value;
                    // Holding the client's monitor makes the reboot and session reset one step
                    // relative to other code that locks the same client.
                    synchronized (client) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("u56");
                        LogLevel level = LogLevel.INFO;
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                            String message = "[Tapo] [uid " + client.settings.serverUrl + "] Rebooting";
                            Logger2.INSTANCE.log(level, message, null, trace);
                        }
                        // The request body is {"system":{"reboot":"null"}}, where the reboot value
                        // is the four-letter string, not JSON null.
                        JSONObject request = new JSONObject().put("system", new JSONObject().put("reboot", "null"));
                        client.sendRequest("rebootDevice", request);
                        // The stored session is dropped after the reboot for every protocol except
                        // 8, where it is kept.
                        if (client.settings.protocol != 8) {
                            client.storeSession(null);
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
                case 26: {
                    TapoClient client = (TapoClient) value;
                    // Sends {"motor":{"manual_cali":""}}, an empty string as the only parameter.
                    JSONObject request = new JSONObject().put("motor", new JSONObject().put("manual_cali", ""));
                    client.sendRequest("manualCalibrate", request);
                    return kotlin.Unit.INSTANCE;
                }
                case 27: {
                    TapoClient client = (TapoClient) value;
                    client.setLensMask(true);
                    return kotlin.Unit.INSTANCE;
                }
                // Every action value not matched above, not only 28, lands here and treats the
                // value as a TapoClient.
                default: {
                    TapoClient client = (TapoClient) value;
                    client.setLensMask(false);
                    return kotlin.Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Throwables of any kind pass through rethrow unwrapped, so the caller catches the
            // same object that the case threw.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Chooses the branch in convert; fixed for the object's lifetime.
     */
    public final byte action;
    public ActionDispatcher2(final byte action) {
        this.action = action;
    }
}
