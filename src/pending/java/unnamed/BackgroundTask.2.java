// The rest of BackgroundTask: library internals merged into it (CameraX TextureView surface, WorkManager work pruning/operation tracing, datatransport scheduling, Crashlytics session metadata, Camera2 capture callbacks); not built.
// ---- BackgroundTask.java, lines 112-135 (case 9) ----
            case 9:
                TextureViewImpl textureViewImpl = (TextureViewImpl) this.target;
                Surface surface = (Surface) this.state;
                ListenableHolder listenableHolder = (ListenableHolder) this.label;
                Event event = (Event) this.extra;
                CameraLogger.i("TextureViewImpl", "Safe to release surface.");
                // Any pending task is cancelled before the surface is released.
                EventStoreTask pending = textureViewImpl.pending;
                if (pending != null) {
                    pending.cancelAndReset();
                    textureViewImpl.pending = null;
                }

                surface.release();
                // Fields are cleared only if they still hold the objects this task was created
                // with, so a newer holder or callback set meanwhile is kept.
                if (textureViewImpl.holder == listenableHolder) {
                    textureViewImpl.holder = null;
                }
                if (textureViewImpl.callback == event) {
                    textureViewImpl.callback = null;
                }
                break;

// ---- BackgroundTask.java, lines 136-151 (case 8) ----
            case 8:
                WorkDatabase workDatabase = (WorkDatabase) this.target;
                WorkGenerationId workGenerationId = (WorkGenerationId) this.state;
                List list = (List) this.label;
                Scheduler scheduler = (Scheduler) this.extra;
                WorkSpecDao workSpecDao = workDatabase.w();
                String str = workGenerationId.workSpecId;
                // Cancelling and pruning happen only when the check returns false.
                if (!((Boolean) CheckUtils.execute(workSpecDao.db, true, false, new PtzMoveAction(str, (byte) 14)))) {
                    for (Canceller canceller : (List<Canceller>) list) {
                        canceller.cancel(workGenerationId.workSpecId);
                    }
                    WorkPruner.prune(scheduler, workDatabase, list);
                }
                break;

// ---- BackgroundTask.java, lines 231-256 (case 4) ----
            case 4:
                TransportScheduler transportScheduler = (TransportScheduler) this.target;
                TransportContext transportContext = (TransportContext) this.state;
                String backendName = transportContext.name;
                ErrorCallback2 errorCallback = (ErrorCallback2) this.label;
                TransportEvent transportEvent = (TransportEvent) this.extra;
                Logger logger = TransportScheduler.LOGGER;
                try {
                    EventBackend backend = transportScheduler.registry.find(backendName);
                    // An unknown backend is reported through the callback and not thrown.
                    if (backend == null) {
                        String msg = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(msg);
                        errorCallback.onError(new IllegalArgumentException(msg));
                    } else {
                        TransportEvent decorated = ((TransportFactory) backend).create(transportEvent);
                        transportScheduler.scheduler.schedule(new EventStoreTask(transportScheduler, transportContext, decorated, (byte) 2));
                        // A null error tells the callback that the event was scheduled.
                        errorCallback.onError(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    errorCallback.onError(e);
                }
                break;

// ---- BackgroundTask.java, lines 257-292 (case 6) ----
            case 6:
                String task = (String) this.label;
                Supplier2 action = (Supplier2) this.target;
                StatusHolder status = (StatusHolder) this.state;
                final ResultCallback callback = (ResultCallback) this.extra;

                final boolean tracingEnabled = Base64Util.isTracingEnabled();
                try {
                    if (tracingEnabled) {
                        // Trace.beginSection rejects names longer than 127 characters, so longer
                        // task names are cut to 127.
                        Trace.beginSection(task.length() > 127 ? task.substring(0, 127) : task);
                    }
                    SuccessState success = null;
                    try {
                        action.get();
                        success = TaskStates.SUCCESS;
                        // The status is set before the callback runs, so the callback sees the
                        // final state.
                        status.set(success);
                    } catch (Throwable error) {
                        // Any Throwable from the action, errors included, becomes a FailureState
                        // and is not rethrown.
                        status.set(new FailureState(error));
                        callback.onFailure(error);
                    }
                    if (success != null) {
                        callback.onSuccess(success);
                    }
                } finally {
                    // endSection runs in finally so that begin and end stay paired when the
                    // callback throws.
                    if (tracingEnabled) {
                        Trace.endSection();
                    }
                }

                break;

// ---- BackgroundTask.java, lines 293-348 (case default) ----
            default:
                SessionContext sessionContext = (SessionContext) this.target;
                String sessionId = (String) this.label;
                Map keyValues = (Map) this.state;
                List rollouts = (List) this.extra;

                SessionFiles sessionFiles = (SessionFiles) sessionContext.sessionFiles;
                AtomicMarkableReference userIdRef = (AtomicMarkableReference) sessionContext.userIdRef;

                // The user-data file is written only when a user id is set.
                if ((String) userIdRef.getReference() != null) {
                    String userId = (String) userIdRef.getReference();
                    File userFile = sessionFiles.fileStore.fileFor(sessionId, "user-data");
                    BufferedWriter bufferedWriter = null;
                    try {
                        JSONObject jsonObject = new MetadataJson();
                        jsonObject.put("userId", userId);
                        String json = jsonObject.toString();
                        bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(userFile), SessionFiles.CHARSET));
                        bufferedWriter.write(json);
                        bufferedWriter.flush();
                    } catch (Exception e) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
                    } finally {
                        // The writer is null when opening failed. closeQuietly gets it either way.
                        HashEncoder.closeQuietly(bufferedWriter, "Failed to close user metadata file.");
                    }
                }

                // Key values are written only when there are some.
                if (!keyValues.isEmpty()) {
                    sessionFiles.writeKeyValues(sessionId, keyValues, false);
                }
                if (!rollouts.isEmpty()) {
                    File sessionFile = sessionFiles.fileStore.fileFor(sessionId, "rollouts-state");
                    if (rollouts.isEmpty()) {
                        SessionFiles.warnEmpty(sessionFile, "Rollout state is empty for session: " + sessionId);
                    } else {
                        BufferedWriter rolloutsWriter = null;
                        try {
                            String rolloutsData = SessionFiles.serializeRollouts(rollouts);
                            rolloutsWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sessionFile), SessionFiles.CHARSET));
                            rolloutsWriter.write(rolloutsData);
                            rolloutsWriter.flush();
                        } catch (Exception e2) {
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e2);
                            // A failed write deletes the rollouts file.
                            SessionFiles.deleteFile(sessionFile);
                        } finally {
                            HashEncoder.closeQuietly(rolloutsWriter, "Failed to close rollouts state file.");
                        }
                    }
                }

                break;

