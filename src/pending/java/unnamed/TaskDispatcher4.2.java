// The rest of TaskDispatcher4: library internals merged into it (media3 renderer/analytics posts, media3 AudioCapabilities routing/HDMI tracking, CameraX capture-session abort, media3 value-transform post), and cases 2-5 of a camera class in no source; not built.
// ---- TaskDispatcher4.java, lines 332-339 (case17) ----
            case 17: {
                ValueAnimator2 uiController = (ValueAnimator2) this.first;
                MediaFormatSnapshot mediaFormat = (MediaFormatSnapshot) this.second;
                Presenter columnWidth = (Presenter) uiController.secondary;
                String tag = CrcUtil.TAG;
                columnWidth.host.renderer.render(mediaFormat);
                return;
            }
// ---- TaskDispatcher4.java, lines 340-351 (case18) ----
            case 18: {
                ValueAnimator2 controller = (ValueAnimator2) this.first;
                SyncedState loadedTasks = (SyncedState) this.second;
                // acquiring the lock makes earlier writes to it visible
                synchronized (loadedTasks) {
                }
                Presenter columnWidth = (Presenter) controller.secondary;
                String tag = CrcUtil.TAG;
                PlaybackAnalytics mainItem = columnWidth.host.analytics;
                mainItem.sendEvent(mainItem.resolveMediaPeriodId((DeviceEntry) mainItem.state.entry), 1013, new TypeTaggedVisitor((byte) 19));
                return;
            }
// ---- TaskDispatcher4.java, lines 352-362 (case19) ----
            case 19: {
                WyzeSessionManager wyzeSessionManager = (WyzeSessionManager) this.first;
                // Only a non-null routed device is handed on. The follow-up (case 20) runs on the
                // handler stored in loginData.
                AudioDeviceInfo routedDevice = ((AudioRouting) this.second).getRoutedDevice();
                if (routedDevice != null) {
                    ((Handler) wyzeSessionManager.loginData).post(new TaskDispatcher4(wyzeSessionManager, routedDevice, (byte) 20));
                    return;
                }
                return;
            }
// ---- TaskDispatcher4.java, lines 363-387 (case20) ----
            case 20: {
                WyzeSessionManager manager = (WyzeSessionManager) this.first;
                AudioDeviceInfo device = (AudioDeviceInfo) this.second;
                RoutingListener routingListener = (RoutingListener) manager.dataSource;
                if (routingListener != null) {
                    BiometricPromptHelper connectionStateManager = (BiometricPromptHelper) manager.secondary;
                    ConnectionState connectionState = (ConnectionState) connectionStateManager.primary;
                    HdmiState hdmiState = connectionState.hdmiState;
                    // The HDMI state is rebuilt only when the routed device actually changed. The
                    // device is stored first, so it is the new one when the state is rebuilt
                    // below.
                    if (hdmiState != null && !device.equals((AudioDeviceInfo) hdmiState.device)) {
                        hdmiState.device = device;
                        Context context = (Context) hdmiState.context;
                        AudioAttributesProvider audioAttributesProvider = (AudioAttributesProvider) hdmiState.settings;
                        List sinks = hdmiState.getSinks();
                        ImmutableObjectArrayList immutableObjectArrayList = HdmiUtils.DEFAULT_LIST;
                        // With a null receiver, registerReceiver registers nothing and returns the
                        // current sticky HDMI plug intent, or null if there is none.
                        Intent availability = context.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
                        hdmiState.update(HdmiUtils.buildHdmiState(context, availability, audioAttributesProvider, device, sinks));
                    }
                }
                return;
            }
// ---- TaskDispatcher4.java, lines 510-515 (case26) ----
            case 26: {
                CameraCaptureCallbacks callbacks = (CameraCaptureCallbacks) this.first;
                CameraCaptureSession intermediateState = (CameraCaptureSession) this.second;
                callbacks.listener.onCaptureSequenceAborted(intermediateState, -1);
                return;
            }
// ---- TaskDispatcher4.java, lines 332-347 (case21) ----
            case 21: {
                Host host = (Host) this.first;
                ValueTransform valueTransform = (ValueTransform) this.second;
                Object apply = valueTransform.apply(host.value);
                host.value = apply;
                DeferredCallback task = new DeferredCallback(host, apply, (byte) 1);
                HandlerMessenger handlerMessenger = (HandlerMessenger) host.messenger;
                // The value is always replaced. The callback is posted only if the messenger's
                // looper thread is still alive, so once that thread has ended the change is never
                // reported.
                if (handlerMessenger.handler.getLooper().getThread().isAlive()) {
                    handlerMessenger.postRunnable(task);
                    return;
                }
                return;
            }
// ---- TaskDispatcher4.java, lines 271-282 (case13: WorkManager SerialExecutor task, built only by the SerialExecutor copy) ----
            case 13: {
                SerialExecutor executor = (SerialExecutor) this.first;
                Runnable rotations = (Runnable) this.second;
                try {
                    // drainNext runs in finally, so the next queued task still starts when this
                    // one throws.
                    rotations.run();
                    return;
                } finally {
                    executor.drainNext();
                }
            }
// ---- TaskDispatcher4.java, cases 2-5 (Q-See ThreadPoolHolderService inner engine: move/focus/zoom/iris), reached only from CameraCommandSet kind 0 (CameraCommandSet.2.java: a camera class in no source, nothing creates that kind); not built ----
            case 2: {
                CameraCommandSet delegate = (CameraCommandSet) this.first;
                PtzCommand commandsToSend = (PtzCommand) this.second;
                try {
                    // The inner engine is initialised before it is used. The same two-step
                    // sequence is repeated in cases 3 to 5.
                    ThreadPoolHolderService.initInnerEngine((ThreadPoolHolderService) delegate.target);
                    ((ThreadPoolHolderService) delegate.target).innerEngine.applyMove(commandsToSend);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 3: {
                CameraCommandSet delegate = (CameraCommandSet) this.first;
                FocusMode commandsToSend = (FocusMode) this.second;
                try {
                    ThreadPoolHolderService.initInnerEngine((ThreadPoolHolderService) delegate.target);
                    ((ThreadPoolHolderService) delegate.target).innerEngine.applyFocus(commandsToSend);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 4: {
                CameraCommandSet delegate = (CameraCommandSet) this.first;
                PtzZoomCommand commandsToSend = (PtzZoomCommand) this.second;
                try {
                    ThreadPoolHolderService.initInnerEngine((ThreadPoolHolderService) delegate.target);
                    ((ThreadPoolHolderService) delegate.target).innerEngine.applyZoom(commandsToSend);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 5: {
                CameraCommandSet delegate = (CameraCommandSet) this.first;
                IrisMode commandsToSend = (IrisMode) this.second;
                try {
                    ThreadPoolHolderService.initInnerEngine((ThreadPoolHolderService) delegate.target);
                    ((ThreadPoolHolderService) delegate.target).innerEngine.applyIris(commandsToSend);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
// ---- TaskDispatcher4.java, kinds 11 (ObserverWithFlag handed to a Handler2) and 16 (static AudioManager, then AudioCallback.notifyDone): nothing builds these kinds ----
            case 11: {
                ObserverWithFlag observerWithFlag = (ObserverWithFlag) this.first;
                ((Handler2) this.second).handle(observerWithFlag);
                return;
            }
            case 16: {
                Context init = (Context) this.first;
                AudioCallback callback = (AudioCallback) this.second;
                // The static audio manager is set before notifyDone, so the callback can already
                // use it.
                MediaTypes2.audioManager = (AudioManager) init.getSystemService("audio");
                callback.notifyDone();
                return;
            }
