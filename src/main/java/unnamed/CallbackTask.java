/*
 * Runs one of many small jobs as a Runnable. The byte kind picks the branch in run, and that
 * branch casts target, argument and callback to the types it needs, so whoever builds the task
 * must pair the kind with matching objects or run fails with a ClassCastException. Most branches
 * send one camera or cloud command through a source object and log any failure instead of throwing
 * it. Other branches fill settings lists, send probe packets, show sensor text, set a WebRTC local
 * description, start event playback or revoke a Google OAuth token. An unknown kind makes run
 * throw IllegalStateException.
 */
package unnamed;

import com.dalralix.dvr.camera.CommandCloudStorage;

import okhttp3.OkHttpClient;
import android.widget.Toast;
import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.HttpUrl;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.selsavo.ui.widget.ImageLayout;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.webrtc.EglRenderer;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * A runnable whose work is chosen by {@link #kind}; the other three fields hold that work's inputs.
 */
public final class CallbackTask implements Runnable {

    /**
     * Selects the branch in run; the values handled are 1, 4, 6, 7, 8, 10–14, 23–26 and 28, and
     * any other value throws.
     */
    public final byte kind;

    /**
     * The object the work acts on in most kinds; in kind 13 it holds the action to invoke and in
     * kind 24 the token string.
     */
    public final Object target;

    /**
     * Second input of the branch, such as the command payload, the action to apply or the peer
     * connection, depending on kind.
     */
    public final Object argument;

    /**
     * Third input, most often the command name that is put into failure log messages; in kinds 23,
     * 25, 26 and 28 it carries data the work uses.
     */
    public final Object callback;



    /**
     * Stores each value in the field of the same name; nothing is checked here, so a wrong type
     * only shows up when run casts it.
     */
    public CallbackTask(Object target, Object argument, Object callback, byte b) {
        this.kind = b;
        this.target = target;
        this.argument = argument;
        this.callback = callback;
    }

    /**
     * Note the swap: the list goes into callback and the serializable into argument. For kind 25
     * this puts the packet values in callback and the ArrayList of destination addresses in
     * argument, matching the casts in sendProbes.
     */
    public CallbackTask(Object obj, List list, Serializable serializable, byte b) {
        this.kind = b;
        this.target = obj;
        this.callback = list;
        this.argument = serializable;
    }


    // Sends the packet up to ten times, 400 ms apart, until the sender is closed.
    private final void sendProbes() {
        ProbeSender sender = (ProbeSender) this.target;
        List fodder = (List) this.callback;
        ArrayList<InetSocketAddress> targets = (ArrayList) this.argument;
        try {
            // The closed flag is checked before each round, so closing the sender stops the next
            // round but not one already being sent.
            for (int fire = 0; fire < 10 && !sender.closed.get(); fire++) {
                SecureRandom random = PacketUtil.secureRandom;
                // Read on every round, so a session id or target changed while the loop sleeps
                // goes into the next packet.
                long uid = sender.sharedSession.routingSessionId;
                int sessionId = sender.sessionId;
                long targetUid = sender.targetUid;
                // Only the third round (fire == 2) uses action 2; rounds 0, 1 and 3 to 9 use
                // action 1.
                int action = fire == 2 ? 2 : 1;
                // The same payload goes to every destination in this round; it is rebuilt only at
                // the next round.
                byte[] payload = PacketUtil.buildPacketWithValues(uid, sessionId, targetUid, action, fodder);
                for (InetSocketAddress destination : targets) {
                    sender.sendTo(payload, destination);
                }
                // The sleep also follows the last round. An interrupt ends the loop at once and is
                // swallowed without restoring the interrupt flag.
                Thread.sleep(400L);
            }
        } catch (InterruptedException unused) {
        }
    }

    private final void showSensorValue() {
        ImageLayout layout = (ImageLayout) this.target;
        String key = (String) this.argument;
        String value = (String) this.callback;
        int i = ImageLayout.DEFAULT_ZERO;
        // Does nothing unless the layout reports capability 16 and has an overlay.
        if (layout.hasCapability(16)) {
            ViewPopup overlay = layout.mPtzControl;
            if (overlay != null) {
                // Throws NullPointerException on a null key before anything is stored.
                key.getClass();
                // Each value is paired with the time it arrived, so the expiry filter below can
                // compare it with now.
                Pair entry = Pair.create(value, System.currentTimeMillis());
                LinkedHashMap values = overlay.values;
                // Putting an existing key replaces its value and timestamp but, in a
                // LinkedHashMap, keeps the key's first insertion position in the text order.
                values.put(key, entry);
                long now = System.currentTimeMillis();
                Collection entries = values.entrySet();
                ExpiryPredicate predicate = new ExpiryPredicate(now, (byte) 3);
                // Removes, through the map's entry view, every entry the time-based predicate
                // matches; the value just stored is in the map when the filter runs.
                entries.removeIf(new FilterPredicate(predicate, (byte) 1));
                // The label is looked up once from the root view and cached; later calls reuse it.
                if (overlay.label == null) {
                    View root = overlay.rootView.getRootView();
                    overlay.rootView = root;
                    TextView foundLabel = (TextView) root.findViewById(R.id.txt_sensors);
                    overlay.label = foundLabel;
                    CoreUtils.assertNotNull(foundLabel, null);
                }
                TextView label = overlay.label;
                label.getClass();
                label.setVisibility(View.VISIBLE);
                TextView textView = overlay.label;
                textView.getClass();
                int maxSize = 30;
                // Joins the remaining values with newlines, formatting each with the kind-18
                // mapper, and passes 30 as the limit argument.
                CharSequence join = CollectionUtils.joinToString(values.values(), "\n", null, null, new ResultMapper2((byte) 18), maxSize);
                textView.setText(join);
            }
        }
    }


    private final void applyLocalDescription() {
        WyzeWebRtcClient session = (WyzeWebRtcClient) this.target;
        PeerConnection connection = (PeerConnection) this.argument;
        SessionDescription offer = (SessionDescription) this.callback;
        // The lock keeps the check and the call together, so another thread cannot swap
        // peerConnection between them.
        synchronized (session.lock) {
            // A description for a connection that has since been replaced is dropped silently
            // instead of being applied to a stale peer.
            if (session.peerConnection == connection) {
                connection.setLocalDescription(new PeerSdpObserver(session, connection, (byte) 0), offer);
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean reschedule = true;
        switch (this.kind) {
            case 1:
                TelegramSettingsFragment fragment = (TelegramSettingsFragment) this.target;
                String[] names = (String[]) this.argument;
                long[] ids = (long[]) this.callback;
                // names and ids must be parallel: the name at index i is shown for the id at index
                // i. notifyChanged then refreshes the preference's view.
                fragment.chatIdPref.setEntries(names);
                fragment.chatIdPref.setLongEntryValues(ids);
                fragment.chatIdPref.notifyChanged();
                return;
            case 4:
                AgentDvrEvents agentDvr = (AgentDvrEvents) this.target;
                String ptzUrl = (String) this.argument;
                String command = (String) this.callback;
                try {
                    // Failures are only logged with the command name, so the caller never sees
                    // whether the PTZ request worked.
                    agentDvr.fetchUrl(ptzUrl);
                } catch (Exception e3) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("qj0");
                    LogLevel level = LogLevel.ERROR;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Agent DVR] PTZ " + command + " failed: " + e3.getMessage();
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                }
                return;
            case 6:
                // A local ICE candidate of the Scrypted WebRTC session (ScryptedPeerObserver),
                // handed to the remote side's sendIceCandidate function; failures are logged.
                ScryptedWebRtcSession rtcSession = (ScryptedWebRtcSession) this.target;
                try {
                    // Passes null where kind 12 passes a method name, with the candidate from
                    // callback as the only argument.
                    ScryptedRpcClient.callRemote(rtcSession.client, (RemoteProxy) this.argument, null, new Object[]{this.callback});
                } catch (Exception e6) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("yy6");
                    LogLevel level = LogLevel.ERROR;
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "[Scrypted] Failed to send ICE candidate: " + e6.getMessage(), null, new Throwable());
                    }
                }
                return;
            case 7:
                CameraHandle ezvizCamera = (CameraHandle) this.target;
                Converter ezvizAction = (Converter) this.argument;
                String ezvizCommand = (String) this.callback;
                // The player is obtained outside the try, so an exception here leaves run without
                // the log or the release in finally.
                EzvizCloudSource player = ezvizCamera.obtainPlayer();
                try {
                    ezvizAction.convert(player);
                } catch (Exception e4) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("CameraEzviz");
                    LogLevel level = LogLevel.ERROR;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        logger.log(level, "[EZVIZ] [uid " + ezvizCamera.getCameraSettings().serverUrl + "] " + ezvizCommand + " failed: " + e4.getMessage(), null, trace);
                    }
                } finally {
                    // Runs after both success and failure, so the player's idle release happens
                    // once per command.
                    ezvizCamera.releaseIfIdle();
                }
                return;
            case 8:
                FrigateEventSource frigate = (FrigateEventSource) this.target;
                Converter deviceListCallback = (Converter) this.argument;
                String frigateCommand = (String) this.callback;
                try {
                    // Errors after retrying reach this catch and are logged with the command name.
                    frigate.executeWithRetry(deviceListCallback);
                } catch (Exception e6) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("on0");
                    LogLevel level = LogLevel.ERROR;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Frigate] " + frigateCommand + " failed: " + e6.getMessage();
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                }
                return;
            case 10:
                RingCloudSource ringSource = (RingCloudSource) this.target;
                Converter ringAction = (Converter) this.argument;
                String ringCommand = (String) this.callback;
                // As in kind 7, getting the session is outside the try, so only the action's own
                // exceptions are logged and followed by the release.
                RingCameraConnection ringSession = ringSource.ensureDelegate();
                try {
                    ringAction.convert(ringSession);
                } catch (Exception e) {
                    Logger2 logger = Logger2.INSTANCE;
                    // Only checks the logger for null; unlike the other branches no tag is set
                    // before logging.
                    logger.getClass();
                    LogLevel level = LogLevel.ERROR;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        logger.log(level, "[Ring] [uid " + ringSource.getCameraSettings().serverUrl + "] " + ringCommand + " failed: " + e.getMessage(), null, trace);
                    }
                } finally {
                    ringSource.releaseIfIdle();
                }
                return;
            case 11:
                CameraSettingsFragment2 settingsFragment = (CameraSettingsFragment2) this.target;
                List<CloudCameraEntry> entries = (List) this.callback;
                CloudLoginException loginError = (CloudLoginException) this.argument;
                CameraLoginDialogs loginHelper = settingsFragment.callbackHolder;
                int validCount = 0;
                // A null list counts as zero entries, giving empty arrays and skipping the dismiss
                // and reopen steps below.
                if (entries != null) {
                    validCount = entries.size();
                }
                String[] entryNames = new String[validCount];
                String[] entryValues = new String[validCount];
                for (int index = 0; index < validCount; index++) {
                    CloudCameraEntry pair = entries.get(index);
                    entryNames[index] = pair.name;
                    entryValues[index] = pair.id;
                }
                settingsFragment.clearArchivePreference.setEntries(entryNames);
                settingsFragment.clearArchivePreference.setEntryValues(entryValues);
                EntryListPreference pref = settingsFragment.clearArchivePreference;
                pref.showProgress = false;
                View progressView = pref.progressView;
                if (progressView != null) {
                    // Hides the progress indicator by posting to its view, which runs the work on
                    // that view's thread.
                    progressView.post(new BackgroundTask3(pref, (byte) 0));
                }
                Dialog liveViewDialog = settingsFragment.liveViewDialog;
                if (liveViewDialog != null) {
                    // Any open dialog is cancelled and the reference cleared, so a later result
                    // does not cancel it again.
                    liveViewDialog.cancel();
                    settingsFragment.liveViewDialog = null;
                }
                if (validCount > 0) {
                    Dialog listDialog = settingsFragment.clearArchivePreference.getDialog();
                    if (listDialog != null) {
                        listDialog.dismiss();
                    }
                }
                // Read and cleared together, so only the first result after a request can reopen
                // the list or show login dialogs. Example: 3 entries, flag true, fragment added:
                // the open list dialog is dismissed, then showDialog reopens it with the new
                // entries.
                boolean restartRequested = settingsFragment.restartRequested;
                settingsFragment.restartRequested = false;
                if (validCount > 0 && restartRequested && settingsFragment.isAdded()) {
                    settingsFragment.clearArchivePreference.showDialog(null);
                }
                // Runs after the list handling, so a result with both entries and an error can
                // reopen the list and also show an error.
                if (loginError != null && restartRequested && settingsFragment.isAdded()) {
                    // A retryable error leads only to the two-factor dialog, with kind 9 as the
                    // continuation, and skips the manufacturer checks.
                    if (loginError.retryable) {
                        loginHelper.showTwoFactorDialog(settingsFragment.requireActivity(), settingsFragment.mCamera.cameraSettings, new ContextRunnable(settingsFragment, (byte) 9));
                        return;
                    }
                    boolean isReolink = "Reolink".equals(settingsFragment.mCamera.cameraSettings.manufacturer);
                    CameraEntry cameraHolder = settingsFragment.mCamera;
                    if (isReolink) {
                        CameraSettings reolinkSettings = cameraHolder.cameraSettings;
                        // For the first named manufacturer the error is only toasted, and only
                        // when both path and alias are set; otherwise nothing is shown.
                        if (!TextUtils.isEmpty(reolinkSettings.path) && !TextUtils.isEmpty(reolinkSettings.alias)) {
                            Toast.makeText(settingsFragment.requireContext(), loginError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else if ("Nest".equals(cameraHolder.cameraSettings.manufacturer)) {
                        CameraSettings nestSettings = settingsFragment.mCamera.cameraSettings;
                        // For the second named manufacturer a toast needs username, password and a
                        // non-empty project id; any of them missing shows nothing.
                        if (!TextUtils.isEmpty(nestSettings.username) && !TextUtils.isEmpty(nestSettings.password)
                                && !NestSessions.getProjectId(settingsFragment.requireContext(), nestSettings).isEmpty()) {
                            Toast.makeText(settingsFragment.requireContext(), loginError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Every other manufacturer gets the login dialog, continuing with kind 10.
                        loginHelper.showLoginDialog(settingsFragment.requireActivity(), settingsFragment.mCamera.cameraSettings, new ContextRunnable(settingsFragment, (byte) 10));
                    }
                }
                return;
            case 12:
                ScryptedEventsSource scryptedCamera = (ScryptedEventsSource) this.target;
                JSONObject ptzCommand = (JSONObject) this.argument;
                String scryptedCommand = (String) this.callback;
                try {
                    CameraListManager session = scryptedCamera.getOrCreatePlugin();
                    ScryptedRpcClient client = session.connect();
                    session.connect();
                    ScryptedCameraEntry selectedCamera = session.selectedCamera;
                    // With no selected camera the IOException goes to the catch below, so the
                    // command is logged as failed rather than thrown.
                    if (selectedCamera == null) {
                        throw new IOException("No cameras found in Scrypted");
                    }
                    // Invokes the remote ptzCommand method on the selected device with the JSON
                    // object as its single argument.
                    ScryptedRpcClient.callRemote(client, client.getDevice(selectedCamera.id), "ptzCommand", new Object[]{ptzCommand});
                } catch (Exception e9) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("ot0");
                    LogLevel level = LogLevel.ERROR;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Scrypted] " + scryptedCommand + " failed: " + e9.getMessage();
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                }
                return;
            case 13:
                // Here target holds the action and argument the camera, the reverse of kinds 7, 10
                // and 14; no release step follows.
                kotlin.jvm.functions.Function1 tapoAction = (kotlin.jvm.functions.Function1) this.target;
                TapoCareVendor tapoCamera = (TapoCareVendor) this.argument;
                String tapoCommand = (String) this.callback;
                try {
                    tapoAction.invoke(tapoCamera.getClient());
                } catch (Exception e11) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.getClass();
                    LogLevel level = LogLevel.ERROR;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String uid = tapoCamera.getCameraSettings().serverUrl;
                        String error = e11.getMessage();
                        logger.log(level, new StringBuilder("[Tapo] [uid ").append(uid).append("] ").append(tapoCommand).append(" failed: ").append(error).toString(), null, trace);
                    }
                }
                return;
            case 14:
                XiaomiCloudCamera xiaomiCamera = (XiaomiCloudCamera) this.target;
                Converter xiaomiAction = (Converter) this.argument;
                String xiaomiCommand = (String) this.callback;
                // As in kinds 7 and 10, the delegate is obtained outside the try, so only the
                // action's failures are logged before releaseIdle.
                XiaomiCamera packetSource = xiaomiCamera.getOrCreateDelegate();
                try {
                    xiaomiAction.convert(packetSource);
                } catch (Exception e13) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.getClass();
                    LogLevel level = LogLevel.ERROR;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        logger.log(level, "[Xiaomi] [uid " + xiaomiCamera.getCameraSettings().serverUrl + "] " + xiaomiCommand + " failed: " + e13.getMessage(), null, trace);
                    }
                } finally {
                    xiaomiCamera.releaseIdle();
                }
                return;
            case 23:
                SourcePair playbackRequest = (SourcePair) this.target;
                CameraWrapper eventCamera = (CameraWrapper) this.argument;
                ArchiveRecordingsAdapter launcher = (ArchiveRecordingsAdapter) this.callback;
                CloudEvent event = playbackRequest.source;
                CommandCloudStorage.StreamFormat requestedFormat = event.format;
                long selectionTime = event.timestamp;
                try {
                    Logger2 eventLogger = Logger2.INSTANCE;
                    EventsListFragment.Companion companion = EventsListFragment.Companion;
                    eventLogger.setTag("rm2");
                    LogLevel info = LogLevel.INFO;
                    Throwable requestTrace = new Throwable();
                    if (eventLogger.isLoggable(info)) {
                        String requestMessage = "[Events] Requesting cloud video url for " + selectionTime;
                        Logger2.INSTANCE.log(info, requestMessage, null, requestTrace);
                    }
                    eventCamera.getClass();
                    // The cast to DelegatingCameraConnection fails if the camera has another
                    // implementation; like any other error here it reaches the Throwable catch and
                    // is only printed.
                    String videoUrl = ((DelegatingCameraConnection) eventCamera.getCameraImplChecked()).delegate.describe(event);
                    // TextUtils.isEmpty treats null and "" alike, so both lead to the warning
                    // branch and no playback.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        CameraWrapper currentCamera = AppConfig.selectedCamera;
                        // Maps the format to a playback type: ordinal 1 gives 4, ordinal 2 gives
                        // 3, any other ordinal gives 2. Example: ordinal 0 skips both checks and
                        // keeps 2.
                        int ordinal = requestedFormat.ordinal();
                        int playbackType;
                        if (ordinal != 1) {
                            playbackType = 2;
                            if (ordinal == 2) {
                                playbackType = 3;
                            }
                        } else {
                            playbackType = 4;
                        }
                        eventLogger.setTag("rm2");
                        Throwable playTrace = new Throwable();
                        if (eventLogger.isLoggable(info)) {
                            String playMessage = "[Events] Preparing to play " + requestedFormat + ": '" + videoUrl + "'";
                            Logger2.INSTANCE.log(info, playMessage, null, playTrace);
                        }
                        // Playback is handed to the main thread's Looper because it starts UI
                        // work, while the URL lookup above runs on the caller's thread.
                        new Handler(Looper.getMainLooper()).post(new TaskRunnable2(launcher, eventCamera, event, playbackType, videoUrl));
                    } else {
                        eventLogger.setTag("rm2");
                        LogLevel warn = LogLevel.WARN;
                        Throwable emptyTrace = new Throwable();
                        if (eventLogger.isLoggable(warn)) {
                            String emptyMessage = "[Events] Cannot open video playback for event w/ timestamp " + selectionTime
                                    + ". Video url is empty.";
                            Logger2.INSTANCE.log(warn, emptyMessage, null, emptyTrace);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            case 24:
                String token = (String) this.target;
                GoogleDriveStorage storage = (GoogleDriveStorage) this.argument;
                String account = (String) this.callback;
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    // The token goes in as a query parameter on a POST with an empty body.
                    HttpUrl.Builder urlBuilder = HttpUrl.get("https://oauth2.googleapis.com/revoke").newBuilder();
                    HttpUrl.Builder revokeUrl = urlBuilder.build().newBuilder();
                    revokeUrl.addQueryParameter("token", token);
                    requestBuilder.url(revokeUrl.build());
                    okhttp3.RequestBody.Companion mediaType = okhttp3.RequestBody.Companion;
                    requestBuilder.method("POST", RequestBody.create(new byte[0], null));
                    Request revokeRequest = requestBuilder.build();
                    OkHttpClient httpClient = storage.httpClient;
                    // execute() blocks until the response arrives, so this kind must not run on
                    // the main thread. The response is closed at once and its status is not
                    // checked, so a rejected revoke still goes on to the cache step.
                    httpClient.newCall(revokeRequest).execute().close();
                    // The cached token is cleared through GoogleAuthUtil only when no account was
                    // given.
                    if (account == null) {
                        Context context = storage.appContext;
                        if (context == null) {
                            // A missing context throws UninitializedPropertyAccessException, a
                            // RuntimeException, which the catch below logs as a warning like a
                            // network failure.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                            throw null;
                        }
                        com.google.android.gms.auth.GoogleAuthUtil.clearToken(context, token);
                    }
                } catch (Exception e18) {
                    Throwable failure = e18;
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("qa3");
                    LogLevel level = LogLevel.WARN;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Google Drive] Failed to revoke access: " + failure.getMessage();
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                }
                return;
            case 25:
                sendProbes();
                return;
            case 26:
                showSensorValue();
                return;
            case 28:
                applyLocalDescription();
                return;
            default:
                // Reached for any kind without a case; the message carries the bad value.
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
