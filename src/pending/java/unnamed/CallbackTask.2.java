// The rest of CallbackTask: library internals merged into it (Rx result dispatch, media3 audio track release, Dropbox AuthActivity, CameraX camera2 dispatcher/state/session internals, WorkManager job runner, WebRTC EglRenderer, emoji2 config, media session device list); not built.
// ---- CallbackTask.java, lines 232-243 (case 0) ----
            case 0:
                Throwable throwable = (Throwable) this.target;
                ResultDispatcher dispatcher = (ResultDispatcher) this.argument;
                List results = (List) this.callback;
                // A non-null throwable takes precedence, and the results are ignored.
                if (throwable != null) {
                    dispatcher.listener.onError(throwable);
                    return;
                } else {
                    dispatcher.listener.onSuccess(results);
                    return;
                }
// ---- CallbackTask.java, lines 252-281 (case 2) ----
            case 2:
                AudioTrack audioTrack = (AudioTrack) this.target;
                Handler handler = (Handler) this.argument;
                AudioListenerHolder listenerHolder = (AudioListenerHolder) this.callback;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // This block runs even though the try returns, and also when flush or release
                    // throws. The listener is posted only while the handler's looper thread is
                    // alive; a post to a dead looper would never run.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new Callback22(listenerHolder, (byte) 14));
                    }
                    // The shared executor is shut down once the last pending release is done.
                    synchronized (AudioSessionPool.lock) {
                        // Every task of this kind decrements the count exactly once. The executor
                        // is shut down and cleared only when the count reaches zero, so whatever
                        // next needs it must create a new one.
                        int remaining = AudioSessionPool.instanceCount - 1;
                        AudioSessionPool.instanceCount = remaining;
                        if (remaining == 0) {
                            ExecutorService executorService = AudioSessionPool.scheduledExecutor;
                            executorService.getClass();
                            executorService.shutdown();
                            AudioSessionPool.scheduledExecutor = null;
                        }
                    }
                }
// ---- CallbackTask.java, lines 282-307 (case 3) ----
            case 3:
                AuthActivity authActivity = (AuthActivity) this.target;
                Intent authIntent = (Intent) this.argument;
                String consumerKey = (String) this.callback;
                Object obj = AuthActivity.Y;
                Log.d("com.dropbox.core.android.AuthActivity", "running startActivity in handler");
                try {
                    String[] authEntries = AuthConstants.ENTRIES;
                    Context applicationContext = authActivity.getApplicationContext();
                    applicationContext.getClass();
                    // The intent is started only if an activity resolves it; otherwise the
                    // consumer key is handed to the activity's own fallback.
                    if (ResultUtils.resolveActivity(applicationContext, authIntent) != null) {
                        authActivity.startActivity(authIntent);
                    } else {
                        authActivity.b(consumerKey);
                    }
                } catch (ActivityNotFoundException e2) {
                    Log.e("com.dropbox.core.android.AuthActivity", "Could not launch intent. User may have restricted profile", e2);
                    authActivity.finish();
                    return;
                }
                // The key is stored only when no ActivityNotFoundException was thrown; in that
                // case the activity is finished instead.
                AuthSession.current.consumerKey = consumerKey;
                return;
// ---- CallbackTask.java, lines 326-331 (case 5) ----
            case 5:
                CameraDispatcher cameraDispatcher = (CameraDispatcher) this.target;
                CameraRecord cameraRecord = (CameraRecord) this.argument;
                CameraListener cameraListener = (CameraListener) this.callback;
                cameraDispatcher.addListener(CameraIdMapper.idOf(cameraRecord), cameraListener);
                return;
// ---- CallbackTask.java, lines 332-337 (case 6) ----
            case 6:
                CameraDispatcher valueDispatcher = (CameraDispatcher) this.target;
                CameraRecord valueRecord = (CameraRecord) this.argument;
                ValueKind2 valueKind = (ValueKind2) this.callback;
                valueDispatcher.setValueKind(CameraIdMapper.idOf(valueRecord), valueKind);
                return;
// ---- CallbackTask.java, lines 377-388 (case 9) ----
            case 9:
                PresenceProvider presenceProvider = (NodePresenceProvider) this.target;
                CameraStateObserver cameraStateObserver = (CameraStateObserver) this.argument;
                String cameraId = (String) this.callback;
                try {
                    // A runtime failure while observing is logged with the camera id and
                    // swallowed.
                    presenceProvider.getStateSource().observe(cameraStateObserver);
                } catch (RuntimeException e) {
                    LogUtil.error("CameraPresencePrvdr", "Failed to observe camera state for camera: ".concat(cameraId), e);
                }
                return;
