// The rest of SwitchCallable: library internals merged into it (CameraX CameraPipe/CameraFactoryAdapter creation, WorkManager setForegroundAsync); not built.
// ---- SwitchCallable.java, lines 78-117 (case 0) ----
                case 0: {
                    Context context = (Context) this.first;
                    ThreadConfig threadConfig = (ThreadConfig) this.second;
                    WorkSource workSource = (WorkSource) this.third;
                    PayloadHolder payloadHolder = (PayloadHolder) this.fourth;
                    Trace.beginSection("CameraFactoryAdapter#appComponent");
                    // The start time is taken before the lazy component is resolved, so the logged
                    // time includes that initialization.
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    CameraComponent cameraComponent = (CameraComponent) ((Lazy2) workSource.lazyValue).getValue();
                    ClockSource clockSource = (ClockSource) workSource.clockSource;
                    ThreadPool threadPool = (ThreadPool) workSource.threadPool;
                    // These getClass calls throw NullPointerException on a null dependency before
                    // any of them is stored in the session.
                    context.getClass();
                    threadConfig.getClass();
                    cameraComponent.getClass();
                    clockSource.getClass();
                    threadPool.getClass();
                    AdLoaderSession adLoaderSession = new AdLoaderSession();
                    adLoaderSession.context = context;
                    adLoaderSession.adUnitId = threadConfig;
                    adLoaderSession.pendingCallback = cameraComponent;
                    adLoaderSession.requestParams = payloadHolder;
                    adLoaderSession.adConfig = clockSource;
                    adLoaderSession.loaderState = threadPool;
                    LazyBundleHolder lazyBundleHolder = new LazyBundleHolder(adLoaderSession);
                    // Timing is only formatted when CXCP debug logging is enabled. A null locale
                    // applies no localization, so the value always uses three decimals, for
                    // example 1.5 ms prints as "1.500 ms".
                    if (Log2.isLoggable(3, "CXCP")) {
                        Object[] objArr = new Object[1];
                        long elapsedRealtimeNanosEnd = SystemClock.elapsedRealtimeNanos();
                        SettingCompanion companion = Setting.companion;
                        objArr[0] = Setting.formatTiming(DurationUtils.toDuration(elapsedRealtimeNanosEnd - elapsedRealtimeNanos, TimeScale.NANOSECONDS));
                        Log.d("CXCP", "Created CameraFactoryAdapter in " + String.format(null, "%.3f ms", Arrays.copyOf(objArr, 1)));
                    }
                    Trace.endSection();
                    return lazyBundleHolder;
                }
// ---- SwitchCallable.java, lines 118-153 (case 1) ----
                case 1: {
                    CameraFactory cameraFactory = (CameraFactory) this.third;
                    Context context2 = (Context) this.first;
                    ThreadConfig threadConfig2 = (ThreadConfig) this.second;
                    Setting setting = (Setting) this.fourth;
                    CameraComponent cameraPipe;
                    // endSection sits in finally so the trace section is closed even when pipe
                    // creation throws.
                    try {
                        Trace.beginSection("Create CameraPipe");
                        long elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos();
                        // The application context is handed to the pipe rather than the caller's
                        // context.
                        Context appContext = ContextUtils.toApplicationContext(context2);
                        appContext.getClass();
                        Executor executor = threadConfig2.executor;
                        ExecutorDispatcher executorDispatcher = new ExecutorDispatcher(executor);
                        ThreadSupplier threadSupplier = new ThreadSupplier(executorDispatcher, 119);
                        PayloadHolder payloadHolder2 = cameraFactory.payloads;
                        CameraStateCallback cameraStateCallback = (CameraStateCallback) payloadHolder2.primary;
                        FormatHolder formatHolder = (FormatHolder) payloadHolder2.secondary;
                        CameraConfigHolder cameraConfigHolder = new CameraConfigHolder(cameraStateCallback, formatHolder, setting, 8);
                        DefaultProvider defaultProvider = new DefaultProvider();
                        cameraPipe = CameraPipeFactory.create(new CameraPipeConfig(appContext, threadSupplier, cameraConfigHolder, defaultProvider));
                        if (Log2.isLoggable(3, "CXCP")) {
                            Object[] objArr2 = new Object[1];
                            long elapsedRealtimeNanosEnd2 = SystemClock.elapsedRealtimeNanos();
                            SettingCompanion companion2 = Setting.companion;
                            objArr2[0] = Setting.formatTiming(DurationUtils.toDuration(elapsedRealtimeNanosEnd2 - elapsedRealtimeNanos2, TimeScale.NANOSECONDS));
                            Log.d("CXCP", "Created CameraPipe in " + String.format(null, "%.3f ms", Arrays.copyOf(objArr2, 1)));
                        }
                    } finally {
                        Trace.endSection();
                    }
                    return cameraPipe;
                }
