// The rest of DispatchingReceiver: library internals merged into it (media3 audio-capabilities and becoming-noisy receivers, GMS measurement app receiver, WorkManager battery/storage constraint trackers, media3 network type observer, local broadcast dispatch, screen-state and foreground checks, and kinds no app code registers); not built.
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
// ---- DispatchingReceiver.java, lines 58-67 (ctor (byte)) ----
    /**
     * Only kind 18 gets a target here. For any other kind, target stays null until it is assigned,
     * and onReceive would fail on it.
     */
    public DispatchingReceiver(byte kind) {
        this.kind = kind;
        if (kind == 18) {
            this.target = ScreenStateHandler.DEFAULT;
        }
    }
// ---- DispatchingReceiver.java, lines 72-76 (case 0) ----
            case 0: {
                PreferenceScreen screen = (PreferenceScreen) target;
                screen.refresh();
                break;
            }
// ---- DispatchingReceiver.java, lines 141-219 (case 3) ----
            case 3: {
                BatteryStateListener listener = (BatteryStateListener) target;
                // mode selects which broadcasts this listener follows: 0 for charging state, 1 for
                // battery low/okay, and any other value for storage low/ok.
                switch (listener.mode) {
                    case 0: {
                        String action = intent.getAction();
                        if (action != null) {
                            Logger3.getInstance().log(PowerStateTracker.TAG, "Received " + action);
                            switch (action) {
                                case "android.intent.action.ACTION_POWER_DISCONNECTED":
                                    // Disconnected and discharging both report false; connected
                                    // and charging both report true.
                                    listener.update(Boolean.FALSE);
                                    break;
                                case "android.os.action.DISCHARGING":
                                    listener.update(Boolean.FALSE);
                                    break;
                                case "android.os.action.CHARGING":
                                    listener.update(Boolean.TRUE);
                                    break;
                                case "android.intent.action.ACTION_POWER_CONNECTED":
                                    listener.update(Boolean.TRUE);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        if (intent.getAction() != null) {
                            Logger3.getInstance().log(BatteryLowTracker.TAG, "Received " + intent.getAction());
                            String action = intent.getAction();
                            if (action != null) {
                                switch (action.hashCode()) {
                                    // The hash only narrows the choice. equals decides, so a
                                    // colliding action cannot trigger an update.
                                    case -1980154005:
                                        if (action.equals("android.intent.action.BATTERY_OKAY")) {
                                            // OKAY reports true and LOW reports false; the storage
                                            // branch below follows the same polarity.
                                            listener.update(Boolean.TRUE);
                                        }
                                        break;
                                    case 490310653:
                                        if (action.equals("android.intent.action.BATTERY_LOW")) {
                                            listener.update(Boolean.FALSE);
                                        }
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        if (intent.getAction() != null) {
                            Logger3.getInstance().log(StorageNotLowTracker.TAG, "Received " + intent.getAction());
                            String action = intent.getAction();
                            if (action != null) {
                                switch (action.hashCode()) {
                                    case -730838620:
                                        if (action.equals("android.intent.action.DEVICE_STORAGE_OK")) {
                                            listener.update(Boolean.TRUE);
                                        }
                                        break;
                                    case -1181163412:
                                        if (action.equals("android.intent.action.DEVICE_STORAGE_LOW")) {
                                            listener.update(Boolean.FALSE);
                                        }
                                        break;
                                }
                            }
                        }
                        break;
                    }
                }
                break;
            }
// ---- DispatchingReceiver.java, lines 232-251 (case 5) ----
            case 5: {
                String action = intent.getAction();
                if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                    // The listener is held weakly. Once it is collected, these broadcasts are
                    // ignored without error.
                    WeakReference reference = (WeakReference) target;
                    PowerListener listener = (PowerListener) reference.get();
                    if (listener != null) {
                        // A missing extra gives -1. Zero or less counts as unplugged, and any
                        // positive value counts as plugged in.
                        int statusPlugged = intent.getIntExtra("plugged", -1);
                        if (statusPlugged <= 0) {
                            listener.onPowerDisconnected();
                        } else {
                            listener.onPowerConnected();
                        }
                    }
                }
                break;
            }
// ---- DispatchingReceiver.java, lines 351-359 (case 8) ----
            case 8: {
                ExecutorHolder outerThis = (ExecutorHolder) target;
                Executor it = (Executor) outerThis.executor;
                // The work is handed to the holder's executor rather than done inline in
                // onReceive.
                DispatchTask runnable = new DispatchTask(this, context, (byte) 10);
                it.execute(runnable);
                break;
            }
// ---- DispatchingReceiver.java, lines 420-425 (case 10) ----
            case 10: {
                // Runs the job synchronously on the receiving thread for any action.
                ScheduledJob runnable = (ScheduledJob) target;
                runnable.run();
                break;
            }
// ---- DispatchingReceiver.java, lines 445-461 (cases 12-14) ----
            case 12: {
                IntentHandler lambda = (IntentHandler) target;
                lambda.handle(intent);
                break;
            }
            case 13: {
                Stoppable lambda = (Stoppable) target;
                // Every broadcast stops the target; the action is not checked.
                lambda.stop();
                break;
            }
            case 14: {
                ResultDispatcher lambda = (ResultDispatcher) target;
                // Every broadcast dispatches the fixed value 3; the intent is not read.
                lambda.dispatch(3);
                break;
            }
// ---- DispatchingReceiver.java, lines 462-502 (cases 16-18) ----
            case 16: {
                OpenHelperConfig config = (OpenHelperConfig) target;
                // Matches are collected into a list under the lock, and delivery also happens
                // while the lock is held. Receivers dropped from the weak map are simply absent.
                synchronized (config) {
                    ArrayList arrayList = new ArrayList();
                    for (Map.Entry entry : (Set<Map.Entry>) ((WeakHashMap) config.receivers).entrySet()) {
                        IntentFilter localIntentFilter = (IntentFilter) entry.getValue();
                        // Only the action is matched; categories and data in the filter are not
                        // checked.
                        if (localIntentFilter.hasAction(intent.getAction())) {
                            arrayList.add((BroadcastReceiver) entry.getKey());
                        }
                    }
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        ((BroadcastReceiver) arrayList.get(i)).onReceive(context, intent);
                    }
                }
                break;
            }
            case 17: {
                ExecutorOwner outerThis = (ExecutorOwner) target;
                Executor it = outerThis.executor;
                ReceiverTask runnable = new ReceiverTask(this, context, (byte) 22);
                it.execute(runnable);
                break;
            }
            case 18: {
                ScreenStateHandler outerThis = (ScreenStateHandler) target;
                // Assumes a non-null action. The callback runs before screenOff is updated, so
                // during it screenOff still holds the previous value.
                if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    outerThis.onScreenState(true, outerThis.callback);
                    outerThis.screenOff = true;
                } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                    outerThis.onScreenState(false, outerThis.callback);
                    outerThis.screenOff = false;
                }
                break;
            }
// ---- DispatchingReceiver.java, lines 503-513 (case 20) ----
            case 20: {
                ForegroundChecker outerThis = (ForegroundChecker) target;
                // Only unlock sets foreground and only SCREEN_OFF clears it. SCREEN_ON alone
                // changes nothing.
                if (Objects.equals(intent.getAction(), "android.intent.action.USER_PRESENT")) {
                    outerThis.foreground = true;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    outerThis.foreground = false;
                }
                break;
            }
