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

// Kind 10 (QueuedCameraSource): a camera class in no source (VendorCatalog.2.java); nothing creates CameraCommandSet
// kind 10; not built. (Kind 3, LazyDelegatingSource's, is in CameraCommandSet.java.)
// ---- CameraCommandSet.java, setPreset(), case 10 (lines 59-63) ----
            case 10:
                QueuedCameraSource queuedCameraSource = (QueuedCameraSource) target;
                queuedCameraSource.ensureExecutor();
                queuedCameraSource.executor.submit(new PresetCommandTask(this, i, (byte) 1));
                return true;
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
// ---- CameraCommandSet.java, setFocus(), case 10 (lines 704-708) ----
            case 10:
                QueuedCameraSource queuedCameraSource = (QueuedCameraSource) camera;
                queuedCameraSource.ensureExecutor();
                queuedCameraSource.executor.submit(new CallbackRunnable(this, focusMode, (byte) 19));
                return true;