// ---- SwitchCallable.java, lines 355-401 (case default) ----
                default: {
                    WorkForegroundUpdater workForegroundUpdater = (WorkForegroundUpdater) this.second;
                    UUID uuid = (UUID) this.third;
                    ForegroundInfo foregroundInfo = (ForegroundInfo) this.fourth;
                    Context context3 = (Context) this.first;
                    String uuid2 = uuid.toString();
                    WorkRecord workSpec = workForegroundUpdater.workSpecDao.getWorkSpec(uuid2);
                    // A missing or finished work spec means the worker already completed, so
                    // moving it to the foreground is refused.
                    if (workSpec == null || workSpec.state.isFinished()) {
                        Errors.illegalState("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    } else {
                        JobWorker jobWorker = workForegroundUpdater.taskExecutor;
                        // Moving the handle from enqueued to foreground is done under the lock so
                        // the two maps never both hold, or both miss, the same running worker.
                        synchronized (jobWorker.lock) {
                            WorkLogger.get().info(JobWorker.TAG, "Moving WorkSpec (" + uuid2 + ") to the foreground");
                            WorkerHandle workerHandle = (WorkerHandle) jobWorker.enqueued.remove(uuid2);
                            if (workerHandle != null) {
                                // The wake lock is created and acquired only for the first worker
                                // moved to the foreground; later moves reuse it.
                                if (jobWorker.wakeLock == null) {
                                    jobWorker.wakeLock = PowerUtils.newWakeLock(jobWorker.context);
                                    jobWorker.wakeLock.acquire();
                                }
                                jobWorker.foreground.put(uuid2, workerHandle);
                                Intent startIntent = NotificationIntents.createStartIntent(jobWorker.context, WorkSpecIds.generationalIdOf(workerHandle.workSpec), foregroundInfo);
                                jobWorker.context.startForegroundService(startIntent);
                            }
                        }
                        // The notify intent is sent whether or not a handle was found in enqueued,
                        // so the notification is updated even for a worker already in the
                        // foreground.
                        GenerationalId generationalId = WorkSpecIds.generationalIdOf(workSpec);
                        String str21 = NotificationIntents.defaultAction;
                        Intent intent = new Intent(context3, SystemForegroundService.class);
                        intent.setAction("ACTION_NOTIFY");
                        intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.notificationId);
                        intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.foregroundServiceType);
                        intent.putExtra("KEY_NOTIFICATION", foregroundInfo.notification);
                        intent.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId);
                        intent.putExtra("KEY_GENERATION", generationalId.generation);
                        context3.startService(intent);
                    }
                    // Only the side effects matter here; there is no result value.
                    return null;
                }
// ---- SwitchCallable.java: constructors of the library modes ----
    /**
     * Mode 16 has no case of its own and runs the default branch. Note that the context goes into
     * first and the updater into second, not in parameter order.
     */
    public SwitchCallable(WorkForegroundUpdater workForegroundUpdater, UUID uuid, ForegroundInfo foregroundInfo, Context context) {
        this.mode = (byte) 16;
        this.second = workForegroundUpdater;
        this.third = uuid;
        this.fourth = foregroundInfo;
        this.first = context;
    }
    /**
     * Fixes mode 1 and places each argument in the field the case 1 branch reads it from.
     */
    public SwitchCallable(CameraFactory cameraFactory, Context context, ThreadConfig threadConfig, Setting setting) {
        this.mode = (byte) 1;
        this.third = cameraFactory;
        this.first = context;
        this.second = threadConfig;
        this.fourth = setting;
    }
// ---- SwitchCallable.java, kinds 5 and 6 (Eufy MEGA refusals: EufyConstants, EufyCloudMediaSourceHandler) and 14 (Tuya gateway request start): nothing builds these kinds ----
                case 5: {
                    EufyConstants eufyConstants = (EufyConstants) this.first;
                    String str4 = (String) this.second;
                    ApiException apiException = (ApiException) this.third;
                    String str5 = (String) this.fourth;
                    String uid = eufyConstants.settings.serverUrl;
                    int code = apiException.code;
                    return new StringBuilder().append("[Eufy] [uid ").append(uid).append("] MEGA ").append(str4).append(" refused (code ").append(code)
                            .append("). Trying '").append(str5).append("'...").toString();
                }
                case 6: {
                    EufyConstants eufyConstants2 = (EufyConstants) this.first;
                    String str6 = (String) this.second;
                    EufyCloudMediaSourceHandler eufyCloudMediaSourceHandler = (EufyCloudMediaSourceHandler) this.third;
                    Throwable exc = (Exception) this.fourth;
                    String uid = eufyConstants2.settings.serverUrl;
                    int cipher = eufyCloudMediaSourceHandler.mediaType;
                    // The message may be null, in which case the text "null" is appended.
                    String message = exc.getMessage();
                    return new StringBuilder().append("[Eufy] [uid ").append(uid).append("] ").append(str6).append(" returned invalid RSA key for cipher ").append(cipher)
                            .append(": ").append(message).toString();
                }
                case 14: {
                    String str19 = (String) this.first;
                    String str20 = (String) this.second;
                    TuyaClient tuyaClient = (TuyaClient) this.third;
                    TuyaSession tuyaSession = (TuyaSession) this.fourth;
                    String region = tuyaClient.region;
                    // "authenticated" only reflects whether a session object was passed, not
                    // whether it is still valid.
                    boolean authenticated = tuyaSession != null;
                    return new StringBuilder().append("[Tuya] Gateway request started: api=").append(str19).append(" version=").append(str20).append(" region=").append(region)
                            .append(" authenticated=").append(authenticated).toString();
                }
