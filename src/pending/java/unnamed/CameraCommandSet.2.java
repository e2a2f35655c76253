// The rest of CameraCommandSet: kind 0, the commands of a camera class that is in no source (ControllerImpl / ThreadPoolHolderService with executor and innerEngine; nothing creates CameraCommandSet kind 0); not built.
// ---- CameraCommandSet.java, setRelayState(), case 0 (lines 38-43) ----
            case 0:
                ControllerImpl controllerImpl = (ControllerImpl) target;
                // initExecutor is called before executor is read on every kind 0 path.
                ControllerImpl.initExecutor(controllerImpl);
                controllerImpl.executor.submit(new ActionRunnable2(this, i, (byte) 0));
                return true;
// ---- CameraCommandSet.java, setPreset(), case 0 (lines 55-61) ----
            case 0:
                ControllerImpl controllerImpl = (ControllerImpl) target;
                ControllerImpl.initExecutor(controllerImpl);
                // Unlike the execute calls in performAction, a refused submit here is not caught
                // and reaches the caller.
                controllerImpl.executor.submit(new ActionRunnable2(this, i, (byte) 4));
                return true;
// ---- CameraCommandSet.java, runCustomCommand(), case 0 (lines 92-96) ----
            case 0:
                ControllerImpl controllerImpl = (ControllerImpl) camera;
                ControllerImpl.initExecutor(controllerImpl);
                controllerImpl.executor.submit(new ActionRunnable2(this, i, (byte) 2));
                return true;
// ---- CameraCommandSet.java, setIrMode(), case 0 (lines 259-263) ----
            case 0:
                ControllerImpl controllerImpl = (ControllerImpl) camera;
                ControllerImpl.initExecutor(controllerImpl);
                controllerImpl.executor.submit(new ActionRunnable2(this, i, (byte) 1));
                return true;
// ---- CameraCommandSet.java, zoom(), case 0 (lines 346-350) ----
                case 0:
                    ControllerImpl controllerImpl = (ControllerImpl) camera;
                    ControllerImpl.initExecutor(controllerImpl);
                    controllerImpl.executor.submit(new TaskDispatcher4(this, ptzDirection, (byte) 4));
                    return true;
// ---- CameraCommandSet.java, sendControl(), case 0 (lines 428-432) ----
                case 0:
                    ControllerImpl controllerImpl = (ControllerImpl) camera;
                    ControllerImpl.initExecutor(controllerImpl);
                    controllerImpl.executor.submit(new TaskDispatcher4(this, controlCommand, (byte) 2));
                    return true;
// ---- CameraCommandSet.java, gotoPreset(), case 0 (lines 584-588) ----
                case 0:
                    ControllerImpl controllerImpl = (ControllerImpl) camera;
                    ControllerImpl.initExecutor(controllerImpl);
                    controllerImpl.executor.submit(new ActionRunnable2(this, i, (byte) 3));
                    return true;
// ---- CameraCommandSet.java, setIris(), case 0 (lines 677-681) ----
            case 0:
                ControllerImpl controllerImpl = (ControllerImpl) camera;
                ControllerImpl.initExecutor(controllerImpl);
                controllerImpl.executor.submit(new TaskDispatcher4(this, irisMode, (byte) 5));
                return true;
// ---- CameraCommandSet.java, setFocus(), case 0 (lines 711-715) ----
            case 0:
                ControllerImpl controllerImpl = (ControllerImpl) camera;
                ControllerImpl.initExecutor(controllerImpl);
                controllerImpl.executor.submit(new TaskDispatcher4(this, focusMode, (byte) 3));
                return true;
// ---- CameraCommandSet.java, getCustomCommands(), case 0 (lines 770-778) ----
            case 0:
                ControllerImpl controllerImpl = (ControllerImpl) target;
                // initInnerEngine runs as a side effect of listing commands, before the list is
                // built.
                ControllerImpl.initInnerEngine(controllerImpl);
                ArrayList controllerCommands = new ArrayList();
                controllerCommands.add(new CommandEntry("Reboot", true));
                return controllerCommands;

// ---- CameraCommandSet.java, queryCapabilities(), case 0 (lines 822-824) ----
            case 0:
                flagsSink.accept(32126);
                return;

