// The rest of TaskDispatcher3: library internals merged into it (WorkManager/CameraX/media3 player and analytics, media session idle watcher, Material dropdown icon, WebRTC EGL internals, emoji2 font loading, CameraX lifecycle unbind); not built.
// ---- TaskDispatcher3.java, lines 131-141 (case 0) ----
            case 0: {
                // The callback runs at most once: it is cleared after it returns. If it throws, it
                // stays set.
                PendingCallbackHolder dependenciesMetCallback = (PendingCallbackHolder) this.target;
                Runnable callback = dependenciesMetCallback.callback;
                if (callback != null) {
                    callback.run();
                    dependenciesMetCallback.callback = null;
                }
                break;
            }
// ---- TaskDispatcher3.java, lines 142-144 (case 1) ----
            case 1:
                DeferredWork.runPending((DeferredWork) this.target);
                break;
// ---- TaskDispatcher3.java, lines 145-150 (case 2) ----
            case 2: {
                DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) this.target;
                collector.sendEvent(collector.currentEventTime(), 1028, new TypeTaggedVisitor((byte) 13));
                collector.listeners.release();
                break;
            }
// ---- TaskDispatcher3.java, lines 151-161 (case 3) ----
            case 3: {
                IdleTimeoutWatcher entry = (IdleTimeoutWatcher) this.target;
                // 300000 ms is five minutes of idle time. The session is flagged as expired and
                // the counter starts again from zero.
                if (entry.idleMillis >= 300000L) {
                    SessionState controller = (SessionState) entry.holder.value;
                    controller.expired = true;
                    entry.idleMillis = 0L;
                }
                break;
            }
// ---- TaskDispatcher3.java, lines 162-164 (case 4) ----
            case 4:
                ((ClosableHandle) this.target).close();
                break;
// ---- TaskDispatcher3.java, lines 165-170 (case 5) ----
            case 5: {
                ReadyStateHost host = (ReadyStateHost) this.target;
                host.ready = true;
                host.refresh();
                break;
            }
// ---- TaskDispatcher3.java, lines 171-185 (case 6) ----
            case 6: {
                PlayerSurfaceHelper helper = (PlayerSurfaceHelper) this.target;
                // Acts only on API level 32 and above, with the feature enabled and the state
                // active.
                if (helper.settings.featureEnabled && Build.VERSION.SDK_INT >= 32) {
                    ActiveState state = helper.state;
                    if (state != null && state.active) {
                        PlayerImpl player = helper.player;
                        if (player != null) {
                            player.playbackHandler.obtainMessage(10, (Object) null).sendToTarget();
                        }
                    }
                }
                break;
            }
// ---- TaskDispatcher3.java, lines 186-188 (case 7) ----
            case 7:
                ((DeferredInvoker) this.target).task.execute();
                break;
// ---- TaskDispatcher3.java, lines 198-206 (case 9) ----
            case 9: {
                DropdownIconDelegate delegate = (DropdownIconDelegate) this.target;
                // The icon state and the dirty flag both follow whether the popup is currently
                // showing.
                boolean popupShowing = delegate.textView.isPopupShowing();
                delegate.setIconChecked(popupShowing);
                delegate.popupDirty = popupShowing;
                break;
            }
// ---- TaskDispatcher3.java, lines 207-212 (case 10) ----
            case 10: {
                ReadyStateController controller = (ReadyStateController) this.target;
                controller.ready = true;
                controller.refresh();
                break;
            }
// ---- TaskDispatcher3.java, lines 213-222 (case 11) ----
            case 11: {
                // A null map means there are no tasks to dispose.
                AbstractMap map = (TaskMap) ((MultiRoleHolder) this.target).quaternary;
                if (map != null) {
                    for (PendingTask task : (Collection<PendingTask>) map.values()) {
                        task.dispose();
                    }
                }
                break;
            }
// ---- TaskDispatcher3.java, lines 226-228 (case 13) ----
            case 13:
                EglBase10Impl.EglConnection.b((EglBase10Impl.EglConnection) this.target);
                break;
// ---- TaskDispatcher3.java, lines 229-231 (case 14) ----
            case 14:
                EglBase14Impl.EglConnection.a((EglBase14Impl.EglConnection) this.target);
                break;
// ---- TaskDispatcher3.java, lines 232-234 (case 15) ----
            case 15:
                EglRenderer.h((EglRenderer) this.target);
                break;
// ---- TaskDispatcher3.java, lines 238-279 (case 17) ----
            case 17: {
                PlayerController controller = (PlayerController) this.target;
                Host host = controller.sessionIdHost;
                Context context = controller.context;
                String label = CrcUtil.label;
                // A result of -1 is stored as 0.
                int audioSessionId = AudioManagers.get(context).generateAudioSessionId();
                if (audioSessionId == -1) {
                    audioSessionId = 0;
                }
                Looper looper = Looper.myLooper();
                Object current;
                // Reads the value that belongs to the calling thread. The state check fails when
                // called on neither messenger's thread.
                if (looper == ((HandlerMessenger) host.callerMessenger).handler.getLooper()) {
                    current = host.callerValue;
                } else {
                    Assertions2.checkState(looper == ((HandlerMessenger) host.workerMessenger).handler.getLooper());
                    current = host.workerValue;
                }
                if (((Integer) current).intValue() != audioSessionId) {
                    Integer boxedId = audioSessionId;
                    // The worker copy is updated here; the caller copy is updated through the
                    // posted task, which is skipped once that thread has died.
                    host.workerValue = boxedId;
                    StateUpdateTask task = new StateUpdateTask(host, boxedId, (byte) 0);
                    HandlerMessenger messenger = (HandlerMessenger) host.callerMessenger;
                    if (messenger.handler.getLooper().getThread().isAlive()) {
                        messenger.postRunnable(task);
                    }
                    HandlerMessenger internalMessenger = controller.internalPlayer.playbackHandler;
                    PooledMessage pooled = HandlerMessenger.obtainFromPool();
                    Handler handler = internalMessenger.handler;
                    Message message = handler.obtainMessage(40, audioSessionId, 0);
                    pooled.message = message;
                    // Message 40 carries the new session id and goes to the front of the queue, so
                    // it is handled before messages already waiting.
                    handler.sendMessageAtFrontOfQueue(message);
                    pooled.recycle();
                }
                break;
            }
