package unnamed;

import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.OverScroller;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.dalralix.dvr.activity.QuickControlsLiveViewActivity;
import com.dalralix.dvr.activity.VideoViewActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.textfield.TextInputLayout;
import com.selsavo.ui.widget.ZoomControl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Behavior is chosen by mode, and target must be the exact type that mode's case casts to, or
 * run() throws ClassCastException. Modes above 28, and negative ones, all fall to the default
 * case.
 */
public final class ActionRunnable3 implements Runnable {
    public final byte mode;
    public final Object target;

    /**
     * packRef is not stored; only target and mode are kept.
     */
    public ActionRunnable3(Object target, com.google.android.play.core.assetpacks.bs packRef, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    public ActionRunnable3(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * This constructor always selects mode 25 and fails at construction, not at run time, when
     * given null.
     */
    public ActionRunnable3(final ApiClientConnection connectionActivity) {
        mode = 25;
        Objects.requireNonNull(connectionActivity);
        target = connectionActivity;
    }

    // No registered listener can be notified from here; any entry fails the cast.
    private void checkHandlersEmpty() {
        final StateListenerRegistry friendConnectivityMonitor = (StateListenerRegistry) target;
        synchronized (friendConnectivityMonitor) {
            // The listeners are copied while the lock is held, so they are read from a stable
            // snapshot.
            Iterator iterator = new HashSet<>(friendConnectivityMonitor.listeners).iterator();
            if (iterator.hasNext()) {
                // A null entry throws NullPointerException through throw null; any other entry
                // throws ClassCastException.
                if (iterator.next() == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }

    // No registered listener can be notified from here; any entry fails the cast.
    private void checkCallbacksEmpty() {
        final UpdateListenerRegistry friendConnectivityObserver = (UpdateListenerRegistry) target;
        synchronized (friendConnectivityObserver) {
            Iterator iterator = new HashSet<>(friendConnectivityObserver.listeners).iterator();
            if (iterator.hasNext()) {
                if (iterator.next() == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }

    /**
     * Runs queued tasks one at a time until the queue is empty. State 4, checked and set under the
     * queue lock, lets only one caller drain at a time. workerRunCount counts drains that actually
     * started.
     */
    public final void drainQueue() {
        boolean workerStarted = false;
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                ArrayDeque queue = ((SerialTaskExecutor) target).queue;
                Runnable runnable;
                synchronized (queue) {
                    if (!workerStarted) {
                        SerialTaskExecutor executor = (SerialTaskExecutor) target;
                        // State 4: a worker is already draining the queue.
                        if (executor.workerRunningState == 4) {
                            return;
                        }
                        executor.workerRunCount += 1L;
                        executor.workerRunningState = 4;
                        workerStarted = true;
                    }
                    // The empty poll and the reset to state 1 happen in the same locked section.
                    runnable = (Runnable) ((SerialTaskExecutor) target).queue.poll();
                    if (runnable == null) {
                        ((SerialTaskExecutor) target).workerRunningState = 1;
                        return;
                    }
                }
                // Each task starts with a cleared interrupt flag, so one task's interrupt does not
                // reach the next. Any interrupt seen is restored on the thread in the finally
                // block.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    // A RuntimeException from one task is logged and draining continues. An Error
                    // escapes to case 10.
                    LogUtil.error("SequentialExecutor", "Exception while executing runnable " + runnable, e);
                }
            }
        } finally {
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Any Throwable, including checked ones from JSONObject.put or task code, is rethrown
     * unchanged through sneakyThrow.
     */
    @Override
    public final void run() {
        try {
            switch (mode) {
                case 1: {
                    CameraStreamer streamer = (CameraStreamer) target;
                    streamer.enqueueStateTasks();
                    // 3600000 ms is one hour.
                    streamer.mainHandler.postDelayed(streamer.sessionTimeoutTask, 3600000L);
                    return;
                }
                case 2: {
                    PtzControls ptz = (PtzControls) target;
                    ptz.moveByButton(ptz.activeButtonId);
                    // Reposts itself every second, so it keeps repeating until removed from the
                    // handler.
                    ptz.handler.postDelayed(this, 1000L);
                    return;
                }
                case 3: {
                    QuickControlsLiveViewActivity activity = (QuickControlsLiveViewActivity) target;
                    LiveViewController2 controller = activity.liveViewController;
                    if (controller != null) {
                        LiveStreamSession session = controller.streamSession;
                        // A missing session counts as 0 fps, so polling continues every 100 ms.
                        // Once the rate exceeds 0.001, the progress view is hidden (8 is
                        // View.GONE) and polling stops. A null controller also stops it.
                        if (Float.valueOf(session != null ? session.videoStats.getFrameRate() : 0.0F) > 0.001F) {
                            activity.findViewById(android.R.id.progress).setVisibility(8);
                        } else {
                            activity.handler.postDelayed(this, 100L);
                        }
                    }
                    return;
                }
                case 4: {
                    Object[] args = new Object[2];
                    long currentTimeMillis = System.currentTimeMillis();
                    RecordingControls controls = (RecordingControls) target;
                    CameraSettings settings = controls.settings;
                    // Elapsed time since settings.lastSeen. For example, 125000 ms gives 125 s and
                    // shows "2:05". Minutes are not capped: 3725 s shows "62:05".
                    long seconds = (currentTimeMillis - settings.lastSeen) / 1000L;
                    args[0] = seconds / 60L;
                    args[1] = seconds % 60L;
                    // Locale.US keeps the digits ASCII whatever the device locale is.
                    String text = String.format(Locale.US, "%d:%02d", args);
                    controls.recordingTime.setText(text);
                    controls.handler.postDelayed(this, 1000L);
                    return;
                }
                case 6: {
                    JSONObject message = new JSONObject();
                    RingWebRtcSession session = (RingWebRtcSession) target;
                    message.put("doorbot_id", session.doorbotId);
                    String sessionId = session.sessionId;
                    // session_id is sent only once it is known. The ping repeats every 5000 ms.
                    if (sessionId != null) {
                        message.put("session_id", sessionId);
                    }
                    RingWebRtcSession.sendSignalingMessage(session, "ping", message);
                    session.mainHandler.postDelayed(this, 5000L);
                    return;
                }
                case 7: {
                    TutkDeviceDiscovery discovery = (TutkDeviceDiscovery) target;
                    // Advances by 3 per 100 ms tick and stops posting once the value reaches 95.
                    // Starting from 0, the last report is 96, so reported values can pass 95.
                    int progress = discovery.listenerState += 3;
                    DiscoveryListener listener = discovery.listener;
                    if (listener == null) {
                        // A missing listener throws instead of skipping the report.
                        PropertyChecks.throwUninitialized("listener");
                        throw null;
                    }
                    listener.onProgress(discovery, progress);
                    if (discovery.listenerState < 95) {
                        discovery.mainHandler.postDelayed(this, 100L);
                    }
                    return;
                }
                case 8: {
                    FlingRunnable fling = (FlingRunnable) target;
                    TransformController controller = fling.transformController;
                    OverScroller scroller = fling.scroller;
                    // When the fling has finished, the scroll state goes back to 0 and long-press
                    // detection is re-enabled.
                    if (scroller.isFinished()) {
                        fling.scrollStateCallback.setScrollState(0);
                        fling.gestureDetector.setIsLongpressEnabled(true);
                    } else if (scroller.computeScrollOffset()) {
                        ScrollPosition position = new ScrollPosition(scroller.getCurrX(), scroller.getCurrY());
                        controller.dispatch(ListUtils.listOf(new OffsetEvent(position, (byte) 1)));
                        View container = ((ViewportHost) controller.hostRef.host).container;
                        if (container == null) {
                            PropertyChecks.throwUninitialized("container");
                            throw null;
                        }
                        // Runs again on the next animation frame while the scroller still moves.
                        container.postOnAnimation(this);
                    }
                    return;
                }
                case 9: {
                    SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) target;
                    if (searchText.mHasPendingShowSoftInputRequest) {
                        ((InputMethodManager) searchText.getContext().getSystemService("input_method"))
                                .showSoftInput(searchText, 0);
                        // Clearing the flag means one pending request causes exactly one show
                        // call.
                        searchText.mHasPendingShowSoftInputRequest = false;
                    }
                    return;
                }
                case 10:
                    try {
                        this.drainQueue();
                        return;
                    } catch (Error error) {
                        synchronized (((SerialTaskExecutor) target).queue) {
                            ((SerialTaskExecutor) target).workerRunningState = 1;
                        }
                        throw error;
                    }
                case 11:
                    ((StaggeredGridLayoutManager) target).checkForGaps();
                    return;
                case 12: {
                    final TaskQueueRunner taskRunner = (TaskQueueRunner) target;
                    QueuedTask task;
                    // Tasks are taken from the runner only while holding its lock.
                    synchronized (taskRunner) {
                        ++taskRunner.runCount;
                        task = taskRunner.nextTask();
                    }
                    if (task == null) {
                        return;
                    }
                    Thread thread = Thread.currentThread();
                    String name = thread.getName();
                    try {
                        while (true) {
                            // The thread carries the task's name while it runs; the original name
                            // is restored in finally.
                            thread.setName(task.name);
                            Logger logger = ((TaskQueueRunner) target).logger;
                            TaskQueueRef queue = task.queue;
                            boolean logIt = logger.isLoggable(Level.FINE);
                            long startNanos;
                            if (logIt) {
                                startNanos = System.nanoTime();
                                TaskLogging.log(logger, task, queue, "starting");
                            } else {
                                // -1 marks that no timing was taken.
                                startNanos = -1L;
                            }
                            long nextDelay;
                            try {
                                nextDelay = task.runOnce();
                            } catch (Throwable failure) {
                                if (logIt) {
                                    TaskLogging.log(logger, task, queue,
                                            "failed a run in " + TaskLogging.formatDuration(System.nanoTime() - startNanos));
                                }
                                throw failure;
                            }
                            if (logIt) {
                                TaskLogging.log(logger, task, queue,
                                        "finished run in " + TaskLogging.formatDuration(System.nanoTime() - startNanos));
                            }
                            TaskQueueRunner runner = (TaskQueueRunner) target;
                            synchronized (runner) {
                                // The result is recorded and the next task fetched in one locked
                                // section.
                                runner.afterRun(task, nextDelay, true);
                                task = runner.nextTask();
                            }
                            if (task == null) {
                                return;
                            }
                        }
                    } catch (Throwable e) {
                        // A failed run is reported with delay -1 and success false before the
                        // exception is handled.
                        TaskQueueRunner runner = (TaskQueueRunner) target;
                        synchronized (runner) {
                            runner.afterRun(task, -1L, false);
                        }
                        // InterruptedException ends the loop quietly with the interrupt flag
                        // restored; anything else propagates.
                        if (!(e instanceof InterruptedException)) {
                            throw e;
                        }
                        Thread.currentThread().interrupt();
                    } finally {
                        thread.setName(name);
                    }
                    return;
                }
                case 13: {
                    final TestMessagePreference dialog = (TestMessagePreference) target;
                    // Update 0 is posted before the network calls. Update 1 is always posted in
                    // finally, on success, failure or abort.
                    dialog.testState = 2;
                    Handler mainHandler = dialog.mainHandler;
                    mainHandler.post(new TelegramTestUpdate(this, (byte) 0));
                    try {
                        ArrayList chats = NetUtils.getTelegramChats(dialog.getContext(), dialog.botToken);
                        // abortState 1 is checked after the chat list arrives and abortState 2
                        // before sending; both leave testState at 3.
                        if (dialog.abortState == 1) {
                            dialog.testState = 3;
                            return;
                        }
                        boolean found = false;
                        for (Pair pair : (ArrayList<Pair>) chats) {
                            if (((Long) pair.second).longValue() == dialog.chatId) {
                                found = true;
                                break;
                            }
                        }
                        // Tested after the loop but before !found, so an empty list gets its own
                        // message rather than the invalid ID one.
                        if (chats.size() == 0) {
                            throw new IOException("No group chats added. Please add a new group and assign a bot in Telegram app.");
                        }
                        if (!found) {
                            throw new IOException("Invalid group chat ID " + dialog.chatId + ".");
                        }
                        if (dialog.abortState == 2) {
                            dialog.testState = 3;
                            return;
                        }
                        if (NetUtils.sendTelegramMessage(dialog.getContext(), dialog.botToken, dialog.chatId,
                                "[tinyCam] This is a <b>test message</b>")) {
                            dialog.testState = 3;
                        } else {
                            dialog.testState = 4;
                        }
                    } catch (IOException e) {
                        dialog.testState = 4;
                        dialog.errorMessage = "Error. " + e.getMessage();
                    } finally {
                        mainHandler.post(new TelegramTestUpdate(this, (byte) 1));
                    }
                    return;
                }
                case 14: {
                    final TextInputLayout inputLayout = (TextInputLayout) target;
                    final View endIconView = inputLayout.endLayout.endIconView;
                    endIconView.performClick();
                    // Skips the drawable state animation that the programmatic click would
                    // otherwise show.
                    endIconView.jumpDrawablesToCurrentState();
                    return;
                }
                case 15:
                    ((Toolbar) target).showOverflowMenu();
                    return;
                case 16: {
                    ToolbarMenuHost host = (ToolbarMenuHost) target;
                    PanelWindowCallback callback = host.windowCallback;
                    Menu menu = host.obtainMenu();
                    PanelMenu panelMenu;
                    if (menu instanceof PanelMenu) {
                        panelMenu = (PanelMenu) menu;
                    } else {
                        panelMenu = null;
                    }
                    if (panelMenu != null) {
                        // Item-change dispatch is paused while the menu is rebuilt and resumed in
                        // finally even if a callback throws. This applies only when the menu is a
                        // PanelMenu.
                        panelMenu.pauseItemsChangedDispatch();
                    }
                    try {
                        menu.clear();
                        // If onCreatePanelMenu returns false, onPreparePanel is not called. Either
                        // refusal leaves the menu empty.
                        if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                            menu.clear();
                        }
                    } finally {
                        if (panelMenu != null) {
                            panelMenu.resumeItemsChangedDispatch();
                        }
                    }
                    return;
                }
                case 17: {
                    VideoPlaybackFragment fragment = (VideoPlaybackFragment) target;
                    PlaybackController player = fragment.player;
                    if (player != null) {
                        int windowIndex = player.getCurrentWindowIndex();
                        Checks.require("Windows index is negative", windowIndex >= 0);
                        FragmentActivity activity = fragment.getActivity();
                        List segments = fragment.segments;
                        // Segments are addressed in reverse. With 5 segments, window 0 maps to
                        // index 4 and window 4 to index 0.
                        RecordingSegment segment =
                                (RecordingSegment) SafeLists.getOrNull(segments.size() - windowIndex - 1, segments);
                        // Updates run only when the window index changed, the fragment is attached
                        // and a segment was found.
                        if (windowIndex != fragment.currentWindowIndex && activity != null && segment != null) {
                            // Playback time is the segment timestamp minus its offset.
                            long time = segment.timestampMs - segment.offsetMs;
                            fragment.currentWindowIndex = windowIndex;
                            String path = segment.uri.toString();
                            fragment.videoPath = path;
                            if (activity instanceof VideoViewActivity) {
                                ((VideoViewActivity) activity).setPlaybackInfo(time, 1, path, null, null);
                            } else {
                                Date date = new Date(time);
                                String title = DateFormats.getTimeFormat(activity).format(date);
                                FragmentActivity currentActivity = fragment.getActivity();
                                SupportBar supportActionBar = ((BaseCompatActivity) currentActivity).getSupportActionBar();
                                if (supportActionBar != null) {
                                    supportActionBar.showTitle(title);
                                }
                            }
                            BaseBundle arguments = fragment.getArguments();
                            if (arguments != null) {
                                arguments.putString("video_path", fragment.videoPath);
                                // The arguments keep the current path with a skip of 0.
                                arguments.putInt("video_skip_msec", 0);
                            }
                        }
                        View playerView = fragment.playerView;
                        if (playerView == null) {
                            PropertyChecks.throwUninitialized("playerView");
                            throw null;
                        }
                        // Removing first keeps at most one pending poll. The poll repeats every
                        // 500 ms while a player exists.
                        playerView.removeCallbacks(this);
                        View playerView1 = fragment.playerView;
                        if (playerView1 == null) {
                            PropertyChecks.throwUninitialized("playerView");
                            throw null;
                        }
                        playerView1.postDelayed(this, 500L);
                    }
                    return;
                }
                case 18:
                    ((ScheduledUpdater) target).update(0);
                    return;
                case 19: {
                    ViewPager pager = (ViewPager) target;
                    pager.setScrollState(0);
                    pager.populate();
                    return;
                }
                case 20: {
                    ZoomControl control = (ZoomControl) target;
                    control.updateControls();
                    if (control.repeatEnabled) {
                        // Repeats through control.updateRunnable, not this runnable.
                        control.handler.postDelayed(control.updateRunnable, 1000L);
                    }
                    return;
                }
                case 21:
                    checkHandlersEmpty();
                    return;
                case 22:
                    checkCallbacksEmpty();
                    return;
                case 23: {
                    PackSyncTask syncTask = (PackSyncTask) target;
                    LazyProvider serviceProvider = syncTask.serviceProvider;
                    LazyProvider executorProvider = syncTask.executorProvider;
                    PackService service = (PackService) serviceProvider.get();
                    PackStorage storage = syncTask.storage;
                    HashMap versions = new HashMap<>();
                    PackLogger logger = PackStorage.logger;
                    HashMap locations = new HashMap<>();
                    try {
                        // An IOException stops the scan, but packs already found are still synced.
                        for (File file : (ArrayList<File>) storage.listPackDirs()) {
                            String packPath = storage.getPackPath(file.getName());
                            PackLocation location;
                            // Packs without a path or without an assets directory are left out of
                            // the sync.
                            if (packPath != null) {
                                File assetsDir = new File(packPath, "assets");
                                if (assetsDir.isDirectory()) {
                                    String canonicalPath = assetsDir.getCanonicalPath();
                                    location = new PackLocation(packPath, canonicalPath);
                                } else {
                                    logger.warn("Failed to find assets directory: %s", assetsDir);
                                    location = null;
                                }
                            } else {
                                location = null;
                            }
                            if (location != null) {
                                locations.put(file.getName(), location);
                            }
                        }
                    } catch (IOException e) {
                        logger.warn("Could not process directory while scanning installed packs: %s", e);
                    }
                    for (String packName : (Set<String>) locations.keySet()) {
                        // Takes the newest version directory (cast to int), then the newest entry
                        // inside it, as the value sent for that pack.
                        int version = (int) PackStorage.latestVersion(new File(storage.getRootDir(), packName));
                        versions.put(packName, PackStorage.latestVersion(
                                new File(new File(storage.getRootDir(), packName), String.valueOf(version))));
                    }
                    PendingResult result = service.syncPacks(versions);
                    // Both result callbacks run on the executor from executorProvider.
                    result.onSuccess((Executor) executorProvider.get(), new StorageCallback(storage, (byte) 0));
                    result.onFailure((Executor) executorProvider.get(), new MultiCallback((byte) 23));
                    return;
                }
                case 24: {
                    ServiceClient client = ((ClientConnection) ((SignOutCallback) target).connection).client;
                    client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                    return;
                }
                case 25: {
                    ConnectionResult result = new ConnectionResult(4, null, null);
                    ((ApiClientConnection) target).connectionCallbacks.onConnectionFailed(result);
                    return;
                }
                case 26: {
                    BackgroundWorker worker = (BackgroundWorker) target;
                    Thread.currentThread();
                    worker.runPending();
                    return;
                }
                case 27: {
                    DisplayStateMonitor monitor = (DisplayStateMonitor) target;
                    // Applies only when enabled and on API 32 or higher, and only while the state
                    // is active and an engine exists.
                    if (monitor.config.enabled && Build.VERSION.SDK_INT >= 32) {
                        ActivationState state = monitor.state;
                        if (state != null && state.active) {
                            PlaybackEngine engine = monitor.engine;
                            if (engine != null) {
                                engine.handler.obtainMessage(10, null).sendToTarget();
                            }
                        }
                    }
                    return;
                }
                case 28: {
                    FinishingWatcher watcher = (FinishingWatcher) target;
                    // Finishes only if finishPending is still set when this runs.
                    if (watcher.finishPending) {
                        watcher.activity.finish();
                    }
                    return;
                }
                default:
                    ((DeferredTaskHolder) target).task.execute();
                    return;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions from run() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets a checked
        // exception pass through. The return type lets callers write throw.
        throw (T) thrown;
    }
}
