// The rest of CallbackRunnable: library internals merged into it (CameraX camera-key cleanup/release tracking/pipe shutdown, WorkManager cancellation, Firebase components deferred/set providers); not built.
// ---- CallbackRunnable.java, lines 304-327 (case 9) ----
            case 9: {
                CameraScope cameraScope = (CameraScope) this.receiver;
                Set cameraKeys = (Set) this.argument;
                CameraRecorderController manager2 = cameraScope.controller;
                ThreadChecks.verify();
                synchronized (manager2.context) {
                    // Every state entry whose key id matches is removed. Keys are gathered first
                    // because removing from the HashMap while iterating its keySet throws
                    // ConcurrentModificationException.
                    for (CameraKey configToRemove : (Set<CameraKey>) cameraKeys) {
                        Iterable keys = ((HashMap) manager2.state).keySet();
                        ArrayList targetKeys = new ArrayList<>();
                        for (Object configKey : keys) {
                            if (((CameraKey) configKey).id.equals(configToRemove.id)) {
                                targetKeys.add(configKey);
                            }
                        }
                        for (CameraKey targetKey : (ArrayList<CameraKey>) targetKeys) {
                            ((HashMap) manager2.state).remove(targetKey);
                        }
                    }
                }
                return;
            }
// ---- CallbackRunnable.java, lines 343-345 (case 11) ----
            case 11:
                finishRelease();
                return;
// ---- CallbackRunnable.java, lines 460-462 (case 17) ----
            case 17:
                shutdownPipeline();
                return;
// ---- CallbackRunnable.java, lines 627-637 (case 26) ----
            case 26: {
                WorkDatabase workDatabase = (WorkDatabase) this.receiver;
                ObservableResult operation = (ObservableResult) this.argument;
                WorkQueries workDao = workDatabase.w();
                workDao.getClass();
                // Cancels every id the query returns. An empty result cancels nothing.
                for (String id : (List<String>) QueryRunner.run(workDao.database, true, false, new StatementMapper((byte) 20))) {
                    WorkCancellation.cancelById(operation, id);
                }
                return;
            }
// ---- CallbackRunnable.java, lines 638-643 (case 27) ----
            case 27: {
                ObservableResult operation = (ObservableResult) this.receiver;
                String id = ((UUID) this.argument).toString();
                WorkCancellation.cancelById(operation, id);
                return;
            }
// ---- CallbackRunnable.java, lines 644-647 (case 28) ----
            case 28:
                provideValue();
                return;
            // Type 29 and every other value not listed, negatives included, land here.
// ---- CallbackRunnable.java, lines 648-661 (case default) ----
            default: {
                PendingValues state = (PendingValues) this.receiver;
                ValueSupplier fetcher = (ValueSupplier) this.argument;
                synchronized (state) {
                    // Until values exist, suppliers are queued. After that, each get() is called
                    // at once while the state lock is held.
                    if (state.values == null) {
                        state.pending.add(fetcher);
                    } else {
                        state.values.add(fetcher.get());
                    }
                }
                return;
            }
// ---- CallbackRunnable.java, case 14 (an event handed to its handler, as Firebase components' event bus does; no app caller) ----
            case 14:
                ((ValueConsumer) this.receiver).accept((Payload) this.argument);
                return;
// ---- CallbackRunnable.java, lines 35-53 ----
    /**
     * Removes one item from the releasing set under the manager lock. Only the removal that
     * empties the set completes the completer with null, then clears both completer and future.
     */
    private final void finishRelease() {
        ReleaseTracker manager = (ReleaseTracker) this.receiver;
        TrackedItem config = (TrackedItem) this.argument;
        synchronized (manager.lock) {
            manager.releasing.remove(config);
            if (manager.releasing.isEmpty()) {
                // Throws NullPointerException if the set empties while no completer is set. A new
                // completer must be in place before items are added again after a completion.
                manager.completer.getClass();
                manager.completer.complete(null);
                manager.completer = null;
                manager.future = null;
            }
        }
    }
