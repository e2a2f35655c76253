/*
 * Runs one of many unrelated UI and network jobs, with the type byte choosing the branch in run
 * and target cast to the object that branch needs. UI branches toggle views, update countdown and
 * frame-rate labels, and show prompts or toasts. Network branches broadcast UDP discovery probes,
 * drive an ONVIF replay over RTSP, drain Reolink responses and retry a Scrypted live session. The
 * instance keeps no state beyond its two final fields, so it can be posted again and again, as the
 * live streaming dialog does with its dismissRunnable.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.overlay.OverlayService;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selsavo.app.Application;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class BackgroundTask3 implements Runnable {
    /**
     * Selects the branch in run; values with no case of their own, such as 1, fall to the default
     * Escam UDP discovery.
     */
    public final byte type;
    /**
     * Cast in run to the class the chosen branch expects, so a type byte paired with the wrong
     * target fails with ClassCastException.
     */
    public final Object target;

    /**
     * Stores the branch selector and its target; nothing is checked until run casts the target.
     */
    public BackgroundTask3(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    // Broadcasts a discovery probe and collects replies for up to 10 seconds.
    private final void discoverDevices() {
        CameraDiscoveryThread cameraDiscoveryThread = (CameraDiscoveryThread) this.target;
        try {
            DatagramSocket datagramSocket = new DatagramSocket();
            try {
                // Each receive waits at most 2 seconds, and the first silent gap throws
                // SocketTimeoutException, which ends collection even before the 10 second window
                // has passed.
                datagramSocket.setSoTimeout(2000);
                byte[] header = CameraDiscoveryThread.DISCOVERY_HEADER;
                // Only the first 4 bytes of DISCOVERY_HEADER are sent, to port 8600 on the limited
                // broadcast address.
                datagramSocket.send(new DatagramPacket(header, 4, InetAddress.getByName("255.255.255.255"), 8600));
                byte[] buffer = new byte[2048];
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The stopped and elapsed-time checks run only between receives, so a reply at
                    // 9.5 seconds followed by silence keeps the socket open until about 11.5
                    // seconds.
                    while (!cameraDiscoveryThread.stopped && System.currentTimeMillis() - currentTimeMillis < 10000) {
                        // Zeroes the buffer so bytes from a longer earlier reply are not left
                        // behind the current packet.
                        Arrays.fill(buffer, 0, 2048, (byte) 0);
                        DatagramPacket datagramPacket = new DatagramPacket(buffer, 2048);
                        datagramSocket.receive(datagramPacket);
                        byte[] data = datagramPacket.getData();
                        // getData returns the same buffer that the next iteration refills, and the
                        // packet length is passed so only the received bytes are meant to be read.
                        cameraDiscoveryThread.onWanscamPacket(datagramPacket.getLength(), data);
                    }
                } catch (SocketTimeoutException ignored) {
                }
            } catch (Throwable th) {
                // On failure the socket is closed, with any close error suppressed into the
                // original, and the throwable is rethrown so an Exception lands in the outer
                // catch, which discards it.
                kotlin.io.CloseableKt.closeFinally(datagramSocket, th);
                throw th;
            }
            // The normal path, including the exit after a receive timeout, closes the socket here.
            datagramSocket.close();
        } catch (Exception ignored) {
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = 0;
        ViewGroup viewGroup = null;
        switch (this.type) {
            case 0:
                EntryListPreference entryListPreference = (EntryListPreference) this.target;
                View mProgress = entryListPreference.progressView;
                // Visibility is 0 (visible) while progress is shown and 8 (gone) otherwise, and
                // the preference stays disabled for exactly as long as the progress view is
                // visible.
                if (!entryListPreference.showProgress) {
                    i = 8;
                }
                mProgress.setVisibility(i);
                boolean showProgress = entryListPreference.showProgress;
                entryListPreference.setEnabled(true ^ showProgress);
                return;
            case 2:
                LiveStreamingDialogFragment liveStreamingDialogFragment = (LiveStreamingDialogFragment) this.target;
                Context context = liveStreamingDialogFragment.getContext();
                if (context != null) {
                    AppSettings appSettings = AppSettings.getInstance(context);
                    TextView textView = liveStreamingDialogFragment.titleView;
                    textView.setText("");
                    View view = liveStreamingDialogFragment.startButton;
                    if (view != null) {
                        // As the dialog's show listener: Start once server and stream key are set.
                        view.setEnabled(!TextUtils.isEmpty(appSettings.rtmpServer) && !TextUtils.isEmpty(appSettings.rtmpStreamKey));
                    }
                    Handler handler = liveStreamingDialogFragment.mainHandler;
                    BackgroundTask3 backgroundTask3 = liveStreamingDialogFragment.dismissRunnable;
                    // Removing before posting leaves at most one pending dismiss, so each run
                    // moves the dismissal to 3 seconds after the latest call.
                    handler.removeCallbacks(backgroundTask3);
                    handler.postDelayed(backgroundTask3, 3000L);
                    return;
                }
                return;
            case 3:
                CloudLoginDialog cloudLoginDialog = (CloudLoginDialog) this.target;
                // Repeated triggers during a login are ignored, so a second LoginTask is never
                // started.
                if (cloudLoginDialog.loginInProgress) {
                    return;
                }
                new LoginTask(cloudLoginDialog).execute(new Void[0]);
                return;
            case 4:
                MainActivity mainActivity = (MainActivity) this.target;
                // The label shows the count before it is decremented, e.g. retryLimit 3 shows
                // "(3s)" and leaves 2.
                StringBuilder sb = new StringBuilder();
                sb.append((Object) mainActivity.getText(R.string.main_live_view));
                sb.append(" (");
                sb.append(mainActivity.retryLimit);
                sb.append("s)");
                ((Button) mainActivity.findViewById(R.id.live_view_button)).setText(sb.toString());
                mainActivity.retryLimit--;
                // The live view opens on the call after the label showed "(0s)": 0 becomes -1, the
                // timeout is stopped and this activity finishes.
                if (mainActivity.retryLimit < 0) {
                    mainActivity.stopTimeout();
                    ActivityHelper.openLiveView(mainActivity);
                    mainActivity.finish();
                    return;
                }
                return;
            case 5:
                ManageCamerasFragment manageCamerasFragment = (ManageCamerasFragment) this.target;
                FragmentActivity activity = manageCamerasFragment.getActivity();
                DrawerActivity drawerActivity = activity instanceof DrawerActivity ? (DrawerActivity) activity : null;
                // Proceeds when the host is not a DrawerActivity or its drawer is closed; the
                // prompt is then still skipped while the multiple-FAB menu is visible, while a
                // prompt is already stored, or when there is no context.
                if (drawerActivity != null ? !drawerActivity.isDrawerOpen() : true) {
                    if (manageCamerasFragment.getFabMultipleMenuVisible()) {
                        return;
                    }
                    Context fragmentContext = manageCamerasFragment.getContext();
                    if (manageCamerasFragment.getAddCameraDialog() != null || fragmentContext == null) {
                        return;
                    }
                    manageCamerasFragment.collapseFabMenu();
                    try {
                        View fabMenuView = manageCamerasFragment.fabMultipleMenu;
                        if (fabMenuView == null) {
                            // An unset fabMultipleMenu is reported as an uninitialized "fabMenu"
                            // property and, like any other exception while building the prompt, is
                            // only printed.
                            Intrinsics.throwUninitializedProperty("fabMenu");
                            throw null;
                        }
                        FloatingActionButton fabButton = (FloatingActionButton) fabMenuView.findViewById(R.id.fab_main);
                        MaterialTapTargetPrompt.Builder promptOptions = new MaterialTapTargetPrompt.Builder(manageCamerasFragment);
                        // The prompt is not shown when the main FAB cannot be found.
                        promptOptions.setTarget(fabButton);
                        Integer themeColorOrNull = CameraUtils3.getThemeColorOrNull(fragmentContext, R.attr.colorAccentGreyed);
                        // Falls back to colour 0 when the theme has no colorAccentGreyed value.
                        promptOptions.setBackgroundColour(themeColorOrNull != null ? themeColorOrNull.intValue() : 0);
                        promptOptions.setPrimaryText(manageCamerasFragment.getString(R.string.manage_add_camera));
                        promptOptions.setSecondaryText(manageCamerasFragment.getString(R.string.manage_add_camera_more));
                        promptOptions.setAnimationInterpolator(new QuintInterpolator((byte) 1));
                        promptOptions.setPromptStateChangeListener(new PromptStateListener(manageCamerasFragment, (byte) 0));
                        MaterialTapTargetPrompt buildAnimator = promptOptions.create();
                        // Storing the prompt before showing it makes later runs stop at the
                        // getAddCameraDialog check.
                        manageCamerasFragment.setAddCameraDialog(buildAnimator);
                        if (buildAnimator != null) {
                            buildAnimator.show();
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 13:
                LogLevel logLevel2 = LogLevel.INFO;
                OnvifReplayWorker onvifReplayWorker = (OnvifReplayWorker) this.target;
                // Stats are sized by the replay span, endTimeMs minus startTimeMs, e.g. 60000 for
                // a one minute window.
                ReplayStats replayStats = new ReplayStats(onvifReplayWorker.source.endTimeMs - onvifReplayWorker.startTimeMs, new ActionHandler(onvifReplayWorker, (byte) 26));
                try {
                    Uri uri = Uri.parse(onvifReplayWorker.source.streamName);
                    String host = uri.getHost();
                    if (host == null) {
                        // A URI without a host aborts before connecting, and the catch records the
                        // exception as the worker's error.
                        throw new IOException("Invalid replay URI");
                    }
                    boolean secure = Intrinsics.areEqual(uri.getScheme(), "rtsps");
                    Integer port = uri.getPort() > 0 ? Integer.valueOf(uri.getPort()) : null;
                    int intValue = port != null ? port.intValue() : secure ? 322 : 554;
                    Logger2 logger2 = Logger2.INSTANCE;
                    byte[] eosMarker = ReplayDataSource.EMPTY_EOS_MARKER;
                    logger2.setTag("og5");
                    ReplayDataSource replayDataSource = onvifReplayWorker.source;
                    // The start of the replay session, built only when info entries are kept (the original message text is not in the code).
                    logger2.info(() -> "ONVIF replay " + replayDataSource.streamName + " from " + onvifReplayWorker.startTimeMs + " to " + replayDataSource.endTimeMs);
                    Socket socket = secure ? ResultUtils.connectSslSocket(intValue, host) : ResultUtils.connectSocket(intValue, host);
                    // Kept on the worker so the finally block can close it.
                    onvifReplayWorker.socket = socket;
                    // A stop requested during the connect skips the RTSP session, while the
                    // finally block still closes the socket and queues the end marker.
                    if (onvifReplayWorker.stopped.get()) {
                        return;
                    }
                    TaggedHolder2 taggedHolder2 = new TaggedHolder2(replayStats, onvifReplayWorker, (byte) 0);
                    String streamName = onvifReplayWorker.source.streamName;
                    RtspClient rtspClient = new RtspClient(socket, streamName, onvifReplayWorker.stopped, taggedHolder2);
                    // Video and audio are requested, metadata is not.
                    rtspClient.videoEnabled = true;
                    rtspClient.audioEnabled = true;
                    rtspClient.metadataEnabled = false;
                    String username = (String) replayDataSource.primaryArg;
                    String password = (String) replayDataSource.secondaryArg;
                    rtspClient.username = username;
                    rtspClient.password = password;
                    // The replay window from startTimeMs to endTimeMs goes out as extra request
                    // headers built by buildRange.
                    rtspClient.extraHeaders = new ArrayList(CameraIdFinder.buildRange(onvifReplayWorker.startTimeMs, replayDataSource.endTimeMs));
                    // Runs the RTSP exchange on this thread, and markComplete is reached only when
                    // execute returns normally.
                    new RtspRequestExecutor(rtspClient).execute();
                    replayStats.markComplete();
                    return;
                } catch (Exception e) {
                    // Keeps only the first error, and none once the worker is stopped, so failures
                    // caused by stopping are not recorded.
                    if (!onvifReplayWorker.stopped.get() && onvifReplayWorker.error == null) {
                        // Non-IO exceptions are wrapped in an IOException that carries the same
                        // message and the original as cause.
                        onvifReplayWorker.error = e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e);
                    }
                    return;
                } finally {
                    try {
                        // Closes the socket on every exit path and ignores close failures.
                        ResultUtils.closeSocket(onvifReplayWorker.socket);
                    } catch (IOException ignored) {
                    }
                    Logger2 logger = Logger2.INSTANCE;
                    byte[] marker = ReplayDataSource.EMPTY_EOS_MARKER;
                    Throwable trace = ProtocolUtils.newThrowableWithMessage(logger, "og5");
                    if (logger.isLoggable(logLevel2)) {
                        // The formatted replay stats are logged only when INFO is enabled.
                        Logger2.INSTANCE.log(logLevel2, OnvifReplayWorker.formatStats(replayStats), null, trace);
                    }
                    // Queued on every exit, whether the replay succeeded, was stopped or failed,
                    // so the chunk queue always ends with the marker.
                    onvifReplayWorker.chunks.offer(ReplayDataSource.EMPTY_EOS_MARKER);
                }
            case 14:
                // Schedules an animation of bottomLayout inside the panel's root view after 300
                // ms.
                ActivityHelper.scheduleAnimation(300L, R.id.bottomLayout, ((PtzPanel) this.target).rootView);
                return;
            case 15:
                OverlayService overlayService = (OverlayService) this.target;
                // Holds the floatingWindows lock for the whole pass over its entries.
                synchronized (overlayService.floatingWindows) {
                    // Labels are refreshed only while serviceState is 2, and any other state
                    // leaves them unchanged.
                    if (overlayService.serviceState == 2) {
                        int size = overlayService.floatingWindows.size();
                        while (i < size) {
                            Object item = overlayService.floatingWindows.valueAt(i);
                            OverlayWindow overlayWindow = (OverlayWindow) item;
                            TextView label = (TextView) overlayWindow.getContainer().findViewById(android.R.id.text1);
                            ImageProcessor imageProcessor = overlayWindow.getLiveView().imageProcessor;
                            // A window without an image processor shows 0 fps.
                            float fps = imageProcessor != null ? imageProcessor.decodedFrames.averageSamples() : 0.0f;
                            // Rates strictly between 0 and 5 keep one decimal, e.g. 2.46 becomes
                            // "2.5", while 0 and rates of 5 or more are whole, e.g. 24.6 becomes
                            // "25".
                            String format = (fps > 0.0f && fps < 5.0f) ? String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Float.valueOf(fps)}, 1)) : String.format(Locale.US, "%.0f", Arrays.copyOf(new Object[]{Float.valueOf(fps)}, 1));
                            label.setText(overlayWindow.getLiveView().getCameraSettings().name + " - " + format + " fps");
                            i++;
                        }
                    }
                }
                return;
            case 19:
                // The audio-disabled text is looked up through the context of the stream thread's
                // owner.
                Context toastContext = ((CameraStreamThread2) this.target).owner.context;
                CharSequence text = toastContext.getText(R.string.audio_disabled);
                // Uses the custom non-cancelable toast when the application context is set, otherwise
                // a plain long toast.
                if (BaseApplication.appContext != null) {
                    int state = Application.INITIAL_STATE;
                    Toast2 toast = Toast2.make(toastContext, text, 1);
                    toast.cancelable = false;
                    toast.show();
                    return;
                }
                Toast.makeText(toastContext, text, Toast.LENGTH_LONG).show();
                return;
            case 20:
                CameraStreamSession cameraStreamSession = (CameraStreamSession) this.target;
                // Applies moveState as the current state, then refreshes the controls to match it.
                cameraStreamSession.setState(cameraStreamSession.moveState);
                cameraStreamSession.refreshControls();
                return;
            case 21:
                ReolinkSession reolinkSession = (ReolinkSession) this.target;
                // Locking the session clears client and connection together.
                synchronized (reolinkSession) {
                    // The idle-close message is logged only if a client was still set.
                    if (reolinkSession.client != null) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("l46");
                        LogLevel level = LogLevel.INFO;
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                            Logger2.INSTANCE.log(level, reolinkSession.getLogTag().concat(" Session closed (idle)"), null, trace);
                        }
                    }
                    reolinkSession.client = null;
                    try {
                        Closeable closeable = reolinkSession.connection;
                        if (closeable != null) {
                            // A close failure is ignored, and the connection is cleared either
                            // way.
                            closeable.close();
                        }
                    } catch (IOException ignored) {
                    }
                    reolinkSession.connection = null;
                }
                return;
            case 22:
                ReolinkClient reolinkClient = (ReolinkClient) this.target;
                try {
                    while (true) {
                        // Blocks on each response until readResponse throws; the loop has no other
                        // way out.
                        ReolinkResponse response = reolinkClient.readResponse(-1);
                        char code = response.responseCode;
                        // Only replies with message id 202 are checked; codes 200 and 0 count as
                        // accepted, and any other code logs a warning.
                        if (response.messageId == 202 && code != 200 && code != 0) {
                            Logger2 logger = Logger2.INSTANCE;
                            logger.setTag("o46");
                            LogLevel level = LogLevel.WARN;
                            Throwable trace = new Throwable();
                            if (logger.isLoggable(level)) {
                                Logger2.INSTANCE.log(level, "[Reolink] Talk data rejected (code " + ((int) code) + ")", null, trace);
                            }
                        }
                    }
                } catch (RuntimeException | Error unchecked) {
                    // Unchecked exceptions and errors propagate unchanged to the thread running
                    // this task.
                    throw unchecked;
                } catch (Exception ended) {
                    // readResponse throws its IOException undeclared; that ends the drain.
                    return;
                }
            case 23:
                ScryptedWebRtcStream scryptedWebRtcStream = (ScryptedWebRtcStream) this.target;
                Thread currentThread = Thread.currentThread();
                // Retries the session until the thread is interrupted.
                while (!currentThread.isInterrupted()) {
                    try {
                        try {
                            scryptedWebRtcStream.runSession();
                            throw null;
                        } catch (Exception ignored) {
                            // An InterruptedException ends the task at once, and every other
                            // exception goes on to the outer handler, which logs it and retries.
                            if (!(ignored instanceof InterruptedException)) throw ignored;
                            return;
                        }
                    } catch (Exception e) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("d56");
                        LogLevel level = LogLevel.WARN;
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                            String message = "[Scrypted] [Ch " + (int) scryptedWebRtcStream.settings.quality + "] Live view failed: " + e.getMessage();
                            Logger2.INSTANCE.log(level, message, null, trace);
                        }
                        if (currentThread.isInterrupted()) {
                            return;
                        }
                        HttpStatusException httpStatusException = e instanceof HttpStatusException ? (HttpStatusException) e : null;
                        // HTTP 401 maps to ERROR_UNAUTHORIZED; every other failure, other HTTP
                        // statuses included, maps to ERROR_GENERAL.
                        ErrorCode2 errorCode2 = (httpStatusException == null || httpStatusException.statusCode != 401) ? ErrorCode2.ERROR_GENERAL : ErrorCode2.ERROR_UNAUTHORIZED;
                        VideoDecoderListener videoDecoderListener = scryptedWebRtcStream.signaling;
                        if (videoDecoderListener != null) {
                            // The signaling listener, when set, gets the error code and message
                            // before the retry delay starts.
                            videoDecoderListener.onDecoderError(errorCode2, e.getMessage());
                        }
                        try {
                            // Waits 5 seconds between attempts, and an interrupt during the wait
                            // ends the task.
                            Thread.sleep(5000L);
                        } catch (InterruptedException ignored) {
                            return;
                        }
                    }
                }
                return;
            case 24:
                // The same 300 ms bottomLayout animation as case 14, for the PtzControls root
                // view.
                ActivityHelper.scheduleAnimation(300L, R.id.bottomLayout, ((PtzControls) this.target).rootView);
                return;
            case 28:
                discoverDevices();
                return;
            default:
                // Broadcasts a TOPSEE search request to port 3001 and passes the socket to
                // receiveReplies.
                EscamDiscoverer escamDiscoverer = (EscamDiscoverer) this.target;
                try {
                    DatagramSocket datagramSocket = new DatagramSocket();
                    try {
                        // Every receive on this socket, including those in receiveReplies, waits
                        // at most 2 seconds.
                        datagramSocket.setSoTimeout(2000);
                        String request = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n<XML_TOPSEE>\n<MESSAGE_HEADER\nMsg_type=\"SYSTEM_SEARCHIPC_MESSAGE\"\nMsg_code=\"1\"\nMsg_flag=\"0\"\n/>\n<MESSAGE_BODY>\n</MESSAGE_BODY>\n</XML_TOPSEE>";
                        // The request is pure ASCII, so UTF-8 gives the same bytes the GB2312
                        // declaration implies.
                        byte[] bytes = request.getBytes(kotlin.text.Charsets.UTF_8);
                        datagramSocket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("255.255.255.255"), 3001));
                        escamDiscoverer.receiveReplies(datagramSocket);
                    } catch (Throwable th) {
                        // Closes the socket with close errors suppressed into the original
                        // failure, then rethrows.
                        kotlin.io.CloseableKt.closeFinally(datagramSocket, th);
                        throw th;
                    }
                    datagramSocket.close();
                } catch (Exception e) {
                    // Failures, socket creation included, are only logged under the tag "ow6".
                    Log.e("ow6", "Exception: " + e);
                    return;
                }
        }
    }
}
