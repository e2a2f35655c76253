// The rest of PacketConsumer: library internals merged into it (kotlinx-coroutines channel undelivered-element handler; Play services module-install retry on ApiException 3, with its SetupController constructor); not built.
// Also (liveview-a): kind 1, CameraX's ProcessCameraProvider initialization step (the camera holder takes the CameraX instance and the app context; the scanner's CameraHolder/CameraConfig); no app code builds it.
// ---- PacketConsumer.java, lines 29-38 (lines) ----
    /**
     * Kind 6 has no case of its own and is handled by the default branch.
     */
    public PacketConsumer(SetupController setupController, SetupOptions setupOptions, SetupState setupState, PendingResult pendingResult) {
        this.kind = 6;
        this.first = setupController;
        this.second = setupOptions;
        this.third = pendingResult;
    }

// ---- PacketConsumer.java, lines 293-310 (case5) ----
                case 5:
                    ActionHandler n = (ActionHandler) this.first;
                    CameraControl h = (CameraControl) this.second;
                    UndeliveredHandler undeliveredHandler = (UndeliveredHandler) this.third;
                    Throwable th = (Throwable) obj;
                    n.onError(th);
                    EventChannel channel = (EventChannel) h.session;
                    // Closed before draining, so the loop ends at the first empty poll.
                    channel.close(th, false);
                    // Hand every element still queued to the undelivered handler
                    while (true) {
                        Object pending = ChannelResults.valueOrNull(channel.poll());
                        if (pending != null) {
                            undeliveredHandler.onUndelivered(pending, th);
                        } else {
                            return Unit.INSTANCE;
                        }
                    }
// ---- PacketConsumer.java, lines 311-320 (default) ----
                default:
                    SetupController setupController = (SetupController) this.first;
                    PendingResult pendingResult = (PendingResult) this.third;
                    Throwable th2 = (Throwable) obj;
                    // Only an ApiException with code 3 leads to a retry launch.
                    if (!(th2 instanceof ApiException) || ((ApiException) th2).code != 3) {
                        throw th2 instanceof RuntimeException ? (RuntimeException) th2 : new RuntimeException(th2);
                    }
                    Coroutines.launch(setupController.owner.scope, null, null, new RetryTask(setupController, pendingResult, null, null), 3);
                    return Unit.INSTANCE;
// ---- PacketConsumer.java, lines 128-135 (lines) ----
                case 1:
                    CameraHolder cameraHolder = (CameraHolder) this.first;
                    CameraConfig cameraConfig = (CameraConfig) this.second;
                    QrScannerActivity activity = (QrScannerActivity) this.third;
                    Void v = (Void) obj;
                    // Returns the incoming Void unchanged.
                    cameraHolder.attachCameraX(cameraConfig, AppContextResolver.resolve(activity));
                    return v;