// ---- CallbackTask.java, lines 549-561 (case 15) ----
            case 15:
                WorkDatabase workDatabase = (WorkDatabase) this.target;
                String workKey = (String) this.argument;
                ObservableResult observable = (ObservableResult) this.callback;
                WorkQueries queries = workDatabase.w();
                queries.getClass();
                workKey.getClass();
                // Every work id the query returns gets its own cancel propagation. An empty result
                // does nothing.
                for (String workId : (List<String>) DbUtils.performQuery(queries.database, true, false, new RequestOverride(workKey, (byte) 20))) {
                    AudioState.propagateCancel(observable, workId);
                }
                return;
// ---- CallbackTask.java, lines 562-573 (case 16) ----
            case 16:
                ChannelManager channelManager = (ChannelManager) this.target;
                Runnable doneRunnable = (Runnable) this.argument;
                Runnable runnable = (Runnable) this.callback;
                // Exactly one of the two runnables runs, chosen by the current connected flag.
                if (channelManager.connected) {
                    doneRunnable.run();
                    return;
                } else {
                    runnable.run();
                    return;
                }
// ---- CallbackTask.java, lines 574-588 (case 17) ----
            case 17:
                ChannelManager connectingChannel = (ChannelManager) this.target;
                ConnectionRequest channelRequest = (ConnectionRequest) this.argument;
                Map infos = Collections.EMPTY_MAP;
                ResultCallback channelCallback = (ResultCallback) this.callback;
                try {
                    // Unlike kind 18, this connects with false and leaves the connect timestamps
                    // alone.
                    connectingChannel.connections.connect(channelRequest, false);
                    channelCallback.onSuccess(null);
                    return;
                } catch (RuntimeException e2) {
                    channelCallback.onError(e2);
                    return;
                }
// ---- CallbackTask.java, lines 589-609 (case 18) ----
            case 18:
                StreamSession streamSession = (StreamSession) this.target;
                ConnectionRequest streamRequest = (ConnectionRequest) this.argument;
                Map infos2 = Collections.EMPTY_MAP;
                ResultCallback streamCallback = (ResultCallback) this.callback;
                try {
                    ConnectionManager adapter = streamSession.connectionManager;
                    adapter.getClass();
                    adapter.connect(streamRequest, true);
                    // The timestamps are updated only after connect returns. A failed connect
                    // leaves them unchanged.
                    adapter.lastConnectTime = TimeProvider.now();
                    adapter.lastCheckTime = TimeProvider.now();
                    streamCallback.onSuccess(null);
                    // Only runtime exceptions are turned into onError. The success callback always
                    // receives null.
                    return;
                } catch (RuntimeException e3) {
                    streamCallback.onError(e3);
                    return;
                }
// ---- CallbackTask.java, lines 610-621 (case 19) ----
            case 19:
                StreamSession readySession = (StreamSession) this.target;
                Runnable readyRunnable = (Runnable) this.argument;
                Runnable notReadyRunnable = (Runnable) this.callback;
                // Exactly one runnable runs, chosen by the session's ready flag at this moment.
                if (readySession.ready) {
                    readyRunnable.run();
                    return;
                } else {
                    notReadyRunnable.run();
                    return;
                }
// ---- CallbackTask.java, lines 622-624 (case 20) ----
            case 20:
                EglRenderer.f((EglRenderer) this.target, (CountDownLatch) this.argument, (EglRenderer.FrameListener) this.callback);
                return;
// ---- CallbackTask.java, lines 625-627 (case 21) ----
            case 21:
                EglRenderer.b((EglRenderer) this.target, (CountDownLatch) this.argument, (EglRenderer.RenderListener) this.callback);
                return;