// Kinds 3 (LazyDelegatingSource, the "Android:Internal Camera" driver over Camera2) and 10 (QueuedCameraSource): camera
// classes in no source (VendorCatalog.2.java); nothing creates CameraCommandSet kind 3 or 10; not built.
// ---- CameraCommandSet.java, setPreset(), case 10 (lines 59-63) ----
            case 10:
                QueuedCameraSource queuedCameraSource = (QueuedCameraSource) target;
                queuedCameraSource.ensureExecutor();
                queuedCameraSource.executor.submit(new PresetCommandTask(this, i, (byte) 1));
                return true;
// ---- CameraCommandSet.java, runCustomCommand(), case 3 (lines 79-156) ----
            case 3:
                LazyDelegatingSource lazyDelegatingSource = (LazyDelegatingSource) camera;
                CameraSession session = lazyDelegatingSource.delegate;
                if (session != null) {
                    // 0/1: AE lock, 2/3: optical stabilization, 4/5: digital stabilization (on/off)
                    switch (i) {
                        case 0:
                        case 1: {
                            LoggerHost loggerHost = session.host;
                            if (loggerHost == null) {
                                return false;
                            }
                            CaptureHelper captureHelper = loggerHost.captureHelper;
                            if (captureHelper != null) {
                                CaptureRequest.Builder builder = captureHelper.builder;
                                if (builder != null) {
                                    CaptureRequest.Key<Boolean> key = CaptureRequest.CONTROL_AE_LOCK;
                                    // Index 0 locks auto-exposure and index 1 unlocks it.
                                    builder.set(key, i == 0);
                                    CaptureRequest request = builder.build();
                                    captureHelper.storeSetting(builder, key);
                                    captureHelper.setRepeatingRequest(request);
                                }
                            }
                            // A missing capture helper or builder still counts as handled. Only a
                            // null host, an unknown index or no session returns false.
                            handled = true;
                            break;
                        }
                        case 2:
                        case 3: {
                            LoggerHost loggerHost = session.host;
                            if (loggerHost == null) {
                                return false;
                            }
                            CaptureHelper captureHelper = loggerHost.captureHelper;
                            if (captureHelper != null) {
                                CaptureRequest.Builder builder = captureHelper.builder;
                                if (builder != null) {
                                    CaptureRequest.Key<Integer> key = CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE;
                                    // For LENS_OPTICAL_STABILIZATION_MODE, 1 is ON and 0 is OFF,
                                    // so index 2 enables it and index 3 disables it.
                                    builder.set(key, i == 2 ? 1 : 0);
                                    CaptureRequest request = builder.build();
                                    captureHelper.storeSetting(builder, key);
                                    captureHelper.setRepeatingRequest(request);
                                }
                            }
                            handled = true;
                            break;
                        }
                        case 4:
                        case 5: {
                            LoggerHost loggerHost = session.host;
                            if (loggerHost == null) {
                                return false;
                            }
                            CaptureHelper captureHelper = loggerHost.captureHelper;
                            if (captureHelper != null) {
                                CaptureRequest.Builder builder = captureHelper.builder;
                                if (builder != null) {
                                    CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE;
                                    // For CONTROL_VIDEO_STABILIZATION_MODE the same values apply:
                                    // index 4 sends 1 (ON) and index 5 sends 0 (OFF).
                                    builder.set(key, i == 4 ? 1 : 0);
                                    CaptureRequest request = builder.build();
                                    captureHelper.storeSetting(builder, key);
                                    captureHelper.setRepeatingRequest(request);
                                }
                            }
                            handled = true;
                            break;
                        }
                        default:
                            return false;
                    }
                }
                return handled;
