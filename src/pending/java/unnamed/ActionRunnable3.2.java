// The rest of ActionRunnable3: library internals merged into it (media3 deferred action; androidx.preference PreferenceGroupAdapter's sync runnable; appcompat SearchView/Toolbar/ToolbarActionBar, RecyclerView, ViewPager, material TextInputLayout, OkHttp TaskRunner, Guava SequentialExecutor, Play asset packs and GMS cases; case 17, an app case whose VideoPlaybackFragment is not in the sources); not built.
// ---- ActionRunnable3.java, lines 214-216 (case 5) ----
                case 5:
                    ((DeferredAction) target).perform();
                    return;
// ---- ActionRunnable3.java, lines 164-166 (case 0) ----
                case 0:
                    ((GroupedPreferenceAdapter) target).rebuild();
                    return;
// ---- ActionRunnable3.java, lines 52-59 (lines) ----
    /**
     * packRef is not stored; only target and mode are kept.
     */
    public ActionRunnable3(Object target, com.google.android.play.core.assetpacks.bs packRef, byte mode) {
        this.mode = mode;
        this.target = target;
    }

// ---- ActionRunnable3.java, lines 65-154 (lines) ----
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
// ---- ActionRunnable3.java, lines 241-262 (case8) ----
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
// ---- ActionRunnable3.java, lines 263-273 (case9) ----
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
// ---- ActionRunnable3.java, lines 274-283 (case10) ----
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
// ---- ActionRunnable3.java, lines 284-286 (case11) ----
                case 11:
                    ((StaggeredGridLayoutManager) target).checkForGaps();
                    return;
// ---- ActionRunnable3.java, lines 287-358 (case12) ----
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
// ---- ActionRunnable3.java, lines 407-415 (case14) ----
                case 14: {
                    final TextInputLayout inputLayout = (TextInputLayout) target;
                    final View endIconView = inputLayout.endLayout.endIconView;
                    endIconView.performClick();
                    // Skips the drawable state animation that the programmatic click would
                    // otherwise show.
                    endIconView.jumpDrawablesToCurrentState();
                    return;
                }
// ---- ActionRunnable3.java, lines 416-418 (case15) ----
                case 15:
                    ((Toolbar) target).showOverflowMenu();
                    return;
// ---- ActionRunnable3.java, lines 419-448 (case16) ----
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
// ---- ActionRunnable3.java, lines 449-503 (case17) ----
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
// ---- ActionRunnable3.java, lines 504-506 (case18) ----
                case 18:
                    ((ScheduledUpdater) target).update(0);
                    return;
// ---- ActionRunnable3.java, lines 507-512 (case19) ----
                case 19: {
                    ViewPager pager = (ViewPager) target;
                    pager.setScrollState(0);
                    pager.populate();
                    return;
                }
// ---- ActionRunnable3.java, lines 522-524 (case21) ----
                case 21:
                    checkHandlersEmpty();
                    return;
// ---- ActionRunnable3.java, lines 525-527 (case22) ----
                case 22:
                    checkCallbacksEmpty();
                    return;
// ---- ActionRunnable3.java, lines 528-575 (case23) ----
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
// ---- ActionRunnable3.java, lines 576-580 (case24) ----
                case 24: {
                    ServiceClient client = ((ClientConnection) ((SignOutCallback) target).connection).client;
                    client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                    return;
                }
// ---- ActionRunnable3.java, lines 581-585 (case25) ----
                case 25: {
                    ConnectionResult result = new ConnectionResult(4, null, null);
                    ((ApiClientConnection) target).connectionCallbacks.onConnectionFailed(result);
                    return;
                }
// ---- ActionRunnable3.java, lines 586-591 (case26) ----
                case 26: {
                    BackgroundWorker worker = (BackgroundWorker) target;
                    Thread.currentThread();
                    worker.runPending();
                    return;
                }
// ---- ActionRunnable3.java, lines 592-606 (case27) ----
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
// ---- ActionRunnable3.java, lines 607-614 (case28) ----
                case 28: {
                    FinishingWatcher watcher = (FinishingWatcher) target;
                    // Finishes only if finishPending is still set when this runs.
                    if (watcher.finishPending) {
                        watcher.activity.finish();
                    }
                    return;
                }
// ---- ActionRunnable3.java, lines 615-617 (default) ----
                default:
                    ((DeferredTaskHolder) target).task.execute();
                    return;