// ---- CallbackTask.java, lines 628-649 (case 22) ----
            case 22:
                EmojiConfig emojiConfig = (EmojiConfig) this.target;
                MediaUtils2 initCallback = (MediaUtils2) this.argument;
                ThreadPoolExecutor currentExecutor = (ThreadPoolExecutor) this.callback;
                try {
                    FontResult result = ByteBuffers.fetchFont(emojiConfig.context);
                    if (result == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    EmojiCompatState variableLoader = (EmojiCompatState) result.state;
                    // The executor is stored under the loader's lock before the callback is
                    // registered, so loading never runs without it.
                    synchronized (variableLoader.lock) {
                        variableLoader.executor = currentExecutor;
                    }
                    result.state.register(new FontLoadCallback(initCallback, currentExecutor));
                    return;
                } catch (Throwable t) {
                    initCallback.onFailure(t);
                    currentExecutor.shutdown();
                    return;
                }
// ---- CallbackTask.java, lines 754-756 (case 27) ----
            case 27:
                updateDevices();
                return;
// ---- CallbackTask.java, lines 760-791 (case default) ----
            default:
                JobWorker jobWorker = (JobWorker) this.target;
                ListenableHolder operation = (ListenableHolder) this.argument;
                WorkRunner runner = (WorkRunner) this.callback;
                jobWorker.getClass();
                // A missing result and a thrown result are treated the same way, because
                // reschedule keeps its default.
                try {
                    reschedule = ((Boolean) operation.future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException unused3) {
                }
                // The entry is removed only if the registered runner for this id is still this
                // runner. A newer runner registered under the same id after this one is left in
                // place.
                WorkGenerationId generationId;
                ArrayList listeners;
                synchronized (jobWorker.lock) {
                    generationId = CameraUtils2.toGenerationId(runner.spec);
                    String workSpecId = generationId.workSpecId;
                    if (jobWorker.getRunning(workSpecId) == runner) {
                        jobWorker.remove(workSpecId);
                    }
                    WorkLogger.get().log(JobWorker.TAG, JobWorker.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
                    // Listeners are copied under the lock and notified after it is released, so a
                    // listener can take the lock or change the listener list without deadlocking
                    // or breaking the loop.
                    listeners = new ArrayList<>(jobWorker.listeners);
                }
                for (ResultListener3 listener : (ArrayList<ResultListener3>) listeners) {
                    listener.onResult(generationId, reschedule);
                }
                return;
// ---- CallbackTask.java, lines 61-69 ----
    /**
     * The id mapper is not stored; kinds 5 and 6 use the static CameraIdMapper.idOf instead.
     */
    public CallbackTask(CameraDispatcher dispatcher, CameraIdMapper idMapper, CameraRecord camera, Object observer, byte b) {
        this.kind = b;
        this.target = dispatcher;
        this.argument = camera;
        this.callback = observer;
    }
// ---- CallbackTask.java, lines 71-80 ----
    /**
     * This constructor always produces kind 18.
     */
    public CallbackTask(StreamSession session, ConnectionRequest request, ResultCallback resultCallback) {
        this.kind = (byte) 18;
        Map map = Collections.EMPTY_MAP;
        this.target = session;
        this.argument = request;
        this.callback = resultCallback;
    }
// ---- CallbackTask.java, lines 104-113 ----
    /**
     * This constructor always produces kind 17.
     */
    public CallbackTask(ChannelManager channelManager, ConnectionRequest request, ResultCallback resultCallback) {
        this.kind = (byte) 17;
        Map map = Collections.EMPTY_MAP;
        this.target = channelManager;
        this.argument = request;
        this.callback = resultCallback;
    }
// ---- CallbackTask.java, lines 187-210 ----
    private final void updateDevices() {
        SessionCoordinator coordinator = (SessionCoordinator) this.target;
        DeviceRegistry registry = (DeviceRegistry) this.argument;
        DeviceEntry entry = (DeviceEntry) this.callback;
        DeviceContext deviceContext = (DeviceContext) coordinator.context;
        DeviceList devices = registry.getDevices();
        StateHolder stateHolder = deviceContext.state;
        TimeSource2 player = deviceContext.player;
        player.getClass();
        // The group is always replaced. The first entry and the selected entry are only updated
        // when the list is non-empty, so an empty list keeps the previous ones.
        stateHolder.group = DeviceGroup.of(devices);
        if (!devices.isEmpty()) {
            stateHolder.firstEntry = (DeviceEntry) devices.get(0);
            entry.getClass();
            stateHolder.entry = entry;
        }
        // The selection is created only once; later runs reuse it.
        if (((DeviceEntry) stateHolder.selected) == null) {
            stateHolder.selected = StateHolder.create(player, (DeviceGroup) stateHolder.group, (DeviceEntry) stateHolder.firstEntry, (ResolverConfig) stateHolder.config);
        }
        // The update runs last so it sees the group and entries set above.
        stateHolder.update(player.currentTime());
    }