// ---- CallbackRunnable.java, lines 55-119 ----
    /**
     * Tears the components down at most once. The handler thread quit and the callback completion
     * still run on every call.
     */
    private final void shutdownPipeline() {
        PipelineHost source = (PipelineHost) this.receiver;
        ResultCallback callback1 = (ResultCallback) this.argument;
        PipelineComponents sources = source.components;
        // getAndSet(true) lets only the first caller through, so repeated shutdowns skip the
        // component teardown.
        if (!((AtomicBoolean) sources.closed).getAndSet(true)) {
            FrameBuffer fileManager = (FrameBuffer) sources.frameBuffer;
            fileManager.getClass();
            // active is cleared outside the lock. The current frame, pending flag and queue are
            // cleared together under it.
            fileManager.active = false;
            synchronized (fileManager.lock) {
                fileManager.current = null;
                fileManager.hasPending = false;
                fileManager.queue.clear();
            }
            PresenceSource streamManager = (PresenceSource) sources.presenceSource;
            streamManager.getClass();
            Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
            // Only the caller that flips collecting from true to false cancels and drops the
            // collection job.
            if (((AtomicBoolean) streamManager.collecting).compareAndSet(true, false)) {
                CancellableTask task = (ErrorLoggingTask) streamManager.collectionJob;
                if (task != null) {
                    task.cancel(null);
                }
                streamManager.collectionJob = null;
            }
            // Skipped when the lazy controller was never created, so shutdown does not build one
            // just to close it.
            if (((LazyValue) sources.controller).isInitialized()) {
                ControllerHandle manager4 = (ControllerHandle) ((LazyValue) sources.controller).getValue();
                synchronized (manager4.lock) {
                    // A second close throws. released is set only after close() returns, so if
                    // close throws, the handle stays unreleased.
                    if (manager4.released) {
                        throw new IllegalStateException("Check failed.");
                    }
                    ((CameraController) manager4.owner.controllerProvider.get()).close();
                    manager4.released = true;
                }
            }
        }
        // The executor is shut down under its own lock, and only when it is a GuardedExecutor. Any
        // other executor is left running while the thread quits.
        if (source.handlerThread != null) {
            Executor executor = source.executor;
            if (executor instanceof GuardedExecutor) {
                GuardedExecutor guarded = (GuardedExecutor) executor;
                synchronized (guarded.lock) {
                    if (!guarded.delegate.isShutdown()) {
                        guarded.delegate.shutdown();
                    }
                }
            }
            source.handlerThread.quit();
        }
        // Completed with null whether or not this call did the teardown.
        callback1.complete(null);
    }
// ---- CallbackRunnable.java, lines 121-140 ----
    /**
     * provide() may succeed once. The listener list is taken and the supplier stored under the
     * deferred's lock, and the listener is notified after the lock is released.
     */
    private final void provideValue() {
        DeferredSupplier deferred = (DeferredSupplier) this.receiver;
        ValueSupplier provided = (ValueSupplier) this.argument;
        if (deferred.supplier == DeferredSupplier.UNSET) {
            ValueListener listener;
            synchronized (deferred) {
                listener = deferred.listeners;
                deferred.listeners = null;
                deferred.supplier = provided;
            }
            listener.onProvided(provided);
            return;
        }
        // Any call after the supplier has been set ends here.
        Checks.fail("provide() can be called only once.");
    }
// ---- CallbackRunnable.java, lines 392-440 (cases 19-22: focus/iris/move/zoom of a QueuedCameraSource, a camera class in no source; their only creator is CameraCommandSet kind 10, itself in CameraCommandSet.2.java) ----
            case 19: {
                CameraCommandSet task2 = (CameraCommandSet) this.receiver;
                FocusMode arg9 = (FocusMode) this.argument;
                QueuedCameraSource owner7 = (QueuedCameraSource) task2.target;
                try {
                    // Connects first. A failure there or in the apply call is only printed.
                    owner7.ensureConnected();
                    owner7.controller.applyFocus(arg9);
                } catch (IOException e17) {
                    e17.printStackTrace();
                }
                return;
            }
            case 20: {
                CameraCommandSet task3 = (CameraCommandSet) this.receiver;
                IrisMode arg10 = (IrisMode) this.argument;
                QueuedCameraSource owner8 = (QueuedCameraSource) task3.target;
                try {
                    owner8.ensureConnected();
                    owner8.controller.applyIris(arg10);
                } catch (IOException e18) {
                    e18.printStackTrace();
                }
                return;
            }
            case 21: {
                CameraCommandSet task4 = (CameraCommandSet) this.receiver;
                ControlCommand arg11 = (ControlCommand) this.argument;
                QueuedCameraSource owner9 = (QueuedCameraSource) task4.target;
                try {
                    owner9.ensureConnected();
                    owner9.controller.applyMove(arg11);
                } catch (IOException e19) {
                    e19.printStackTrace();
                }
                return;
            }
            case 22: {
                CameraCommandSet task5 = (CameraCommandSet) this.receiver;
                PtzZoomCommand arg12 = (PtzZoomCommand) this.argument;
                QueuedCameraSource owner10 = (QueuedCameraSource) task5.target;
                try {
                    owner10.ensureConnected();
                    owner10.controller.applyZoom(arg12);
                } catch (IOException e20) {
                    e20.printStackTrace();
                }
                return;
            }
