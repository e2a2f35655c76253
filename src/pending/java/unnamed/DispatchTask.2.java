// The rest of DispatchTask: library internals merged into it (Material button layout restore, media3 network-type receiver, CameraX PreviewView/ImageAnalysis copies (the QR scanner camera start that QrScannerActivity now does on real CameraX), WorkManager listeners, other library event relays); not built.
// ---- DispatchTask.java, lines 105-119 (case 3) ----
            case 3:
                MaterialButton materialButton = (MaterialButton) this.first;
                Runnable runnable = (Runnable) this.second;
                int[] iArr = MaterialButton.t1;
                // The runnable runs before the saved layout params are restored. They are applied
                // once and then cleared, so a later run only requests layout.
                runnable.run();
                LinearLayout.LayoutParams layoutParams = materialButton.i1;
                if (layoutParams != null) {
                    materialButton.setLayoutParams(layoutParams);
                    materialButton.i1 = null;
                    materialButton.f1 = -2.14748365E9f;
                }
                materialButton.requestLayout();
                return;
// ---- DispatchTask.java, lines 120-124 (case 4) ----
            case 4:
                ValueConsumer valueConsumer = (ValueConsumer) this.first;
                ValueResult valueResult = (ValueResult) this.second;
                valueConsumer.accept(valueResult);
                return;
// ---- DispatchTask.java, lines 125-129 (case 5) ----
            case 5:
                Notice notice = (Notice) this.first;
                ((Handler2) this.second).handle(notice);
                return;
            // Releases both objects, the Surface first.
// ---- DispatchTask.java, lines 158-166 (case 9) ----
            case 9:
                NetworkMonitor networkMonitor = (NetworkMonitor) this.first;
                Context context = (Context) this.second;
                // Each run registers a separate receiver for connectivity-change broadcasts, and
                // each one dispatches to the monitor.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(new DispatchingReceiver(networkMonitor, (byte) 8), intentFilter);
                return;
// ---- DispatchTask.java, lines 167-250 (case 10) ----
            case 10:
                // Network type code reported to the monitor; 0 when it cannot be determined
                int networkType = 0;
                DispatchingReceiver dispatchingReceiver = (DispatchingReceiver) this.first;
                Context context2 = (Context) this.second;
                NetworkMonitor networkMonitor2 = (NetworkMonitor) dispatchingReceiver.target;
                // Without a connectivity service the type stays 0.
                ConnectivityManager connectivityManager = (ConnectivityManager) context2.getSystemService("connectivity");
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = null;
                    boolean queried = true;
                    try {
                        // getActiveNetworkInfo throws SecurityException when the network-state
                        // permission is missing. The type then stays 0 and is not read as
                        // disconnected.
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    } catch (SecurityException unused) {
                        queried = false;
                    }
                    if (queried) {
                        // No active network, or one that is not connected, reports 1.
                        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                            networkType = 1;
                        } else {
                            int type = activeNetworkInfo.getType();
                            if (type == 1) {
                                networkType = 2;
                            } else if (type == 6) {
                                networkType = 5;
                            } else if (type == 9) {
                                networkType = 7;
                            } else if (type != 0 && type != 4 && type != 5) {
                                networkType = 8;
                            } else {
                                // Unlisted subtypes, such as 0, 16 and 19, report 6. Subtype 20
                                // reports 9 only from API 29 on; on older versions it stays 0.
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break;
                                    case 13:
                                        networkType = 5;
                                        break;
                                    case 18:
                                        networkType = 2;
                                        break;
                                    case 20:
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            networkType = 9;
                                        }
                                        break;
                                    default:
                                        networkType = 6;
                                        break;
                                }
                            }
                        }
                    }
                }
                // Below API 31 every result is reported directly. From API 31 on, a result of 5 is
                // not reported here; the monitor goes to NetworkHelper.rebind instead.
                if (Build.VERSION.SDK_INT < 31 || networkType != 5) {
                    networkMonitor2.onNetworkType(networkType);
                    return;
                } else {
                    NetworkHelper.rebind(context2, networkMonitor2);
                    return;
                }
