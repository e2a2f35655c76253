// The rest of CoroutineLambda: library internals merged into it (Ktor client pipeline/events/shutdown hook and channel writer, kotlinx coroutines completion handlers, Rx subscriber, DataStore file watcher, Lifecycle ViewModel provider, waiter registry); not built.
// ---- CoroutineLambda.java, lines 119-159 (case 1) ----
                case 1: {
                    StartupState state = (StartupState)firstCapture;
                    CallPointcut pointcut = (CallPointcut)secondCapture;
                    CoroutineResourceScope scope = (CoroutineResourceScope)arg;
                    PipelineBase requestPipeline = scope.requestPipeline;
                    PipelineBase responsePipeline = scope.responsePipeline;
                    // On a reload the start time is reset here, so case 2 measures reload time; on
                    // first launch the existing start time is kept.
                    if (!state.firstLaunch) {
                        int clockMode = ClockSource.mode;
                        state.startTimeMillis = System.currentTimeMillis();
                    }

                    requestPipeline.attachAdvice(pointcut.beforeAdvice);
                    responsePipeline.attachAdvice(pointcut.afterAdvice);

                    LoggerInterface logger = Loggers.instance;

                    PhaseName transform = PipelinePhase.TRANSFORM_DEFAULT;
                    requestPipeline.setHandler(transform, new TransformHandler(3, null));

                    PhaseName afterTransform = new PhaseName("AfterTransform");
                    // The phase is inserted after the default transform phase before a handler is
                    // set on it, so the handler attaches to a phase the pipeline already has.
                    requestPipeline.insertAfter(transform, afterTransform);
                    requestPipeline.setHandler(afterTransform, new ResponseBodyReader(3, null, (byte)1));

                    PhaseName render = PipelinePhase.RENDER;
                    responsePipeline.setHandler(render, new BodyCheckHandler(3, null, (byte)2));

                    scope.addListener(PipelineEvent.BODY_START, new ProbeCoroutine(3, null, (byte)0));
                    scope.addListener(PipelineEvent.BODY_END, new ProbeCoroutine(3, null, (byte)1));

                    PhaseName postRender = new PhaseName("BodyTransformationCheckPostRender");
                    // Same order as above: the post-render phase must exist after RENDER before
                    // its handler is registered.
                    responsePipeline.insertAfter(render, postRender);
                    responsePipeline.setHandler(postRender, new BodyCheckHandler(3, null, (byte)0));

                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 160-181 (case 2) ----
                case 2: {
                    StartupState state = (StartupState)firstCapture;
                    WyzeSessionManager manager = (WyzeSessionManager)secondCapture;
                    CoroutineResourceScope scope = (CoroutineResourceScope)arg;

                    int clockMode = ClockSource.mode;
                    // Milliseconds to seconds, e.g. 1500 ms gives 1.5.
                    double elapsed = (System.currentTimeMillis() - state.startTimeMillis) / 1000.0;

                    boolean firstLaunch = state.firstLaunch;
                    LoggerInterface logger = (LoggerInterface)manager.secondary;
                    if (firstLaunch) {
                        logger.info("Application started in " + elapsed + " seconds.");
                        // Cleared after the first report, so every later call logs as an
                        // auto-reload.
                        state.firstLaunch = false;
                    } else {
                        logger.info("Application auto-reloaded in " + elapsed + " seconds.");
                    }

                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 182-193 (case 3) ----
                case 3: {
                    ShortRef shortRef = (ShortRef)firstCapture;
                    WritableByteChannel channel = (WritableByteChannel)secondCapture;
                    ByteBuffer buffer = (ByteBuffer)arg;
                    // Writes until the buffer is drained or a write accepts 0 bytes, so a channel
                    // that takes nothing does not spin forever; shortRef.value keeps the last
                    // write count.
                    do {
                        shortRef.value = channel.write(buffer);
                    } while (buffer.hasRemaining() && shortRef.value > 0);
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 238-244 (case 6) ----
                case 6: {
                    ResultHandle handle = (ResultHandle)firstCapture;
                    CompletableResult continuation = (CompletableResult)secondCapture;
                    Throwable cause = (Throwable)arg;
                    ResumeHelper.resumeWithResult(handle, continuation, cause);
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 245-262 (case 7) ----
                case 7: {
                    ResultCallback resultCallback = (ResultCallback)firstCapture;
                    CompletableResult continuation = (CompletableResult)secondCapture;
                    Throwable cause = (Throwable)arg;
                    // A cancellation goes to cancel, any other error to onError, and no error to
                    // onSuccess with the continuation's result.
                    if (cause != null) {
                        if (cause instanceof CancellationException) {
                            resultCallback.cancel();
                        } else {
                            resultCallback.onError(cause);
                        }
                    } else {
                        Object result = continuation.getResult();
                        resultCallback.onSuccess(result);
                    }
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 263-269 (case 8) ----
                case 8: {
                    StringListLoader loader = (StringListLoader)firstCapture;
                    ResponseListener listener = (ResponseListener)secondCapture;
                    Envelope envelope = (Envelope)arg;
                    loader.settings.dispatch(envelope, listener);
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 270-278 (case 9) ----
                case 9: {
                    ListenerRegistry registry = (ListenerRegistry)firstCapture;
                    Listener2 listener = (Listener2)secondCapture;
                    Throwable cause = (Throwable)arg;
                    // The cause is ignored; the listener is unregistered whether or not completion
                    // failed.
                    registry.settings.unregister(listener);
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 336-343 (case 12) ----
                case 12: {
                    HandlerDispatcher dispatcher = (HandlerDispatcher)firstCapture;
                    DispatchRunnable3 task = (DispatchRunnable3)secondCapture;
                    Throwable cause = (Throwable)arg;
                    // The pending task is removed on completion whatever the cause.
                    dispatcher.handler.removeCallbacks(task);
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 344-355 (case 13) ----
                case 13: {
                    BaseSubscriber subscriber = (BaseSubscriber)firstCapture;
                    CompletableResult continuation = (CompletableResult)secondCapture;
                    Throwable cause = (Throwable)arg;
                    // An error is passed on only when present, but the subscriber is disposed in
                    // both cases.
                    if (cause != null) {
                        continuation.completeWithError(cause);
                    }
                    subscriber.dispose();
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 389-399 (case 15) ----
                case 15: {
                    File file = (File)firstCapture;
                    ContinuationContext continuation = (ContinuationContext)secondCapture;
                    String name = (String)arg;
                    // Names other than the file's own are ignored and leave the continuation
                    // suspended.
                    if (Intrinsics.areEqual(name, file.getName())) {
                        ContinuationUtils.resume(continuation, Unit.INSTANCE);
                    }
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 410-416 (case 17) ----
                case 17: {
                    EventRouter router = (EventRouter)firstCapture;
                    PreferenceEntry entry = (PreferenceEntry)secondCapture;
                    Envelope envelope = (Envelope)arg;
                    router.settings.dispatch(envelope, entry);
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 625-637 (case 22) ----
                case 22: {
                    ShutdownSetup setup = (ShutdownSetup)firstCapture;
                    ArrayAsSequence filesSeq = (ArrayAsSequence)secondCapture;
                    CoroutineResourceScope scope = (CoroutineResourceScope)arg;

                    boolean hookEnabled = ShutdownHookConfig.shutdownHookEnabled;
                    // A new thread per call, since the runtime rejects registering the same hook
                    // thread twice.
                    TaskThread hookThread = new TaskThread(filesSeq);
                    setup.settings.register(ChannelBuffer.HOOK, new DiscoverCallback(hookThread, (byte) 13));
                    Runtime.getRuntime().addShutdownHook(hookThread);
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 638-658 (case 23) ----
                case 23: {
                    ListOwner listOwner = (ListOwner)firstCapture;
                    List continuations = (List)secondCapture;
                    Throwable cause = (Throwable)arg;
                    if (cause != null) {
                        // All continuations are completed with the error or with Unit before they
                        // are removed from the pending list.
                        for (Object c : continuations) {
                            ((CompletableResult)c).completeWithError(cause);
                        }
                    } else {
                        for (Object c : continuations) {
                            ((CompletableResult)c).complete(Unit.INSTANCE);
                        }
                    }
                    // Removal happens under the owner's lock; completion above runs outside it.
                    synchronized (listOwner.lock) {
                        listOwner.pending.removeAll(continuations);
                    }
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 659-676 (case 24) ----
                case 24: {
                    HashMap providers = (HashMap)firstCapture;
                    Node2 node = (Node2)secondCapture;
                    Factory factory = (Factory)arg;
                    Object entry = providers.get(factory);
                    Object vm;
                    // A factory with no entry in providers goes to Preconditions.require and
                    // yields null if that returns.
                    if (entry != null) {
                        FactoryArgs factoryArgs = (FactoryArgs)entry;
                        vm = factory.create(node, factoryArgs.first, factoryArgs.second);
                        return vm;
                    } else {
                        Preconditions.require("Required value was null.");
                        vm = null;
                        return vm;
                    }
                }
// ---- CoroutineLambda.java, lines 677-683 (case 25) ----
                case 25: {
                    RequestState state = (RequestState)firstCapture;
                    RequestArgs args = (RequestArgs)secondCapture;
                    Envelope envelope = (Envelope)arg;
                    state.settings.dispatch(envelope, args);
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 754-756 (case 27) ----
                case 27: {
                    return removeFromPending(arg);
                }
// ---- CoroutineLambda.java, lines 757-764 (case 28) ----
                case 28: {
                    Registry registry = (Registry)firstCapture;
                    EventArgs args = (EventArgs)secondCapture;
                    Envelope envelope = (Envelope)arg;
                    registry.settings.dispatch(envelope, args);
                    return Unit.INSTANCE;
                }
                // Branch 29 and above, and negative values, run this case.
// ---- CoroutineLambda.java, lines 765-771 (case default) ----
                default: {
                    ConfigHolder4 holder = (ConfigHolder4)firstCapture;
                    ConfigArgs configArgs = (ConfigArgs)secondCapture;
                    Envelope envelope = (Envelope)arg;
                    holder.buffer.dispatch(envelope, configArgs);
                    return Unit.INSTANCE;
                }
// ---- CoroutineLambda.java, lines 59-67 ----
    /**
     * Fixed to branch 23; listOwner goes into firstCapture and the list into secondCapture, the
     * order case 23 casts them in.
     */
    public CoroutineLambda(List controllers, ListOwner listOwner) {
        this.branch = 23;
        this.secondCapture = controllers;
        this.firstCapture = listOwner;
    }
// ---- CoroutineLambda.java, lines 550-563 ----
    /**
     * The cause is ignored; the continuation is removed under the registry lock whatever the
     * outcome.
     */
    private final Object removeFromPending(Object controller) {
        WaiterRegistry registry = (WaiterRegistry)firstCapture;
        Continuation cont = (Continuation)secondCapture;
        Throwable cause = (Throwable)controller;

        synchronized (registry.lock) {
            registry.waiting.remove(cont);
        }
        return Unit.INSTANCE;
    }
