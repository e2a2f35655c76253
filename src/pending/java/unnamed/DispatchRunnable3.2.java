// The rest of DispatchRunnable3: library internals merged into it (Material date-picker text watcher, CameraX surface/stream sessions, media3 video size/analytics/playback updates, datatransport job service); not built.
// ---- DispatchRunnable3.java, lines 104-133 (case 3) ----
            case 3:
                com.google.android.material.datepicker.c watcher = (com.google.android.material.datepicker.c) this.payload;
                String pattern = (String) this.extra;
                TextInputLayout textInputLayout = watcher.X;
                DateFormat dateFormat = watcher.Z;
                Context inputContext = textInputLayout.getContext();
                String invalidFormat = inputContext.getString(R.string.mtrl_picker_invalid_format);
                String useFormat = inputContext.getString(R.string.mtrl_picker_invalid_format_use);
                // Spaces become non-breaking spaces so the pattern and the example date do not
                // wrap mid-value inside the error text.
                CharSequence escapedPattern = pattern.replace(' ', '\u00a0');
                String useMessage = String.format(useFormat, new Object[]{escapedPattern});
                String exampleFormat = inputContext.getString(R.string.mtrl_picker_invalid_format_example);
                long timeInMillis = CalendarUtils.getTodayCalendar().getTimeInMillis();
                CharSequence example = dateFormat.format(new Date(timeInMillis)).replace(' ', '\u00a0');
                // The error text has three lines: the invalid-format notice, the expected pattern,
                // then today's date formatted as an example.
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append(invalidFormat);
                errorBuilder.append("\n");
                errorBuilder.append(useMessage);
                errorBuilder.append("\n");
                errorBuilder.append(String.format(exampleFormat, new Object[]{example}));
                textInputLayout.setError(errorBuilder.toString());
                DatePickerHelper datePickerHelper = (DatePickerHelper) watcher;
                SingleDateSelector singleDateSelector = datePickerHelper.selector;
                datePickerHelper.layout.getError();
                singleDateSelector.getClass();
                datePickerHelper.dispatcher.onInvalidSelection();
                return;
// ---- DispatchRunnable3.java, lines 145-151 (case 5) ----
            case 5:
                ChannelManager channelManager = (ChannelManager) this.payload;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.extra;
                Surface requestSurface = surfaceRequest.createSurface(channelManager.dispatcher, new SurfaceCleanupConsumer(channelManager, surfaceRequest, (byte) 1));
                channelManager.renderer.attach(requestSurface);
                channelManager.surfaces.put(surfaceRequest, requestSurface);
                return;
// ---- DispatchRunnable3.java, lines 152-174 (case 6) ----
            case 6:
                ChannelManager textureChannelManager = (ChannelManager) this.payload;
                Event event = (Event) this.extra;
                GlHandle glHandle = textureChannelManager.renderer;
                GlUtils.checkInitialized(glHandle.display, true);
                GlUtils.checkGlThread(glHandle.context);
                SurfaceTexture surfaceTexture = new SurfaceTexture(glHandle.textureId);
                // The requested size becomes the default buffer size before the texture is wrapped
                // in a Surface.
                surfaceTexture.setDefaultBufferSize(event.size.getWidth(), event.size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                Map<SurfaceTexture, Surface> map = ChannelManager.surfaceMap.get();
                // Throws NullPointerException when surfaceMap yields no map.
                Objects.requireNonNull(map);
                map.put(surfaceTexture, surface);
                Dispatcher dispatcher = textureChannelManager.dispatcher;
                // The cancellation listener is registered before the surface is handed out.
                event.addCancellationListener(dispatcher, new ActionDispatcher(textureChannelManager, event, (byte) 5));
                event.provideSurface(surface, dispatcher, new TextureListener(textureChannelManager, event, surfaceTexture, surface));
                // Frame callbacks are delivered on callbackHandler, and are set only after the
                // surface has been provided.
                surfaceTexture.setOnFrameAvailableListener(textureChannelManager, textureChannelManager.callbackHandler);
                return;
// ---- DispatchRunnable3.java, lines 175-179 (case 7) ----
            case 7:
                ValueAnimator2 animator = (ValueAnimator2) this.payload;
                Dimensions dimensions = (Dimensions) this.extra;
                ((EventDispatcher) animator.secondary).listener.onDimensionsChanged(dimensions);
                return;
// ---- DispatchRunnable3.java, lines 180-200 (case 8) ----
            case 8:
                ErrorCode errorCode = (ErrorCode) this.payload;
                String stackTrace = (String) this.extra;
                try {
                    // Blocks until completion finishes. A normal finish decrements the shared
                    // active count and reports it with the current nextId value.
                    errorCode.completion.get();
                    errorCode.complete(ErrorCode.activeCount.decrementAndGet(), ErrorCode.nextId.get(), "Surface terminated");
                    return;
                } catch (Exception e) {
                    // Any failure of completion is logged with the captured stack trace. It is
                    // then rethrown as IllegalArgumentException carrying the closed flag and use
                    // count, both read under lock.
                    LogUtil.error("DeferrableSurface", "Unexpected surface termination for " + errorCode + "\nStack Trace:\n" + stackTrace);
                    synchronized (errorCode.lock) {
                        Object[] args = {errorCode, errorCode.closed, Integer.valueOf(errorCode.useCount)};
                        String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                args);
                        throw new IllegalArgumentException(message, e);
                    }
                }
