/*
 * Holds two captured values and a branch byte, and convert casts those captures and its one
 * argument to the types the chosen branch expects before running that branch's body. The twelve
 * bodies cover camera model selection, a Frigate PTZ publish over a shared socket holder, building
 * a DataStore, opening an events time picker, collecting Ezviz devices, saving a snapshot,
 * resuming a continuation, setting a Reolink LED, Tuya talk negotiation, Tuya device lookup and
 * Tuya session refresh. Branches 5, 11, 21 and 26 return a DataStore, Boolean.FALSE, a link or
 * null, and a session; the rest return Unit.INSTANCE. Every throwable leaves through rethrow
 * unchanged, and an unknown branch ends in IllegalStateException.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.EventsActivity;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

// One lambda class shared by many call sites; branch selects the body to run.
public final class CoroutineLambda implements Converter {
    /**
     * Fixed at construction, so an instance always runs the same case in convert.
     */
    public final byte branch;
    /**
     * Cast per branch inside convert; for example branch 0 reads a CloudCameraSetupHelper here and
     * a List of CameraModelItem in secondCapture.
     */
    public final Object firstCapture;
    public final Object secondCapture;

    // The owner argument is not captured.
    public CoroutineLambda(Object owner, Object first, AutoCloseable second, byte branch) {
        this.branch = branch;
        this.firstCapture = first;
        this.secondCapture = second;
    }

    /**
     * Same as the four-argument form, except that the second capture may be any object rather than
     * an AutoCloseable.
     */
    public CoroutineLambda(Object first, Object second, byte branch) {
        this.branch = branch;
        this.firstCapture = first;
        this.secondCapture = second;
    }


    /**
     * The argument's type depends on the branch: an Integer index for 0, a FrigateCamera for 4,
     * epoch milliseconds for 10, a JSONObject for 11, and so on. A mismatched type fails with
     * ClassCastException, which leaves through rethrow.
     */
    @Override
    public final Object convert(Object arg) {
        // The whole switch sits in one try, so checked exceptions from any branch leave as they
        // are, without wrapping.
        try {
            switch (branch) {
                case 0: {
                    CloudCameraSetupHelper helper = (CloudCameraSetupHelper) firstCapture;
                    // The argument is an index into models; an index outside the list throws
                    // IndexOutOfBoundsException from get before any state changes.
                    int index = ((Integer) arg).intValue();
                    List<CameraModelItem> models = (List<CameraModelItem>) secondCapture;
                    // The chosen model is stored on the helper first, and the following lines read
                    // it back from helper.brand to fill the settings and the entry.
                    helper.brand = models.get(index);
                    CameraSettings settings = new CameraSettings();
                    CameraModelItem model = helper.brand;
                    settings.manufacturer = model.manufacturer;
                    settings.profile = model.profile;
                    settings.streamFormat = 8;
                    VendorSettings.ModelSettings modelSettings = model.modelSettings;
                    CameraEntry entry = new CameraEntry();
                    entry.setModelSettings(modelSettings);
                    entry.cameraSettings = settings;
                    helper.camera = entry;
                    entry.setContext(helper.context);
                    CameraEntry cameraEntry = helper.camera;
                    if (cameraEntry == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("camera");
                        throw null;
                    }
                    cameraEntry.initialize(helper.context);
                    // list and progress are checked like unset late-initialized properties; if
                    // either was never assigned, the exception names it.
                    RecyclerView recyclerView = helper.list;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("list");
                        throw null;
                    }
                    // The adapter is cleared and the progress view shown before the async setup
                    // starts, so the old model list is gone while it runs.
                    recyclerView.setAdapter(null);
                    View view = helper.progress;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progress");
                        throw null;
                    }
                    view.setVisibility(View.VISIBLE);
                    // Both the task and the failure handler are bound to the same helper with kind
                    // 3.
                    helper.runAsync(
                            new CameraSetupTask(helper, (byte) 3),
                            new CameraSetupFailure(helper, (byte) 3)
                    );
                    return Unit.INSTANCE;
                }
                case 4: {
                    FrigateEventSource eventSource = (FrigateEventSource)firstCapture;
                    String ptzPayload = (String)secondCapture;
                    FrigateCamera camera = (FrigateCamera)arg;
                    MultiPurposeHolder holder;
                    // The holder is created lazily under the eventSource lock, so concurrent calls
                    // share one holder rather than each creating its own.
                    synchronized (eventSource) {
                        holder = eventSource.sessionHolder;
                        if (holder == null) {
                            holder = new MultiPurposeHolder(eventSource.getContext(), eventSource.getCameraSettings());
                            eventSource.sessionHolder = holder;
                        }
                    }
                    String topic = camera.name;
                    // Locking the holder serializes sends, so PTZ messages from concurrent calls
                    // go out one at a time.
                    synchronized (holder) {
                        // For a camera named front, the message carries topic front/ptz and
                        // ptzPayload as the payload.
                        String message = new JSONObject()
                                .put("topic", topic.concat("/ptz"))
                                .put("payload", ptzPayload)
                                .toString();

                        Logger2.INSTANCE.setTag("v49");
                        LogLevel level = LogLevel.INFO;
                        // The Throwable is built even when INFO is off; it only reaches the logger
                        // as the trace argument.
                        Throwable trace = new Throwable();
                        if (Logger2.INSTANCE.isLoggable(level)) {
                            String line = "[Frigate] >>> WS ".concat(message);
                            Logger2.INSTANCE.log(level, line, null, trace);
                        }
                        holder.getSocket().send(message);
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    Context context = (Context)firstCapture;
                    String lang = (String)secondCapture;
                    // The account store of this path: a DataStore on an IO scope that survives failed
                    // writes, with no migrations and no corruption handler.
                    Object session = androidx.datastore.core.DataStoreFactory.INSTANCE.create(
                            PlainStringSerializer.SHARED, null, java.util.Collections.emptyList(),
                            kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))),
                            (kotlin.jvm.functions.Function0) new SettingsSupplier(context, lang, (byte) 0)
                    );
                    // Each call builds a new DataStore. SettingsSupplier, given context and lang,
                    // is passed as the function that produces its file.
                    return session;
                }
                case 10: {
                    EventsActivity activity = (EventsActivity)firstCapture;
                    Calendar endCal = (Calendar)secondCapture;
                    // The argument is read as epoch milliseconds and interpreted in UTC.
                    long timestamp = (Long)arg;
                    // A static of EventsActivity's private companion was read here and never used;
                    // the local is kept.
                    int marker = 0;

                    // Reading the date in UTC keeps the day fixed. For example, 0 ms gives 1
                    // January 1970 in any device zone, while a local calendar in a zone behind UTC
                    // would give 31 December 1969.
                    Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    utcCal.setTimeInMillis(timestamp);

                    int year = utcCal.get(Calendar.YEAR);
                    // MONTH is zero-based (January is 0) and is passed on unchanged.
                    int month = utcCal.get(Calendar.MONTH);
                    int day = utcCal.get(Calendar.DAY_OF_MONTH);

                    // The picker opens at endCal's current hour and minute, not at a time taken
                    // from the timestamp.
                    int startHour = endCal.get(Calendar.HOUR_OF_DAY);
                    int startMinute = endCal.get(Calendar.MINUTE);

                    com.google.android.material.timepicker.MaterialTimePicker picker =
                            new com.google.android.material.timepicker.MaterialTimePicker.Builder()
                                    .setTimeFormat(DateFormat.is24HourFormat(activity) ? com.google.android.material.timepicker.TimeFormat.CLOCK_24H : com.google.android.material.timepicker.TimeFormat.CLOCK_12H)
                                    .setHour(startHour)
                                    .setMinute(startMinute)
                                    .setTitleText(R.string.events_date_time)
                                    .build();

                    // The listener carries the UTC year, month and day together with the picker,
                    // and runs only on the positive button.
                    EventsDateTimeClickListener callback = new EventsDateTimeClickListener(activity, year, month, day, picker);
                    picker.addOnPositiveButtonClickListener(callback);
                    picker.show(activity.getSupportFragmentManager(), "EventsTimePicker");

                    return Unit.INSTANCE;
                }
                case 11: {
                    ApiResponse response = (ApiResponse)firstCapture;
                    ArrayList devices = (ArrayList)secondCapture;
                    JSONObject json = (JSONObject)arg;
                    // Only the first JSON passed in is kept in response.value; later calls leave
                    // it as it is.
                    if (response.value == null) {
                        response.value = json;
                    }
                    List headers = EzvizCloud.defaultHeaders;
                    // Devices parsed from every call are appended to the same shared list.
                    devices.addAll(EzvizJson.parseDevices(json));
                    // Returns FALSE on every call, whatever the JSON contains.
                    return Boolean.FALSE;
                }
                case 14: {
                    LiveViewActivity activity = (LiveViewActivity)firstCapture;
                    File file = (File)secondCapture;
                    Bitmap bitmap = (Bitmap)arg;
                    int[] layoutIds = LiveViewActivity.layoutIds;
                    // A null bitmap means there is no frame to save, and the user sees the
                    // surface_snapshot_unavailable text instead.
                    if (bitmap != null) {
                        try {
                            ActivityHelper.saveBitmap(activity, bitmap, file);
                            return Unit.INSTANCE;
                        } catch (Exception e) {
                            CameraControl toast = activity.toastHelper;
                            if (toast != null) {
                                toast.showMessageText(0, "Error: " + e);
                            } else {
                                // A null toastHelper raises the uninitialized-property exception
                                // naming _toast, in both the failure path and the null-bitmap
                                // path.
                                Intrinsics.throwUninitializedPropertyAccessException("_toast");
                                throw null;
                            }
                            return Unit.INSTANCE;
                        }
                    } else {
                        CameraControl toast = activity.toastHelper;
                        if (toast != null) {
                            String message = activity.getString(R.string.surface_snapshot_unavailable);
                            toast.showMessageText(0, message);
                            return Unit.INSTANCE;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("_toast");
                            throw null;
                        }
                    }
                }
                case 16: {
                    Job task = (Job)firstCapture;
                    kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation)secondCapture;
                    Object resultValue = arg;
                    // The job is cancelled before the continuation resumes, and the argument is
                    // handed to resumeWith as its result value.
                    task.cancel(null);
                    continuation.resumeWith(resultValue);
                    return Unit.INSTANCE;
                }
                case 18: {
                    ReolinkSession session = (ReolinkSession)firstCapture;
                    String ledOnState = (String)secondCapture;
                    ReolinkClient client = (ReolinkClient)arg;
                    int channel = client.channelId;

                    // Send get LED state request (cmd 208)
                    int id = ReolinkClient.sendRequest(client, 208, ReolinkSession.buildChannelXml(channel), null, null, 0, 28);
                    ReolinkResponse resp;
                    // Responses whose requestId differs from the one just sent are read and
                    // discarded until the matching reply arrives.
                    do {
                        resp = client.readResponse(208);
                    } while (resp.requestId != id);
                    // The reply status is checked before its body is read.
                    ReolinkSession.checkResponse(resp, "Get LED state");

                    String currentState = client.extractBody(resp);
                    Logger2.INSTANCE.setTag("l46");
                    LogLevel level = LogLevel.INFO;
                    Throwable trace = new Throwable();
                    if (Logger2.INSTANCE.isLoggable(level)) {
                        // Newlines are stripped so the XML state logs on one line.
                        String preview = currentState != null ? currentState.replace("\n", "") : null;
                        Logger2.INSTANCE.log(level, session.getLogTag() + " LED state: " + preview, null, trace);
                    }

                    // Build new LED state XML
                    String stateNode;
                    if (currentState != null) {
                        // Flag 32 is Pattern.DOTALL, so .* spans line breaks. The group is greedy:
                        // for <LedState a>X</LedState> it captures X, and with two LedState
                        // elements it runs to the last closing tag.
                        Pattern ledPattern = Pattern.compile("<LedState[^>]*>(.*)</LedState>", 32);
                        Matcher ledMatcher = ledPattern.matcher(currentState);
                        String existingState = ledMatcher.find() ? ledMatcher.group(1) : null;

                        // The existing block is reused only if it contains <state>. Every
                        // <state>…</state> in it is then replaced with ledOnState, and other
                        // children such as channelId are kept.
                        if (existingState != null && (stateNode = kotlin.text.StringsKt.contains(existingState, "<state>", false) ? existingState : null) != null) {
                            Pattern statePattern = Pattern.compile("<state>[^<]*</state>");
                            String replacement = "<state>" + ledOnState + "</state>";
                            Matcher stateMatcher = statePattern.matcher(stateNode);
                            stateNode = stateMatcher.replaceAll(replacement);
                        } else {
                            // Without a usable existing block, a fresh one is built from channel
                            // and ledOnState.
                            stateNode = ProtocolUtils.concatIntQuad(channel, "\n<channelId>", "</channelId>\n<state>", ledOnState, "</state>\n");
                        }
                    } else {
                        stateNode = ProtocolUtils.concatIntQuad(channel, "\n<channelId>", "</channelId>\n<state>", ledOnState, "</state>\n");
                    }

                    // The state node is wrapped in an XML body as a LedState element with version
                    // 1.1.
                    String newStateXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<body>\n<LedState version=\"1.1\">" + stateNode + "</LedState>\n</body>\n";

                    // Send set LED state request (cmd 209)
                    int id2 = ReolinkClient.sendRequest(client, 209, ReolinkSession.buildChannelXml(channel), newStateXml, null, 0, 24);
                    ReolinkResponse resp2;
                    do {
                        // As with command 208, replies with other ids are skipped until the reply
                        // to this request is read.
                        resp2 = client.readResponse(209);
                    } while (resp2.requestId != id2);

                    if (resp2.responseCode != '\u00C8') { // 200 OK
                        Logger2.INSTANCE.setTag("l46");
                        // On a non-200 reply, the sent XML and the reply are logged lazily before
                        // checkResponse handles the reply.
                        Logger2.INSTANCE.logLazy(new SwitchCallable(session, newStateXml, client, resp2, (byte) 9));
                    }
                    ReolinkSession.checkResponse(resp2, "Set LED state");
                    return Unit.INSTANCE;
                }
                case 19: {
                    TalkSession talkSession = (TalkSession)firstCapture;
                    TuyaSession tuyaSession = (TuyaSession)secondCapture;
                    TuyaAudioFrame frame = (TuyaAudioFrame)arg;
                    // The frame is not handled here; it is wrapped together with both sessions and
                    // posted to talkSession.
                    talkSession.post(new CameraLogMessage(tuyaSession, talkSession, frame, (byte) 25));
                    return Unit.INSTANCE;
                }
                case 20: {
                    LogLevel level = LogLevel.INFO;
                    TalkSession talkSession = (TalkSession)firstCapture;
                    TuyaRelayClient relayClient = (TuyaRelayClient)secondCapture;
                    TalkControlReply reply = (TalkControlReply)arg;

                    // Only commands 2 and 8 are logged here; replies with any other command are
                    // still checked below.
                    if (reply.command == 2 || reply.command == 8) {
                        Logger2.INSTANCE.setTag("ProtocolTuya"); Throwable trace = new Throwable();
                        if (Logger2.INSTANCE.isLoggable(level)) {
                            Logger2.INSTANCE.log(
                                    level,
                                    "[Tuya] Talk control reply: request=" + reply.requestId
                                            + " command=" + reply.command + " bytes=" + reply.payload.length,
                                    null,
                                    trace
                            );
                        }
                    }

                    // A reply is acted on only when its low 16 bits equal the awaited id, its
                    // command is the awaited one, and the session's state is still the owner's
                    // active talk. For example, requestId 0x10005 masks to 5. Replies that fail
                    // any of these checks fall through to return Unit.
                    if ((reply.requestId & 0xFFFFL) == talkSession.expectedRequestId
                            && reply.command == talkSession.expectedCommand
                            && talkSession.state != null
                            && talkSession.tuyaSession.activeTalk == talkSession.state) {
                        try {
                            int cmd = reply.command;
                            byte[] payload = reply.payload;
                            if (cmd == 2) {
                                // Payloads of 24 bytes or more are also dumped through a lazy log
                                // entry.
                                if (payload.length >= 24) {
                                    Logger2.INSTANCE.setTag("ProtocolTuya");
                                    Logger2.INSTANCE.logLazy(new DispatchCallable(reply, (byte) 17));
                                }

                                // The parsed format is stored on the session because the command 8
                                // branch needs it later to build the sender.
                                TuyaTalkFormat format = CameraUtil.parseTalkAudioParams(payload);
                                talkSession.format = format;

                                Logger2.INSTANCE.setTag("ProtocolTuya");
                                Throwable trace = new Throwable();
                                if (Logger2.INSTANCE.isLoggable(level)) {
                                    Logger2.INSTANCE.log(
                                            level,
                                            "[Tuya] Talk format: codec=" + (int) format.codec + " rate=" + format.getSampleRate()
                                                    + " channels=" + (format.channelIndex + 1),
                                            null,
                                            trace
                                    );
                                }

                                // Send start talk (cmd 8) with a zeroed payload
                                talkSession.expectedRequestId = talkSession.nextRequestId();
                                talkSession.expectedCommand = 8;
                                // The reply to command 8 is due within 8 seconds: 8,000,000,000 ns
                                // added to the current nanoTime.
                                talkSession.deadlineNanos = System.nanoTime() + 8000000000L;
                                int requestId = (int)talkSession.expectedRequestId;
                                // The payload is two zero ints, 8 bytes in total.
                                byte[] emptyPayload = ByteBuffer.allocate(8).putInt(0).putInt(0).array();
                                // A 20-byte header of five big-endian ints comes before the
                                // payload: a fixed leading value, requestId, 0, command 8 and the
                                // payload length 8, giving 28 bytes.
                                byte[] startDataRequest = ByteBuffer.allocate(emptyPayload.length + 20)
                                        .putInt(305419896)
                                        .putInt(requestId)
                                        .putInt(0)
                                        .putInt(8)
                                        .putInt(emptyPayload.length)
                                        .put(emptyPayload)
                                        .array();
                                relayClient.sendKcpData(startDataRequest);
                                // handshakeDone is set only after the start request has been
                                // handed to sendKcpData.
                                talkSession.handshakeDone = true;
                            } else {
                                // Any reply reaching this point has command 8. Its payload is
                                // checked first, then expectedRequestId becomes -1; since a masked
                                // id is always 0 to 65535, no later reply matches.
                                CameraUtil.checkSpeakerStartResponse(payload);
                                talkSession.expectedRequestId = -1L;
                                TalkState talkState = talkSession.state;
                                // The sender is created only when both the talk state and the
                                // format are present. Otherwise nothing is started and no failure
                                // is reported.
                                if (talkState != null) {
                                    TuyaTalkFormat format = talkSession.format;
                                    if (format != null) {
                                        TuyaSession owner = talkSession.tuyaSession;
                                        // The new sender is stored as the session's channel and
                                        // then posted together with the talk state.
                                        TuyaOpusTalkSender sender = talkSession.channel = new TuyaOpusTalkSender(
                                                owner.context,
                                                format,
                                                talkState.audioUri,
                                                new PacketConsumer(talkSession, owner, talkState, (byte) 4)
                                        );
                                        talkSession.post(new CameraLogMessage(talkSession.tuyaSession, talkState, sender, (byte) 26));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            String message = e.getMessage();
                            if (message == null) {
                                message = "Tuya talk negotiation failed";
                            }
                            talkSession.fail(message);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 21: {
                    TuyaClient client = (TuyaClient)firstCapture;
                    TuyaSession session = (TuyaSession)secondCapture;
                    LoginSession loginSession = (LoginSession)arg;

                    // Fetch device list to match our camera
                    Iterator iterator = client.fetchDevices(loginSession).iterator();
                    HomeDevice matchedDevice = null;
                    while (iterator.hasNext()) {
                        HomeDevice device = (HomeDevice)iterator.next();
                        if (device.id.equals(session.settings.serverUrl)) {
                            matchedDevice = device;
                            break;
                        }
                    }

                    TuyaCameraLink result;
                    // The RTC config is fetched only for a matched device.
                    if (matchedDevice != null) {
                        result = new TuyaCameraLink(loginSession, matchedDevice, client.fetchRtcConfig(loginSession, matchedDevice.id));
                    } else {
                        // When no device matches, the error is reported and the result is null.
                        ErrorLog.error("Tuya camera is not present in this account");
                        result = null;
                    }
                    return result;
                }
                case 26: {
                    Context context = (Context)firstCapture;
                    TuyaClient client = (TuyaClient)secondCapture;
                    LoginSession currentSession = (LoginSession)arg;

                    Object syncLock = TuyaSessionHelper.KIND_12;
                    // The shared lock lets only one refresh run at a time. A caller whose session
                    // has already been replaced in the store gets the stored session without
                    // logging in again.
                    synchronized (syncLock) {
                        // Get stored credentials/session from Tuya account store
                        String tuyaJson = (String)kotlinx.coroutines.BuildersKt.runBlocking(
                                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                                new TuyaLoginEvent(context, null, (byte) 1)
                        );

                        TuyaAccount requiredAccount = TuyaSessionHelper.requireSession(context);
                        // If the stored account's fingerprint or region differs from this client,
                        // the refresh is refused before any login.
                        if (!requiredAccount.fingerprint.equals(client.deviceId) || !requiredAccount.region.equals(client.region)) {
                            throw new IllegalStateException("Tuya account changed; reconnect");
                        }

                        LoginSession freshSession;
                        // A login runs when the stored sid is empty or the stored session equals
                        // the caller's current one; otherwise the stored session is returned.
                        if (!(requiredAccount.session.sid.length() > 0) || requiredAccount.session.equals(currentSession)) {
                            TuyaCredentials creds;
                            try {
                                creds = TuyaSessionHelper.parseCredentials(tuyaJson);
                            } catch (Exception e) {
                                // Any parse failure is reported as the same RetryableIOException,
                                // asking the user to link the account again.
                                throw new RetryableIOException(false, "Tuya credentials are unavailable; link your account again");
                            }

                            if (creds == null) {
                                throw new RetryableIOException(false, "Link your Tuya account again to enable automatic login");
                            }

                            freshSession = client.login(creds.username, creds.password, creds.countryCode);

                            // sid, ecode and uid must all be non-empty, or the session is rejected
                            // before it is stored.
                            if (!(!android.text.TextUtils.isEmpty(freshSession.sid) && !android.text.TextUtils.isEmpty(freshSession.ecode) && !android.text.TextUtils.isEmpty(freshSession.uid))) {
                                throw new IllegalArgumentException("Tuya returned an incomplete session");
                            }

                            // Only sid, ecode and uid are overwritten; every other field of the
                            // stored JSON is kept.
                            String updatedJson = new JSONObject(tuyaJson)
                                    .put("sid", freshSession.sid)
                                    .put("ecode", freshSession.ecode)
                                    .put("uid", freshSession.uid)
                                    .toString();

                            // The old and new JSON both go to the store update, and any result
                            // other than updatedJson is treated as an account change during login.
                            String storedJson = (String)kotlinx.coroutines.BuildersKt.runBlocking(
                                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                                    new CacheLoadCoroutine(context, tuyaJson, updatedJson, null, (byte) 1)
                            );
                            if (!Intrinsics.areEqual(storedJson, updatedJson)) {
                                throw new IllegalStateException("Tuya account changed during login; reconnect");
                            }
                        } else {
                            freshSession = requiredAccount.session;
                        }

                        return freshSession;
                    }
                }
                default:
                    // Any branch number without a case ends here.
                    throw new IllegalStateException("kind " + this.branch);
            }
        } catch (Throwable thrown) {
            // The exception is rethrown unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }


    // Rethrows checked exceptions from the branches without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked or not, leave as T. The RuntimeException
        // return type lets callers write throw rethrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