// ---- DispatchTask.java, lines 251-253 (case 11) ----
            case 11:
                ((ValueListenable) this.first).deliver((ResultData) this.second, UnitsKt.INSTANCE);
                return;
// ---- DispatchTask.java, lines 254-256 (case 12) ----
            case 12:
                ((PromptListener) this.first).onEvent((Event) this.second);
                return;
// ---- DispatchTask.java, lines 257-262 (case 13) ----
            case 13:
                TypedHolder typedHolder = (TypedHolder) this.first;
                Event event = (Event) this.second;
                PreviewView previewView = (PreviewView) typedHolder.value;
                previewView.Q0.c(event);
                return;
// ---- DispatchTask.java, lines 263-276 (case 14) ----
            case 14:
                JobWorker jobWorker = (JobWorker) this.first;
                WorkGenerationId workGenerationId = (WorkGenerationId) this.second;
                ArrayList listeners2;
                // Listeners are copied under the lock and called outside it. A listener may then
                // add or remove listeners without changing this pass, and no callback runs while
                // the lock is held.
                synchronized (jobWorker.lock) {
                    listeners2 = new ArrayList(jobWorker.listeners);
                }
                for (ResultListener3 resultListener : (ArrayList<ResultListener3>) listeners2) {
                    resultListener.onResult(workGenerationId, false);
                }
                return;
// ---- DispatchTask.java, lines 277-279 (case 15) ----
            case 15:
                ((Dispatcher) this.first).dispatch((Event2) this.second);
                return;