// ---- DispatchRunnable3.java, lines 231-252 (case 11) ----
            case 11:
                StreamSession streamSession = (StreamSession) this.payload;
                Event outputEvent = (Event) this.extra;
                ConnectionManager connectionManager = streamSession.manager;
                boolean primary = outputEvent.primary;
                Size size = outputEvent.size;
                GlUtils.checkInitialized(connectionManager.eglDisplay, true);
                GlUtils.checkGlThread(connectionManager.eglConfig);
                SurfaceTexture outputTexture = new SurfaceTexture(primary ? connectionManager.textureIdOne : connectionManager.textureIdTwo);
                outputTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface outputSurface = new Surface(outputTexture);
                Map<SurfaceTexture, Surface> outputMap = StreamSession.textureMap.get();
                Objects.requireNonNull(outputMap);
                outputMap.put(outputTexture, outputSurface);
                outputEvent.provideSurface(outputSurface, streamSession.dispatcher, new TextureCallback(streamSession, outputTexture, outputSurface));
                if (primary) {
                    streamSession.firstTexture = outputTexture;
                    return;
                }
                streamSession.secondTexture = outputTexture;
                outputTexture.setOnFrameAvailableListener(streamSession, streamSession.callbackHandler);
                return;
// ---- DispatchRunnable3.java, lines 253-259 (case 12) ----
            case 12:
                StreamSession requestSession = (StreamSession) this.payload;
                SurfaceRequest streamRequest = (SurfaceRequest) this.extra;
                Surface sessionSurface = streamRequest.createSurface(requestSession.dispatcher, new SurfaceCleanupConsumer(requestSession, streamRequest, (byte) 2));
                requestSession.manager.attach(sessionSurface);
                requestSession.surfaces.put(streamRequest, sessionSurface);
                return;
