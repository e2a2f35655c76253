/*
 * Carries a task code and two untyped operands; run() casts the operands as that code requires and
 * does one job. The jobs are sending pan, tilt or zoom commands, releasing a video decoder,
 * logging configured cameras, fetching Telegram chats, showing queued dialogs, probing PTZ
 * capabilities for several camera backends, fetching a server status, or running a converter.
 * Capability probes hand their result to a FlagsSink, and the Telegram lookup posts to the
 * fragment's Handler. Most failures are logged or printed, though several branches rethrow
 * anything that is not an IOException, and operands that don't match the code fail their casts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraCaptureSession;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.os.Handler;
import android.util.Pair;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.view.AdvancedSurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class TaskDispatcher4 implements Runnable {
    /**
     * Selects the branch in run(): values 0, 1, 6 to 10, 12, 14, 15, 22 to 25, 27 and 28 have
     * their own branches, and every other value takes the default branch.
     */
    public final byte taskType;
    /**
     * Object the task acts on; its expected type depends on taskType, for example a
     * CameraControlHandler for codes 0 and 1 or an ArrayList of pairs for code 12.
     */
    public final Object first;
    /**
     * Command, argument or callback for the first operand, cast in run() according to taskType.
     */
    public final Object second;

    @Override // java.lang.Runnable
    public final void run() {
        switch (taskType) {
            case 0: {
                // Code 0 sends a PTZ direction command through CameraUtils, using the context and
                // settings of the handler's target, which must be a BaseMediaSource.
                CameraControlHandler delegate = (CameraControlHandler) this.first;
                ControlCommand commandsToSend = (ControlCommand) this.second;
                try {
                    // The session is opened before delegate.executor is read, so the PTZ call gets
                    // the session this call just prepared.
                    delegate.openSession();
                    BaseMediaSource p = (BaseMediaSource) delegate.target;
                    CameraUtils.sendPtzDirection(p.appContext, p.cameraSettings, (PtzInfo) delegate.executor, commandsToSend);
                    return;
                } catch (Exception e) {
                    // the callees may throw IOException without declaring it
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                    // IOExceptions are only printed, so nothing tells the caller that the move
                    // failed.
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                // Code 1 turns a zoom command into a relative move through CameraUtils, with the
                // same session setup and error handling as code 0.
                CameraControlHandler delegate = (CameraControlHandler) this.first;
                PtzZoomCommand commandsToSend = (PtzZoomCommand) this.second;
                try {
                    delegate.openSession();
                    BaseMediaSource p = (BaseMediaSource) delegate.target;
                    Context context = p.appContext;
                    CameraSettings cameraSettings = p.cameraSettings;
                    PtzInfo session = (PtzInfo) delegate.executor;
                    int i = CameraUtils.zero;
                    int ordinal = commandsToSend.ordinal();
                    // Ordinal 0 sends "1" as the third value and ordinal 1 sends the other string;
                    // any other ordinal sends nothing.
                    if (ordinal == 0) {
                        CameraUtils.sendRelativeMove(context, cameraSettings, session, "0", "0", "1");
                        return;
                    } else if (ordinal != 1) {
                        return;
                    } else {
                        CameraUtils.sendRelativeMove(context, cameraSettings, session, "0", "0", "%2d1");
                        return;
                    }
                } catch (Exception e) {
                    // the callees may throw IOException without declaring it
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                    e.printStackTrace();
                    return;
                }
            }
            case 6: {
                // Codes 6 to 9 share one shape: the command is queued on the HikvisionStream held
                // by the target's delegate field. A null stream drops the command without notice,
                // and any exception, a failed cast included, is only printed.
                CameraCommandSet delegate = (CameraCommandSet) this.first;
                ControlCommand commandsToSend = (ControlCommand) this.second;
                try {
                    HikvisionStream s = ((BufferedPlugin) delegate.target).delegate;
                    if (s != null) {
                        s.addToQueue(commandsToSend);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 7: {
                // Same as code 6, for a zoom command.
                CameraCommandSet delegate = (CameraCommandSet) this.first;
                PtzZoomCommand commandsToSend = (PtzZoomCommand) this.second;
                try {
                    HikvisionStream s = ((BufferedPlugin) delegate.target).delegate;
                    if (s != null) {
                        s.addToQueue(commandsToSend);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 8: {
                // Same as code 6, for a focus mode.
                CameraCommandSet delegate = (CameraCommandSet) this.first;
                FocusMode commandsToSend = (FocusMode) this.second;
                try {
                    HikvisionStream s = ((BufferedPlugin) delegate.target).delegate;
                    if (s != null) {
                        s.addToQueue(commandsToSend);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 9: {
                // Same as code 6, for an iris mode.
                CameraCommandSet delegate = (CameraCommandSet) this.first;
                IrisMode commandsToSend = (IrisMode) this.second;
                try {
                    HikvisionStream s = ((BufferedPlugin) delegate.target).delegate;
                    if (s != null) {
                        s.addToQueue(commandsToSend);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 10: {
                // Code 10 releases a decoder and then lowers the view's count of pending decoder
                // releases by one.
                VideoDecoder2 vd = (VideoDecoder2) this.first;
                AdvancedSurfaceView h = (AdvancedSurfaceView) this.second;
                ExecutorService executor = AdvancedSurfaceView.decoderExecutor;
                // Holding the decoder's monitor keeps the release from overlapping other code that
                // synchronizes on the same decoder.
                synchronized (vd) {
                    try {
                        vd.release();
                    } catch (Exception e) {
                        Logger2 logger = Logger2.INSTANCE;
                        LogLevel logLevel = LogLevel.ERROR;
                        // A fresh Throwable, not e, goes to the log, so only e's message survives
                        // and the trace shows this call site.
                        Throwable th = new Throwable();
                        if (logger.isLoggable(logLevel)) {
                            String message = "Failed to close decoder: '" + e.getMessage() + "'";
                            Logger2.INSTANCE.log(logLevel, message, null, th);
                        }
                    }
                }
                // The count is lowered even when the release failed, because the catch above
                // absorbs any Exception; reading and writing it under h's lock keeps concurrent
                // tasks from losing a decrement.
                synchronized (h) {
                    h.setPendingDecoderReleases(h.getPendingDecoderReleases() - 1);
                }
                return;
            }
            case 12: {
                // Code 12 walks (settings, wrapper) pairs and logs a ConfiguredCamera event for
                // each camera that has a non-empty username or reports itself online.
                ArrayList cameraWrappers = (ArrayList) this.first;
                PayloadHolder holder = (PayloadHolder) this.second;
                for (Object item : cameraWrappers) {
                    ObjectPair objectPair = (ObjectPair) item;
                    CameraSettings cameraSettings = (CameraSettings) objectPair.first;
                    CameraWrapper cameraWrapper = (CameraWrapper) objectPair.second;
                    boolean status;
                    if (cameraWrapper != null) {
                        Object result;
                        try {
                            // An exception from isOnline is wrapped as a Kotlin Result failure
                            // rather than thrown, so one bad camera does not stop the loop.
                            result = cameraWrapper.isOnline();
                        } catch (Throwable e) {
                            result = kotlin.ResultKt.createFailure(e);
                        }
                        // a failed check counts as false
                        if (result instanceof kotlin.Result.Failure) {
                            result = Boolean.FALSE;
                        }
                        status = (Boolean) result;
                    } else {
                        // A missing wrapper also counts as offline.
                        status = false;
                    }
                    String username = cameraSettings.username;
                    // Example: a null username with a wrapper reporting false logs nothing, while
                    // a username such as "user" logs even when the camera is offline.
                    if ((username != null && username.length() != 0) || status) {
                        // The event value is CameraEnabled or CameraDisabled, and the detail is
                        // the manufacturer and profile joined by a colon.
                        PayloadHolder.logEvent(holder, "ConfiguredCamera", cameraSettings.enabled ? "CameraEnabled" : "CameraDisabled", Util.concat3(cameraSettings.manufacturer, ":", cameraSettings.profile));
                    }
                }
                return;
            }
            case 14: {
                // Code 14 fetches the Telegram chats for the given string and posts them through
                // the fragment's Handler, so the result is delivered on that Handler's thread.
                TelegramSettingsFragment fragment = (TelegramSettingsFragment) this.first;
                String resultCallback = (String) this.second;
                Handler handler = fragment.handler;
                try {
                    ArrayList chatInfos = NetUtils.getTelegramChats(fragment.requireContext(), resultCallback);
                    // Names and ids go into parallel arrays, where index i of each describes the
                    // same chat; a null id in a Pair would throw on unboxing.
                    String[] chatNames = new String[chatInfos.size()];
                    long[] chatIds = new long[chatInfos.size()];
                    for (int i = 0; i < chatInfos.size(); i++) {
                        Pair pair = (Pair) chatInfos.get(i);
                        chatNames[i] = (String) pair.first;
                        chatIds[i] = (Long) pair.second;
                    }
                    handler.post(new CallbackTask(fragment, chatNames, chatIds, (byte) 1));
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IOException a task with code 6 is posted instead of the results; other
                    // exceptions escape run().
                    handler.post(new AdReloadTask(fragment, (byte) 6));
                }
                return;
            }
            case 15: {
                // Code 15 shows queued error dialogs only while the activity is still the
                // tracker's current one and is neither finishing nor destroyed; otherwise the
                // queue is left intact.
                DialogActivityTracker tracker = (DialogActivityTracker) this.first;
                Activity activity = (Activity) this.second;
                if (tracker.currentActivity == activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    for (Object item : tracker.pendingDialogs) {
                        ObjectPair next = (ObjectPair) item;
                        DialogActivityTracker.showErrorDialog(activity, (String) next.first, (String) next.second);
                    }
                    // Clearing after the loop means each queued dialog is shown once.
                    tracker.pendingDialogs.clear();
                    return;
                }
                return;
            }
            case 22: {
                // Code 22 probes Agent DVR for PTZ support and always reports a flag value to the
                // callback, 0 when PTZ is absent or the first request fails.
                AgentDvrEvents agentDvr = (AgentDvrEvents) this.first;
                FlagsSink resultCallback = (FlagsSink) this.second;
                int flags = 0;
                try {
                    // The camera settings' quality field, cast to int, serves as the object id in
                    // the request.
                    JSONObject json = new JSONObject(agentDvr.fetchUrl("/command/getObject?oid=" + (int) agentDvr.getCameraSettings().quality + "&ot=2"));
                    Integer findPtzId = AgentDvrEvents.Companion.findPtzId(json);
                    // A PTZ id of -1 leaves flags at 0. A null or any other id sets 207, and
                    // presets that are present and non-empty raise it to 223, which is 207 with
                    // the 16 bit added.
                    if (findPtzId == null || findPtzId.intValue() != -1) {
                        flags = 207;
                        // If fetching presets throws after flags was set to 207, the catch logs a
                        // warning and the callback still receives 207.
                        agentDvr.setCachedPresets(agentDvr.getPtzPresets());
                        Collection presets = agentDvr.getCachedPresets();
                        if (presets != null && !presets.isEmpty()) {
                            flags = 223;
                        }
                    }
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("qj0");
                    LogLevel logLevel = LogLevel.INFO;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = "[Agent DVR] PTZ id: " + findPtzId + ", presets: " + agentDvr.getCachedPresets();
                        Logger2.INSTANCE.log(logLevel, message, null, th);
                    }
                } catch (Exception e) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("qj0");
                    LogLevel logLevel = LogLevel.WARN;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = Strings.concat("[Agent DVR] PTZ capabilities failed: ", e.getMessage());
                        Logger2.INSTANCE.log(logLevel, message, null, th);
                    }
                }
                // Reached on both success and failure, so the callback is called once per run.
                resultCallback.accept(flags);
                return;
            }
            case 23: {
                // Code 23 asks the Arlo session for its PTZ capability flags; any failure is
                // logged with the camera's serverUrl and reports 0.
                ArloCloudProvider arlo = (ArloCloudProvider) this.first;
                FlagsSink resultCallback = (FlagsSink) this.second;
                int flags = 0;
                try {
                    flags = arlo.requireSession().getPtzCapabilities();
                } catch (Exception e) {
                    Logger2 logger = Logger2.INSTANCE;
                    LogLevel logLevel = LogLevel.ERROR;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = MessageTypes.format("[Arlo] [mac ", arlo.getCameraSettings().serverUrl, "] Could not get pan/tilt capabilities: ", e.getMessage());
                        Logger2.INSTANCE.log(logLevel, message, null, th);
                    }
                }
                resultCallback.accept(flags);
                return;
            }
            case 24: {
                // Code 24 sends a PTZ move over the Arlo session; failures are logged, not
                // rethrown, and nothing reports back.
                ArloCloudProvider arlo = (ArloCloudProvider) this.first;
                ControlCommand commandsToSend = (ControlCommand) this.second;
                try {
                    arlo.requireSession().movePtz(commandsToSend);
                    return;
                } catch (Exception e) {
                    Logger2 logger = Logger2.INSTANCE;
                    LogLevel logLevel = LogLevel.ERROR;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = MessageTypes.format("[Arlo] [mac ", arlo.getCameraSettings().serverUrl, "] Pan/tilt command failed: ", e.getMessage());
                        Logger2.INSTANCE.log(logLevel, message, null, th);
                        return;
                    }
                    return;
                }
            }
            case 25: {
                // Code 25 fetches the Blue Iris server status for the given url into systemStats;
                // on an IOException the previous value stays and a warning is logged, and other
                // exceptions are rethrown.
                BlueIrisAlertCamera blueIris = (BlueIrisAlertCamera) this.first;
                String url = (String) this.second;
                try {
                    byte[] prefixBytes = CameraController3.prefixBytes;
                    Context context = blueIris.getContext();
                    CameraSettings cameraSettings = blueIris.getCameraSettings();
                    blueIris.systemStats = AppHelpers.getServerStatus(context, cameraSettings, url);
                    return;
                } catch (Exception e) {
                    // the callees may throw IOException without declaring it
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("lk0");
                    LogLevel logLevel = LogLevel.WARN;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = Strings.concat("[BlueIris] Failed to get status: ", e.getMessage());
                        Logger2.INSTANCE.log(logLevel, message, null, th);
                        return;
                    }
                    return;
                }
            }
            case 27: {
                // Code 27 gets the Ezviz player, reports its PTZ flags and releases the handle
                // when idle.
                CameraHandle ezviz = (CameraHandle) this.first;
                FlagsSink resultCallback = (FlagsSink) this.second;
                EzvizCloudSource player = ezviz.obtainPlayer();
                // The finally releases the handle even when reading the flags or the callback
                // throws, and then the exception escapes; obtainPlayer runs before the try, so its
                // own failure skips the release.
                try {
                    resultCallback.accept(player.getPtzCapabilityFlags());
                    return;
                } finally {
                    ezviz.releaseIfIdle();
                }
            }
            case 28: {
                // Code 28 fetches Frigate PTZ info with retries and turns the feature names into
                // flag bits.
                FrigateEventSource frigate = (FrigateEventSource) this.first;
                FlagsSink resultCallback = (FlagsSink) this.second;
                int flags = 0;
                ListPair emptyPair;
                try {
                    // A failed fetch is logged and treated as no data, so the callback still
                    // receives 0.
                    emptyPair = (ListPair) frigate.executeWithRetry(new ActionHandler(frigate, (byte) 4));
                } catch (Exception e) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("on0");
                    LogLevel logLevel = LogLevel.WARN;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = Strings.concat("[Frigate] PTZ info failed: ", e.getMessage());
                        Logger2.INSTANCE.log(logLevel, message, null, th);
                    }
                    emptyPair = null;
                }
                List list;
                if (emptyPair != null) {
                    list = (List) emptyPair.secondList;
                } else {
                    list = null;
                }
                // pendingEvents is overwritten on every run: with the pair's second list on
                // success and with null on failure.
                frigate.pendingEvents = list;
                if (emptyPair != null) {
                    List features = (List) emptyPair.firstList;
                    List presets = (List) emptyPair.secondList;
                    // Example: features [pt, zoom] with no presets give 10 | 192 = 202, and adding
                    // one preset gives 218; the first test can assign because flags is still 0
                    // there.
                    if (features.contains("pt")) {
                        flags = 10;
                    }
                    if (features.contains("zoom")) {
                        flags |= 192;
                    }
                    if (features.contains("focus")) {
                        flags |= 1280;
                    }
                    if (!((Collection) presets).isEmpty()) {
                        flags |= 16;
                    }
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("on0");
                    LogLevel logLevel = LogLevel.INFO;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = "[Frigate] PTZ features: " + features + ", presets: " + presets;
                        Logger2.INSTANCE.log(logLevel, message, null, th);
                    }
                }
                resultCallback.accept(flags);
                return;
            }
            default: {
                // Any other code runs the converter on the source's delegate; IOExceptions are
                // printed and other exceptions rethrown.
                Converter c = (Converter) this.first;
                OnvifRecordingSource source = (OnvifRecordingSource) this.second;
                try {
                    c.convert(source.getDelegate());
                    return;
                } catch (Exception e) {
                    // the callees may throw IOException without declaring it
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * The operands come first and the task code last.
     */
    public TaskDispatcher4(Object first, Object second, byte b) {
        this.taskType = b;
        this.first = first;
        this.second = second;
    }
}