// ---- TaskDispatcher3.java, lines 280-284 (case 18) ----
            case 18: {
                DefaultAnalyticsCollector collector = ((PlayerImpl) this.target).analyticsCollector;
                collector.sendEvent(collector.currentEventTime(), 1034, new TypeTaggedVisitor((byte) 7));
                break;
            }
// ---- TaskDispatcher3.java, lines 285-302 (case 19) ----
            case 19: {
                PendingPlayerMessage message = (PendingPlayerMessage) this.target;
                try {
                    synchronized (message) {
                    }
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        // Marked as processed in a finally block, so anything waiting on the
                        // message is released even when delivery throws.
                        message.markAsProcessed(true);
                    }
                } catch (PlaybackException e) {
                    LogUtil.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    ErrorLog.handleError(e);
                }
                break;
            }
// ---- TaskDispatcher3.java, lines 303-305 (case 20) ----
            case 20:
                loadEmojiFont();
                break;
// ---- TaskDispatcher3.java, lines 306-312 (case 21) ----
            case 21: {
                ScheduledCallback scheduled = (ScheduledCallback) this.target;
                // The flag is cleared before invoking, so the callback can schedule itself again.
                scheduled.scheduled = false;
                scheduled.callback.invoke();
                break;
            }
// ---- TaskDispatcher3.java, lines 421-439 (case default) ----
            default: {
                // Any kind not listed above, including negative bytes, lands here.
                CameraRecorderController controller = (CameraRecorderController) this.target;
                // Nothing is unbound or removed unless a dependency is set. Registry entries are
                // removed under the registry lock, and keys with no entry are skipped.
                if ((BoundDependency) controller.dependency != null) {
                    controller.unbindAll();
                    LifecycleHandler registry = (LifecycleHandler) controller.registry;
                    Set keys = (HashSet) controller.recorder;
                    synchronized (registry.lock) {
                        for (LifecycleKey key : (Set<LifecycleKey>) keys) {
                            if (registry.entries.containsKey(key)) {
                                registry.removeEntry((LifecycleEntry) registry.entries.get(key));
                            }
                        }
                    }
                }
                break;
            }
// ---- TaskDispatcher3.java, lines 39-44 ----
    /**
     * The player is not stored; only the message is kept, under kind 19.
     */
    public TaskDispatcher3(PlayerImpl player, PendingPlayerMessage message) {
        this(message, (byte) 19);
    }
// ---- TaskDispatcher3.java, lines 51-56 ----
    /**
     * The int is ignored; the player is kept under kind 18.
     */
    public TaskDispatcher3(PlayerImpl player, int unusedFlag) {
        this(player, (byte) 18);
    }
// ---- TaskDispatcher3.java, lines 58-126 ----
    // Fetches the emoji font, builds the metadata and hands the result to the loader callback.
    private void loadEmojiFont() {
        EmojiCompatState state = (EmojiCompatState) this.target;
        synchronized (state.lock) {
            if (state.loaderCallback == null) {
                return;
            }
        }
        try {
            FetchedFont font = state.fetchFont();
            int resultCode = font.resultCode;
            if (resultCode == 2) {
                synchronized (state.lock) {
                }
            }
            // Only result 0 is treated as success; any other value becomes a failure reported to
            // the callback.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            EmojiMetadataRepo repo;
            try {
                Method traceMethod = TraceHelper.isTagEnabledMethod;
                // Each beginSection is paired with an endSection in a finally block, so the trace
                // sections stay balanced even when font or metadata building throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = state.context;
                FetchedFont[] fonts = new FetchedFont[]{font};
                TypefaceFactory factory = TypefaceSupport.impl;
                Trace.beginSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = factory.createFromFontInfo(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = FileMapper.mapFile(state.context, font.uri);
                // Both the typeface and the mapped font file are required to build the metadata.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    repo = new EmojiMetadataRepo(typeface, MetadataReader.read(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font was loading.
            synchronized (state.lock) {
                MetadataLoadCallback callback = state.loaderCallback;
                if (callback != null) {
                    callback.onLoaded(repo);
                }
            }
            state.cleanUp();
        } catch (Throwable error) {
            synchronized (state.lock) {
                MetadataLoadCallback callback = state.loaderCallback;
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
            state.cleanUp();
        }
    }
// ---- TaskDispatcher3.java, lines 131-133 (case 25) ----
            case 25:
                ((TypedHolder) this.target).mergeTracks();
                break;
// ---- TaskDispatcher3.java, lines 134-147 (case 26) ----
            case 26: {
                FrameBuffer3 frameBuffer = (FrameBuffer3) this.target;
                // The pending task is cleared and the latest frame is taken under the lock; only
                // the newest frame is offered, and older ones are never queued.
                synchronized (frameBuffer.lock) {
                    frameBuffer.activeTask = null;
                    FrameImage latestFrame = frameBuffer.latestFrame;
                    if (latestFrame != null) {
                        frameBuffer.latestFrame = null;
                        frameBuffer.offerImage(latestFrame);
                    }
                }
                break;
            }