// ---- DispatchRunnable3.java, lines 322-383 (case 16) ----
            case 16:
                PlayerController playerController = (PlayerController) this.payload;
                PlaybackUpdate playbackUpdate = (PlaybackUpdate) this.extra;
                // Updates accumulate until pendingCount drops to 0, and only then is the state
                // applied. A position carried by any update marks a seek as pending.
                int remaining = playerController.pendingCount - playbackUpdate.delta;
                playerController.pendingCount = remaining;
                if (playbackUpdate.hasPosition) {
                    playerController.pendingPosition = playbackUpdate.position;
                    playerController.seekPending = true;
                }
                if (remaining != 0) {
                    return;
                }
                Timeline timeline = ((PlaybackState) playbackUpdate.state).timeline;
                // A change from a non-empty to an empty timeline resets the window index to -1 and
                // the position to 0.
                if (!playerController.currentState.timeline.isEmpty() && timeline.isEmpty()) {
                    playerController.currentWindowIndex = -1;
                    playerController.currentPositionMs = 0L;
                }
                if (!timeline.isEmpty()) {
                    List windows = Arrays.asList(((WindowList) timeline).windows);
                    // The timeline must have exactly one window per holder, matched by index.
                    Assertions2.checkArgument(windows.size() == playerController.holders.size());
                    for (int index = 0; index < windows.size(); index++) {
                        playerController.holders.get(index).timeline = (Timeline) windows.get(index);
                    }
                }
                boolean discontinuity;
                int windowIndex = -1;
                if (playerController.seekPending) {
                    boolean bothEmpty = ((PlaybackState) playbackUpdate.state).timeline.isEmpty() && playerController.currentState.timeline.isEmpty();
                    boolean matches = ((PlaybackState) playbackUpdate.state).mediaPeriodId.matches(playerController.currentState.mediaPeriodId);
                    boolean samePosition = ((PlaybackState) playbackUpdate.state).positionUs == playerController.currentState.windowSeq;
                    // A discontinuity needs a pending seek and not both timelines empty. It also
                    // needs either a different media period or a different position.
                    discontinuity = !bothEmpty && (!matches || !samePosition);
                    if (discontinuity) {
                        windowIndex = playerController.getCurrentWindowIndex();
                        // For non-ad periods the position is shifted by the period's offset in its
                        // window. For example, offset 2,000,000 and position 500,000 give
                        // 2,500,000.
                        if (!timeline.isEmpty() && !((PlaybackState) playbackUpdate.state).mediaPeriodId.isAd()) {
                            PlaybackState playbackState = (PlaybackState) playbackUpdate.state;
                            DeviceEntry deviceEntry = playbackState.mediaPeriodId;
                            Object periodUid = deviceEntry.periodUid;
                            AdTimelinePeriod adTimelinePeriod = playerController.period;
                            timeline.getPeriodByUid(periodUid, adTimelinePeriod);
                            positionUs = adTimelinePeriod.positionInWindowUs + playbackState.positionUs;
                        } else {
                            positionUs = ((PlaybackState) playbackUpdate.state).positionUs;
                        }
                    }
                } else {
                    positionUs = -9223372036854775807L;
                    discontinuity = false;
                }
                // Cleared before updatePlayback so the next batch starts without a pending seek.
                playerController.seekPending = false;
                playerController.updatePlayback((PlaybackState) playbackUpdate.state, 1, discontinuity, playerController.pendingPosition, positionUs, windowIndex);
                return;
// ---- DispatchRunnable3.java, lines 510-516 (case 23) ----
            case 23:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.payload;
                JobParameters jobParameters = (JobParameters) this.extra;
                int schedulerState = JobInfoSchedulerService.X;
                // false means the job is finished without asking the scheduler to reschedule it.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;

// ---- DispatchRunnable3.java (case 25: biometric/LMD library holder, no app constructor of kind 25) ----
            case 25:
                BiometricPromptHelper biometricPromptHelper = (BiometricPromptHelper) this.payload;
                MultiModeHolder multiModeHolder = (MultiModeHolder) this.extra;
                HashSet hashSet = new HashSet();
                if (biometricPromptHelper != null) {
                    hashSet.addAll((LinkedHashSet) biometricPromptHelper.items);
                }
                ((ResultTarget) multiModeHolder.target).getClass();
                return;
// ---- DispatchRunnable3.java, lines 72-87 (case 0) ----
            case 0:
                Iterable<FilterEntry> iterable = (List) this.payload;
                FilterState filterState = (FilterState) this.extra;
                for (FilterEntry filterEntry : iterable) {
                    Object value = filterState.value;
                    FlagPredicate predicate = filterEntry.predicate;
                    // A true result from negate yields a PriorityFlag carrying the predicate's
                    // priority; otherwise the shared EmptyFlag instance is delivered.
                    FlagState flagState = predicate.negate(value) ? new PriorityFlag(predicate.priority()) : EmptyFlag.INSTANCE;
                    ContinuationContext continuation = filterEntry.continuation;
                    // A null continuation throws NullPointerException here, after earlier entries
                    // have already been delivered.
                    continuation.getClass();
                    continuation.deliver(flagState);
                }
                return;
// ---- DispatchRunnable3.java, lines 104-114 (case 4) ----
            case 4:
                UriRequest uriRequest = (UriRequest) this.payload;
                Uri uri = (Uri) this.extra;
                // pending is cleared even when the load is skipped. The load runs only if
                // currentUri still equals the owner's uri, or forced is set.
                uriRequest.pending = false;
                if (uriRequest.currentUri.equals(uriRequest.owner.uri) || uriRequest.forced) {
                    uriRequest.load(uri);
                    return;
                }
                return;
// ---- DispatchRunnable3.java, lines 115-126 (case 9) ----
            case 9:
                Callable callable = (Callable) this.payload;
                FutureHolder futureHolder = ((OnEditResultListener) this.extra).holder;
                try {
                    // The holder is completed either with the callable's result or with the
                    // exception it threw.
                    futureHolder.set(callable.call());
                    return;
                } catch (Exception e) {
                    futureHolder.setException(e);
                    return;
                }