// ---- BackgroundTask.java, lines 362-371 (case 1) ----
            case 1:
                // Kinds 1 and 2 forward a capture result or failure to the wrapped delegate on
                // this thread.
                CameraCaptureSession captureSession = (CameraCaptureSession) this.state;
                CaptureRequest request = (CaptureRequest) this.label;
                TotalCaptureResult result = (TotalCaptureResult) this.extra;
                ((CameraCaptureCallbacks) this.target).delegate.onCaptureCompleted(captureSession, request, result);

                break;

// ---- BackgroundTask.java, lines 372-377 (case 2) ----
            case 2:
                CameraCaptureSession failedSession = (CameraCaptureSession) this.state;
                CaptureRequest failedRequest = (CaptureRequest) this.label;
                CaptureFailure failure = (CaptureFailure) this.extra;
                ((CameraCaptureCallbacks) this.target).delegate.onCaptureFailed(failedSession, failedRequest, failure);
                break;
// ---- BackgroundTask.java, lines 51-57 ----
    public BackgroundTask(Job job, String str, Supplier2 supplier2, StatusHolder statusHolder, ResultCallback resultCallback) {
        this.kind = 6;
        this.label = str;
        this.target = supplier2;
        this.state = statusHolder;
        this.extra = resultCallback;
    }
// ---- BackgroundTask.java, lines 79-85 ----
    public BackgroundTask(SessionContext sessionContext, String sessionId, Map map, List list) {
        this.kind = 11;
        this.target = sessionContext;
        this.label = sessionId;
        this.state = map;
        this.extra = list;
    }

// Kinds 7 (a stream connection loop reported through StopFlag/ConnectionManager/StatusListener) and 5 (Raltara server list
// query through RaltaraListClient): classes in no source, and nothing creates BackgroundTask kind 5 or 7; not built.
// ---- BackgroundTask.java, run(), case 7 (lines 98-114) ----
            case 7:
                StreamConnection connection = (StreamConnection) this.target;
                StopFlag stopFlag = (StopFlag) this.state;
                ConnectionManager manager = (ConnectionManager) this.label;
                StatusListener listener = (StatusListener) this.extra;
                try {
                    // Blocks until the connection loop ends.
                    connection.runLoop();
                } catch (Exception e) {
                    // Only report when the connection was not stopped and is still the current one
                    if (!stopFlag.stopped && manager.connection == connection) {
                        listener.onStatus("Connection ended: " + e.getMessage());
                        manager.reset();
                    }
                }
                break;

// ---- BackgroundTask.java, run(), case 5 (lines 115-143) ----
            case 5:
                InetSocketAddress address = (InetSocketAddress) this.target;
                AtomicReference reference = (AtomicReference) this.state;
                CountDownLatch latch = (CountDownLatch) this.label;
                AtomicInteger remaining = (AtomicInteger) this.extra;
                try {
                    // Several of these tasks run at once and share reference, latch and remaining.
                    Collection servers = RaltaraListClient.query(address);
                    // The first non-empty server list wins and releases the waiter
                    if (!servers.isEmpty()) {
                        // Only the first non-empty list is stored. The task that stores it
                        // releases the waiter.
                        do {
                            if (reference.compareAndSet(null, servers)) {
                                latch.countDown();
                                break;
                            }
                        } while (reference.get() == null);
                    }
                } catch (Exception e) {
                    Log.w("RaltaraDiscovery", "[Raltara] List server " + address + " failed: " + e.getMessage());
                }
                // The last task to finish also counts down, so the waiter is released even when
                // every query fails or returns nothing.
                if (remaining.decrementAndGet() == 0) {
                    latch.countDown();
                }
                break;

