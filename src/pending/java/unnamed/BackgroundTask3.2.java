// The rest of BackgroundTask3: library internals merged into it (Material button/time picker, mediarouter provider, media3 network-type and retry, ProcessLifecycleOwner); not built.
// ---- BackgroundTask3.java, lines 215-219 (case 6) ----
            case 6:
                MaterialButton materialButton = (MaterialButton) this.target;
                int[] states = MaterialButton.t1;
                materialButton.s();
                return;
// ---- BackgroundTask3.java, lines 225-231 (case 8) ----
            case 8:
                TimePickerPresenter presenter = ((com.google.android.material.timepicker.e) this.target).a1;
                if (presenter instanceof com.google.android.material.timepicker.m) {
                    ((com.google.android.material.timepicker.m) presenter).d();
                    return;
                }
                return;
// ---- BackgroundTask3.java, lines 232-234 (case 9) ----
            case 9:
                ((Mr2ProviderConnection) this.target).pendingRequestId = -1;
                return;
// ---- BackgroundTask3.java, lines 250-313 (case 12) ----
            case 12:
                NetworkTypeUpdate networkTypeUpdate = (NetworkTypeUpdate) this.target;
                // The listener is held by reference and may have been released; if it is gone
                // there is nothing to update.
                NetworkTypeListener networkTypeListener = (NetworkTypeListener) networkTypeUpdate.listenerRef.get();
                if (networkTypeListener == null) {
                    return;
                }
                int networkType = networkTypeUpdate.monitor.getNetworkType();
                BandwidthEstimator estimator = networkTypeListener.bandwidthEstimator;
                // All estimator state is read and reset under its lock so the reset is atomic with
                // respect to other users.
                synchronized (estimator) {
                    int currentType = estimator.networkType;
                    // Acts only when no type was recorded yet (0) or resets are enabled, and then
                    // only if the type changed or the country is still unknown.
                    if (currentType == 0 || estimator.resetOnNetworkChange) {
                        if (currentType != networkType || estimator.countryCode == null) {
                            estimator.networkType = networkType;
                            // Types 0, 1 and 8 record the new type but keep the current estimate
                            // and statistics.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (estimator.countryCode == null) {
                                    Context appContext = estimator.context;
                                    String tag = CrcUtil.TAG;
                                    String countryCode = null;
                                    TelephonyManager telephonyManager;
                                    // The country is resolved once: the network country from
                                    // telephony, else the default locale's country, upper-cased.
                                    String networkCountryIso = (appContext == null || (telephonyManager = (TelephonyManager) appContext.getSystemService("phone")) == null) ? null : telephonyManager.getNetworkCountryIso();
                                    if (!TextUtils.isEmpty(networkCountryIso)) {
                                        countryCode = CameraUtils3.toUpperAscii(networkCountryIso);
                                    } else {
                                        String country = Locale.getDefault().getCountry();
                                        countryCode = CameraUtils3.toUpperAscii(country);
                                    }
                                    estimator.countryCode = countryCode;
                                }
                                estimator.bitrateEstimate = estimator.getInitialBitrateEstimate(networkType);
                                estimator.clock.getClass();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // With no active streams the closing sample covers 0 ms; otherwise
                                // it covers the time since the current sample began.
                                int elapsedMs = estimator.streamCount > 0 ? (int) (elapsedRealtime - estimator.sampleStartTimeMs) : 0;
                                estimator.notifyBandwidthSample(elapsedMs, estimator.sampleBytesTransferred, estimator.bitrateEstimate);
                                estimator.sampleStartTimeMs = elapsedRealtime;
                                estimator.sampleBytesTransferred = 0L;
                                estimator.totalElapsedTimeMs = 0L;
                                estimator.totalBytesTransferred = 0L;
                                // The percentile window is emptied so estimates from the old
                                // network do not carry over.
                                PercentileWindow percentiles = estimator.percentiles;
                                ((ArrayList) percentiles.samples).clear();
                                percentiles.sortOrder = -1;
                                percentiles.nextIndex = 0;
                                percentiles.totalWeight = 0;
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
// ---- BackgroundTask3.java, lines 404-407 (case 16) ----
            case 16:
                MediaPlayerImpl mediaPlayerImpl = (MediaPlayerImpl) this.target;
                mediaPlayerImpl.retryCount--;
                return;
// ---- BackgroundTask3.java, lines 411-425 (case 18) ----
            case 18:
                ProcessLifecycle processLifecycle = (ProcessLifecycle) this.target;
                LifecycleDispatcher lifecycleDispatcher = processLifecycle.registry;
                // Pause is sent only when nothing is resumed; stop follows only when nothing is
                // started and pause was already sent, so stop never precedes pause.
                if (processLifecycle.resumedCount == 0) {
                    processLifecycle.pauseSent = true;
                    lifecycleDispatcher.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (processLifecycle.startedCount == 0 && processLifecycle.pauseSent) {
                    lifecycleDispatcher.handleEvent(LifecycleEvent.ON_STOP);
                    processLifecycle.stopSent = true;
                    return;
                }
                return;
// ---- BackgroundTask3.java, lines 215-219 (case 7) ----
            case 7:
                PromptView presence = (PromptView) this.target;
                presence.setState(9);
                presence.dismiss();
                return;
// ---- BackgroundTask3.java, lines 223-234 (case 11) ----
            case 11:
                DetachableView detachableView = (DetachableView) this.target;
                ViewParent parent = detachableView.getParent();
                // Does nothing when the view is detached or its parent is not a ViewGroup.
                if (parent instanceof ViewGroup) {
                    viewGroup = (ViewGroup) parent;
                }
                if (viewGroup != null) {
                    viewGroup.removeView(detachableView);
                    return;
                }
                return;
// ---- BackgroundTask3.java, lines 443-448 (case 26) ----
            case 26:
                ResourceHolder resourceHolder = (ResourceHolder) this.target;
                // The flag is cleared before invoking, so the call sees it already reset.
                resourceHolder.flag = false;
                ((Supplier2) resourceHolder.primary).invoke();
                return;
// ---- BackgroundTask3.java, lines 449-463 (case 27) ----
            case 27:
                OrientationMonitor orientationMonitor = (OrientationMonitor) this.target;
                synchronized (orientationMonitor.lock) {
                    // Nothing starts once released or with no callbacks; the listener is created
                    // once and reused on later runs.
                    if (!orientationMonitor.released && !orientationMonitor.callbacks.isEmpty()) {
                        OrientationEventListener orientationEventListener = orientationMonitor.listener;
                        if (orientationEventListener == null) {
                            orientationEventListener = new OrientationWatcher(orientationMonitor, orientationMonitor.context);
                            orientationMonitor.listener = orientationEventListener;
                        }
                        orientationEventListener.enable();
                    }
                }
                return;
// ---- BackgroundTask3.java, lines 112-119, kind 1: completes a Child (a class in no source); nothing builds a BackgroundTask3 of this kind ----
            case 1:
                Child child = (Child) this.target;
                // A null child is skipped; otherwise it is completed with a null result.
                if (child != null) {
                    child.complete(null);
                    return;
                }
                return;
// ---- BackgroundTask3.java, lines 215-217, kind 10: TaskRunnable.execute (a class in no source); nothing builds a BackgroundTask3 of this kind ----
            case 10:
                ((TaskRunnable) this.target).execute();
                return;
// ---- BackgroundTask3.java, lines 308-310, kind 17: StatusRefresher.refresh (a class in no source); nothing builds a BackgroundTask3 of this kind ----
            case 17:
                ((StatusRefresher) this.target).refresh();
                return;
// ---- BackgroundTask3.java, lines 423-425, kind 25: DeferredUpdater.update (a class in no source); nothing builds a BackgroundTask3 of this kind ----
            case 25:
                ((DeferredUpdater) this.target).update();
                return;