// ---- DispatchTask.java, lines 571-664 (case default) ----
            default:
                QrScannerActivity qrScannerActivity = (QrScannerActivity) this.first;
                ProviderFuture providerFuture = (ProviderFuture) this.second;
                int i6 = QrScannerActivity.REQUEST_NONE;
                // A finishing or destroyed activity gets nothing: no camera binding and no status
                // text.
                if (qrScannerActivity.isFinishing() || qrScannerActivity.isDestroyed()) {
                    return;
                }
                try {
                    // get() blocks until the provider future completes. A failure there goes to
                    // the catch below and shows the camera error text.
                    CameraBinder cameraBinder = (CameraBinder) providerFuture.get();
                    PreviewConfig previewConfig = new PreviewConfig(ConfigConverter.toConfig(new ConfigBuilder((byte) 2).options));
                    CameraConfigs.register(previewConfig);
                    PreviewBuilder previewBuilder = new PreviewBuilder(previewConfig);
                    previewBuilder.mode = PreviewBuilder.DEFAULT_MODE;
                    QrScannerBinding qrScannerBinding = qrScannerActivity.binding;
                    if (qrScannerBinding == null) {
                        LateinitChecks.throwUninitialized("binding");
                        throw null;
                    }
                    previewBuilder.setSurfaceProvider(((PreviewView) qrScannerBinding.previewView).getSurfaceProvider());
                    ConfigBuilder configBuilder = new ConfigBuilder((byte) 0);
                    configBuilder.options.put(CameraConfigs.RESOLUTION_SELECTOR, new ResolutionRule(AppHelper.INSTANCE, new ResolutionSize(new Size(1280, 720))));
                    configBuilder.options.put(AnalysisConfig.BACKPRESSURE, 0);
                    configBuilder.options.put(AnalysisConfig.IMAGE_FORMAT, (Integer) 1);
                    AnalysisConfig analysisConfig = new AnalysisConfig(ConfigConverter.toConfig(configBuilder.options));
                    CameraConfigs.register(analysisConfig);
                    int intValue = ((Integer) analysisConfig.retrieve(AnalysisConfig.IMAGE_FORMAT, (Integer) 1)).intValue();
                    // Setting the format above to 4 also requires leaving output rotation
                    // disabled; otherwise setup fails here and the error text is shown.
                    if (intValue == 4 && ((Boolean) analysisConfig.retrieve(AnalysisConfig.ROTATION_ENABLED, Boolean.FALSE)).booleanValue()) {
                        throw new IllegalArgumentException("setOutputImageRotationEnabled(true) is not supported when PRIVATE format is used.");
                    }
                    AnalysisUseCase analysisUseCase = new AnalysisUseCase(analysisConfig);
                    ExecutorService executorService = qrScannerActivity.analysisExecutor;
                    if (executorService == null) {
                        LateinitChecks.throwUninitialized("analysisExecutor");
                        throw null;
                    }
                    AnalyzerCallback analyzerCallback = new AnalyzerCallback(new CameraHost(qrScannerActivity, (byte) 3));
                    // Locks are taken use case first, then frame source; keep that order wherever
                    // both are held. ensureSetup runs only while no callback is set, before the
                    // new one is stored.
                    synchronized (analysisUseCase.lock) {
                        BaseFrameSource baseFrameSource = analysisUseCase.analyzer;
                        if (baseFrameSource != null) {
                            AnalyzerWrapper analyzerWrapper = new AnalyzerWrapper(analyzerCallback, (byte) 29);
                            synchronized (baseFrameSource.lock) {
                                baseFrameSource.analyzer = analyzerWrapper;
                                baseFrameSource.executor = executorService;
                            }
                        }
                        if (analysisUseCase.callback == null) {
                            analysisUseCase.ensureSetup();
                        }
                        analysisUseCase.callbackExecutor = executorService;
                        analysisUseCase.callback = analyzerCallback;
                    }
                    LensSelector cameraSelector = LensSelector.DEFAULT_BACK_CAMERA;
                    cameraSelector.getClass();
                    CameraRecorderController cameraRecorderController = cameraBinder.controller;
                    // Fall back to the front camera when no back camera is available
                    Trace.beginSection("CX:hasCamera");
                    // An IllegalArgumentException from the check switches to the front camera.
                    // endSection runs on every path, so the trace section stays balanced.
                    try {
                        LensSelector filterCameraSelector = cameraRecorderController.filterCameraSelector(cameraSelector);
                        CameraXDependency cameraXDependency = (CameraXDependency) cameraRecorderController.dependency;
                        cameraXDependency.getClass();
                        filterCameraSelector.check(cameraXDependency.provider.getInfo());
                    } catch (IllegalArgumentException unused3) {
                        cameraSelector = LensSelector.DEFAULT_FRONT_CAMERA;
                    } finally {
                        Trace.endSection();
                    }
                    cameraSelector.getClass();
                    cameraBinder.controller.unbindAll();
                    cameraBinder.bindToLifecycle(qrScannerActivity, cameraSelector, previewBuilder, analysisUseCase);
                    return;
                } catch (Exception e4) {
                    // Any setup failure is logged and shown in the status text. If the binding was
                    // never set, this throws instead.
                    Log.e("QrScannerActivity", "Failed to start camera", e4);
                    QrScannerBinding qrScannerBinding2 = qrScannerActivity.binding;
                    if (qrScannerBinding2 != null) {
                        ((TextView) qrScannerBinding2.statusText).setText(R.string.qr_scan_camera_error);
                        return;
                    } else {
                        LateinitChecks.throwUninitialized("binding");
                        throw null;
                    }
                }
// ---- DispatchTask.java case 26 (moved by start2): no class creates DispatchTask kind 26, and its types (DropboxStorage.streamInfo/pendingSession, StatusCallback, StreamInfo) stand in no source under any name; the role is not the app's own ----
            case 26:
                DropboxStorage cloudSession = (DropboxStorage) this.first;
                StatusCallback statusCallback = (StatusCallback) this.second;
                StreamInfo streamInfo = cloudSession.streamInfo;
                // Without stream info the callback is never called. With it, the callback gets
                // true only when the stream is ready and a pending session exists.
                if (streamInfo != null) {
                    statusCallback.onStatus(streamInfo.ready && cloudSession.pendingSession != null);
                    return;
                }
                return;
