// The rest of DispatchingReceiver: library internals merged into it (media3 audio-capabilities and becoming-noisy receivers, GMS measurement app receiver); not built.
// ---- DispatchingReceiver.java, lines 93-102 (case 1) ----
            case 1: {
                HdmiState outerThis = (HdmiState) target;
                // Skips the sticky broadcast replayed at registration, so only changes that happen
                // after registering are applied.
                if (!isInitialStickyBroadcast()) {
                    List devices = outerThis.getDevices();
                    outerThis.applyDevices(HdmiUtils.computeDevices(context, intent, (SettingsSnapshot) outerThis.settings, (AudioDeviceInfo) outerThis.audioDevice, devices));
                }
                break;
            }
// ---- DispatchingReceiver.java, lines 488-496 (case 15) ----
            case 15: {
                String action = intent.getAction();
                if ("android.media.AUDIO_BECOMING_NOISY".equals(action)) {
                    ConfigBuffer buffer = (ConfigBuffer) target;
                    PendingRunnable pending = new PendingRunnable((byte) 11);
                    buffer.enqueue(pending);
                }
                break;
            }
// ---- DispatchingReceiver.java, lines 538-544 (case 19) ----
            case 19: {
                if (!isInitialStickyBroadcast()) {
                    HdmiState hdmiState = (HdmiState) target;
                    hdmiState.applyState(HdmiStateCalculator.computeState(context, intent, (AttributesSnapshot) hdmiState.settings, (AudioDeviceInfo) hdmiState.audioDevice, hdmiState.getSnapshot()));
                }
                break;
            }
// ---- DispatchingReceiver.java, lines 557-586 (case default) ----
            default: {
                ServiceComponent component = (ServiceComponent) target;
                if (intent == null) {
                    ServiceLogger logger = component.logger;
                    ServiceComponent.requireInit(logger);
                    logger.errorLog.log("App receiver called with null intent");
                } else {
                    String action = intent.getAction();
                    if (action == null) {
                        ServiceLogger logger = component.logger;
                        ServiceComponent.requireInit(logger);
                        logger.errorLog.log("App receiver called with null action");
                    } else if (action.hashCode() == 1279883384 && action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                        ServiceLogger logger = component.logger;
                        ServiceComponent.requireInit(logger);
                        logger.infoLog.log("[sgtm] App Receiver notified batches are available");
                        TaskRunner2 taskRunner = component.taskRunner;
                        ServiceComponent.requireInit(taskRunner);
                        // The batch handling is deferred to the task runner instead of running
                        // inside onReceive.
                        DeferredTask deferredTask = new DeferredTask(this, (byte) 10);
                        taskRunner.execute(deferredTask);
                    } else {
                        ServiceLogger logger = component.logger;
                        ServiceComponent.requireInit(logger);
                        logger.errorLog.log("App receiver called with unknown action");
                    }
                }
                break;
            }
// ---- DispatchingReceiver.java, lines 56-63 ----
    /**
     * presenter is not kept. The target is the buffer that gets queued work when audio is about to
     * become noisy.
     */
    public DispatchingReceiver(Presenter presenter, ConfigBuffer dataSource) {
        this.kind = 15;
        this.target = dataSource;
    }
// ---- DispatchingReceiver.java, lines 65-72 ----
    /**
     * Kind 21 has no case of its own, so it is handled by the default branch, as is any kind
     * outside 0–20.
     */
    public DispatchingReceiver(ServiceComponent target) {
        this.kind = 21;
        this.target = target;
    }