// ---- DispatchRunnable3.java, lines 127-144 (case 10) ----
            case 10:
                ResourceHolder resourceHolder = (ResourceHolder) this.payload;
                File file = (File) this.extra;
                // Waiters on secondary are woken whether or not the cache opened. flag is cleared
                // in both cases, and primary keeps its earlier value when opening fails.
                synchronized (resourceHolder.secondary) {
                    try {
                        resourceHolder.primary = DiskCache.open(file);
                        Log.i("DB", "Bitmap disk cache max size: 100MB");
                        Log.i("DB", "Bitmap disk cache dir: " + file.toString());
                    } catch (Exception e) {
                        Log.e("DB", "Failed to open disk cache");
                        e.printStackTrace();
                    }
                    resourceHolder.flag = false;
                    resourceHolder.secondary.notifyAll();
                }
                return;
// ---- DispatchRunnable3.java, lines 145-147 (case 13) ----
            case 13:
                EglRenderer.a((EglRenderer) this.payload, (Runnable) this.extra);
                return;
// ---- DispatchRunnable3.java, lines 148-150 (case 14) ----
            case 14:
                EglRenderer.d((EglRenderer) this.payload, (CountDownLatch) this.extra);
                return;
// ---- DispatchRunnable3.java, lines 207-209 (case 17) ----
            case 17:
                ((FrameCallback) this.payload).dispatch((HandlerDispatcher) this.extra);
                return;
// ---- DispatchRunnable3.java, lines 210-221 (case 18) ----
            case 18:
                PlaybackTracker playbackTracker = (PlaybackTracker) this.payload;
                String key = (String) this.extra;
                // Requires the tracker to be initialized.
                Assertions2.checkArgument(playbackTracker.initialized);
                playbackTracker.entries.remove(key);
                // An update is rescheduled only while a task is already pending.
                if (playbackTracker.pendingTask != null) {
                    playbackTracker.scheduleUpdate(-9223372036854775807L);
                    return;
                }
                return;
// ---- DispatchRunnable3.java, lines 222-232 (case 19) ----
            case 19:
                StreamDispatcher streamDispatcher = (StreamDispatcher) this.payload;
                RequestInfo requestInfo = (RequestInfo) this.extra;
                CallbackBuilder callbackBuilder = streamDispatcher.builder;
                Uri requestUri = requestInfo.uri;
                PlaybackSession playbackSession = (PlaybackSession) ((StreamCache) callbackBuilder.value).cache.sessions.get(requestUri);
                if (playbackSession != null) {
                    playbackSession.refresh(requestUri, true);
                    return;
                }
                return;
// ---- DispatchRunnable3.java, lines 233-241 (case 20) ----
            case 20:
                Releasable releasable = (Releasable) this.payload;
                Releasable secondReleasable = (Releasable) this.extra;
                // The second releasable is optional and is released after the first.
                releasable.release();
                if (secondReleasable != null) {
                    secondReleasable.release();
                }
                return;
// ---- DispatchRunnable3.java, lines 350-359 (case 26) ----
            case 26:
                BiometricPromptInfoBuilder biometricPromptInfoBuilder = (BiometricPromptInfoBuilder) this.payload;
                PromptCallback promptCallback = (PromptCallback) this.extra;
                PromptResult promptResult = (PromptResult) ((ResultSource) biometricPromptInfoBuilder.source).get();
                // The callback runs only when the source has a result.
                if (promptResult != null) {
                    promptCallback.onResult(promptResult.value);
                    return;
                }
                return;
// ---- DispatchRunnable3.java, lines 360-367 (case 27) ----
            case 27:
                Map.Entry entry = (Map.Entry) this.payload;
                PromptResult entryResult = (PromptResult) this.extra;
                PromptCallback entryCallback = (PromptCallback) entry.getKey();
                // Throws NullPointerException for a null result before the callback is reached.
                entryResult.getClass();
                entryCallback.onResult(entryResult.value);
                return;
// ---- DispatchRunnable3.java, lines 71-73 (case 1: a preference writer's put(key, false); nothing builds kind 1, and PreferenceWriter, the widget preferences helper, has no put) ----
            case 1:
                ((PreferenceWriter) this.payload).put((String) this.extra, Boolean.FALSE);
                return;