// ---- CameraCommandSet.java, setIrMode(), case 3 (lines 241-271) ----
            case 3:
                LazyDelegatingSource lazyDelegatingSource = (LazyDelegatingSource) camera;
                CameraSession session = lazyDelegatingSource.delegate;
                if (session != null) {
                    if (i == 0) {
                        // Mode 0 is rejected with a NullPointerException, but only once a session
                        // exists. With no delegate the call returns false for any mode. Cases 5, 7
                        // and 9 throw for 0 before any other check.
                        throw null;
                    }
                    LoggerHost loggerHost = session.host;
                    if (loggerHost != null) {
                        CaptureHelper captureHelper = loggerHost.captureHelper;
                        if (captureHelper != null) {
                            CaptureRequest.Builder builder = captureHelper.builder;
                            if (builder != null) {
                                CaptureRequest.Key<Integer> key = CaptureRequest.FLASH_MODE;
                                // mode 1 switches the torch on, every other mode turns the flash off
                                int flashMode = i == 1 ? 2 : 0;
                                builder.set(key, flashMode);
                                CaptureRequest request = builder.build();
                                captureHelper.storeSetting(builder, key);
                                captureHelper.setRepeatingRequest(request);
                            }
                        }
                        // Only a missing host yields false here. With no capture helper or
                        // builder, the mode is still reported as applied.
                        result = 1;
                    }
                }
                return result != 0;
// ---- CameraCommandSet.java, zoom(), case 10 (lines 376-380) ----
                case 10:
                    QueuedCameraSource queuedCameraSource = (QueuedCameraSource) camera;
                    queuedCameraSource.ensureExecutor();
                    queuedCameraSource.executor.submit(new CallbackRunnable(this, ptzDirection, (byte) 22));
                    return true;
// ---- CameraCommandSet.java, sendControl(), case 10 (lines 528-532) ----
                case 10:
                    QueuedCameraSource queuedCameraSource = (QueuedCameraSource) camera;
                    queuedCameraSource.ensureExecutor();
                    queuedCameraSource.executor.submit(new CallbackRunnable(this, controlCommand, (byte) 21));
                    return true;
// ---- CameraCommandSet.java, gotoPreset(), case 10 (lines 619-623) ----
                case 10:
                    QueuedCameraSource queuedCameraSource = (QueuedCameraSource) camera;
                    queuedCameraSource.ensureExecutor();
                    queuedCameraSource.executor.submit(new PresetCommandTask(this, i, (byte) 0));
                    return true;
// ---- CameraCommandSet.java, setIris(), case 10 (lines 649-653) ----
            case 10:
                QueuedCameraSource queuedCameraSource = (QueuedCameraSource) camera;
                queuedCameraSource.ensureExecutor();
                queuedCameraSource.executor.submit(new CallbackRunnable(this, irisMode, (byte) 20));
                return true;
// ---- CameraCommandSet.java, setFocus(), case 3 (lines 673-687) ----
            case 3:
                LazyDelegatingSource lazyDelegatingSource = (LazyDelegatingSource) camera;
                // Ordinals 0, 1 and 2 map to off, macro and auto. Any other ordinal, or a null
                // delegate, returns false.
                if (lazyDelegatingSource.delegate != null) {
                    int ordinal = focusMode.ordinal();
                    if (ordinal == 0) {
                        handled = lazyDelegatingSource.delegate.setFocus(FocusSetting.FOCUS_OFF);
                    } else if (ordinal == 1) {
                        handled = lazyDelegatingSource.delegate.setFocus(FocusSetting.FOCUS_MACRO);
                    } else if (ordinal == 2) {
                        handled = lazyDelegatingSource.delegate.setFocus(FocusSetting.FOCUS_AUTO);
                    }
                }
                return handled;
// ---- CameraCommandSet.java, setFocus(), case 10 (lines 704-708) ----
            case 10:
                QueuedCameraSource queuedCameraSource = (QueuedCameraSource) camera;
                queuedCameraSource.ensureExecutor();
                queuedCameraSource.executor.submit(new CallbackRunnable(this, focusMode, (byte) 19));
                return true;
// ---- CameraCommandSet.java, getCustomCommands(), case 3 (lines 722-733) ----
            case 3:
                ArrayList cameraCommands = new ArrayList();

                cameraCommands.add(new CommandEntry("AE Lock On", false));

                cameraCommands.add(new CommandEntry("AE Lock Off", false));

                cameraCommands.add(new CommandEntry("Optical Stabilization On", false));
                cameraCommands.add(new CommandEntry("Optical Stabilization Off", false));
                cameraCommands.add(new CommandEntry("Digital Stabilization On", false));
                cameraCommands.add(new CommandEntry("Digital Stabilization Off", false));
                return cameraCommands;
// ---- CameraCommandSet.java, queryCapabilities(), case 3 (lines 777-779) ----
            case 3:
                flagsSink.accept(99072);
                return;
