// The rest of TaskRunner: library internals merged into it (Material AppBar fling runner, gms ads/UMP/measurement tasks, Crashlytics report queue, WebView ad page scanner, SQLite cleanup, Firebase upload controller); not built.
// ---- TaskRunner.java, lines 97-124 (case 0) ----
            case 0:
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.second;
                HeaderScrollBehavior behavior = (HeaderScrollBehavior) this.first;
                View view = (View) this.third;
                // A null view ends the frame loop without touching the scroller.
                if (view != null) {
                    OverScroller overScroller = behavior.scroller;
                    if (overScroller != null) {
                        // While the scroller still has offset to apply, the runner re-posts itself
                        // on every animation frame; the code below runs once, when the fling has
                        // finished.
                        if (overScroller.computeScrollOffset()) {
                            behavior.updateOffset(coordinatorLayout, view, behavior.scroller.getCurrY());
                            view.postOnAnimation(this);
                            return;
                        }
                        AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
                        AppBarLayout appBarLayout = (AppBarLayout) view;
                        baseBehavior.B(coordinatorLayout, appBarLayout);
                        if (appBarLayout.P0) {
                            appBarLayout.e(appBarLayout.f(AppBarLayout.BaseBehavior.y(coordinatorLayout)));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
// ---- TaskRunner.java, lines 144-171 (case 2) ----
            case 2:
                ReportSendQueue reportQueue = (ReportSendQueue) this.first;
                CrashReport crashReport = (CrashReport) this.second;
                // The report is handed over first; the counter is then reset and the delay below
                // blocks this thread.
                reportQueue.schedule(crashReport, (TaskCompletion) this.third);
                ((AtomicInteger) reportQueue.state.secondary).set(0);
                // Each unit is 60000 / rate ms, scaled by base^attempt and capped at one hour.
                // With rate 1, base 2 and attempt 3: 60000 * 8 = 480000 ms, logged as "480.00". A
                // zero rate gives an infinite unit, so the cap applies.
                double d = 60000.0d / reportQueue.rate;
                double min = Math.min(3600000.0d, Math.pow(reportQueue.base, reportQueue.getAttempt()) * d);
                String delayText = String.format(Locale.US, "%.2f", new Object[]{Double.valueOf(min / 1000.0d)});
                StringBuilder sb = new StringBuilder();
                sb.append("Delay for: ");
                sb.append(delayText);
                sb.append(" s for report: ");
                sb.append(crashReport.sessionId);
                String message = sb.toString();
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                try {
                    Thread.sleep((long) min);
                    return;
                } catch (InterruptedException unused) {
                    return;
                }
// ---- TaskRunner.java, lines 172-181 (case 3) ----
            case 3:
                Object result = null;
                try {
                    // Any exception from the callable becomes a null result, so the holder is
                    // always notified on the handler's thread.
                    result = ((BackgroundCallable) this.second).call();
                } catch (Exception unused) {
                }
                ((Handler) this.first).post(new DispatchRunnable4((ResultHolder) this.third, result, (byte) 9));
                return;
// ---- TaskRunner.java, lines 182-195 (case 4) ----
            case 4:
                SessionHolder sessionHolder = (SessionHolder) this.second;
                Bundle bundle = (Bundle) this.third;
                com.google.android.play.core.assetpacks.bs statusUpdate = (com.google.android.play.core.assetpacks.bs) this.first;
                Synchronizer synchronizer = sessionHolder.guard;
                synchronizer.getClass();
                // The update is posted and the remote released only when the guarded check returns
                // true. Otherwise nothing is posted and nothing is released.
                if (((Boolean) synchronizer.execute(new FrigateConfig(synchronizer, bundle, (byte) 20))).booleanValue()) {
                    sessionHolder.mainHandler.post(new ActionRunnable3(sessionHolder, statusUpdate, (byte) 21));
                    ((RemoteControlApi) sessionHolder.sessionProvider.getRemote()).release();
                    return;
                }
                return;
// ---- TaskRunner.java, lines 196-211 (case 5) ----
            case 5:
                SessionHolder2 sessionHolder2 = (SessionHolder2) this.second;
                Bundle bundle2 = (Bundle) this.third;
                com.google.android.play.core.assetpacks.bs statusUpdate2 = (com.google.android.play.core.assetpacks.bs) this.first;
                Synchronizer synchronizer2 = sessionHolder2.guard;
                synchronizer2.getClass();
                // This is the same guarded check as mode 4, but the update goes through the
                // dispatcher's own handler instead of the main handler.
                if (((Boolean) synchronizer2.execute(new FrigateConfig(synchronizer2, bundle2, (byte) 20))).booleanValue()) {
                    UpdateDispatcher updateDispatcher = sessionHolder2.dispatcher;
                    ActionRunnable3 actionRunnable = new ActionRunnable3(updateDispatcher, statusUpdate2, (byte) 22);
                    updateDispatcher.handler.post(actionRunnable);
                    ((RemoteControlApi) sessionHolder2.sessionProvider.getRemote()).release();
                    return;
                }
                return;
// ---- TaskRunner.java, lines 212-219 (case 6) ----
            case 6:
                AdRequestHolder adRequestHolder = (AdRequestHolder) this.third;
                Object generatorLock = SignalGenerator.lock;
                AdRequestData adRequestData = adRequestHolder.request;
                SignalListener signalListener = (SignalListener) this.first;
                Context context = (Context) this.second;
                new SignalGenerator(context, adRequestData, (byte) 0).generate(signalListener);
                return;
// ---- TaskRunner.java, lines 220-231 (case 7) ----
            case 7:
                AbstractAction abstractAction = (AbstractAction) this.second;
                Format2 format2 = (Format2) this.third;
                FormatDetails formatDetails = (FormatDetails) this.first;
                abstractAction.getClass();
                String tag = CommonConstants.TAG;
                EventDispatcher eventDispatcher = ((ComponentHolder) abstractAction.owner).root.eventDispatcher;
                StateSnapshot lastPeriodEventTime = eventDispatcher.getLastPeriodEventTime();
                UriWithFlagAction uriWithFlagAction = new UriWithFlagAction(lastPeriodEventTime, format2, formatDetails);
                // The event is stamped with the last period event time read just before it.
                eventDispatcher.sendEvent(lastPeriodEventTime, 1017, uriWithFlagAction);
                return;
// ---- TaskRunner.java, lines 232-262 (case 8) ----
            case 8:
                QueuedRequest queuedRequest = (QueuedRequest) this.second;
                synchronized (queuedRequest.lock) {
                }
                NetworkResult networkResult = (NetworkResult) this.third;
                RequestError requestError = (RequestError) networkResult.holder;
                // A null error in the result means success, so the response is delivered.
                // Otherwise the error goes to the listener read under the request lock.
                if (requestError == null) {
                    queuedRequest.deliverResponse(networkResult.primary);
                } else {
                    RequestErrorListener errorListener = null;
                    synchronized (queuedRequest.lock) {
                        errorListener = queuedRequest.errorListener;
                    }
                    errorListener.deliverError(requestError);
                }
                // An intermediate response leaves the request open for later responses; any other
                // response finishes it.
                if (networkResult.flag) {
                    queuedRequest.addMarker("intermediate-response");
                } else {
                    queuedRequest.finish("done");
                }
                CompletionTask completionTask = (CompletionTask) this.first;
                // The optional completion task runs only after the request is marked or finished.
                if (completionTask != null) {
                    completionTask.run();
                    return;
                }
                return;
// ---- TaskRunner.java, lines 263-287 (case 9) ----
            case 9:
                ComponentPart componentPart = (ComponentPart) this.second;
                SwitchingProvider3 switchingProvider3 = (SwitchingProvider3) this.first;
                // This replays lifecycle steps up to the recorded phase, in order. Phase 3 means
                // restore, start, resume; phase 4 adds a pause. Saved state is null when there is
                // no payload bundle or no entry under the key.
                if (switchingProvider3.phase > 0) {
                    Bundle savedState = null;
                    Bundle bundle3 = (Bundle) switchingProvider3.payload;
                    if (bundle3 != null) {
                        savedState = bundle3.getBundle((String) this.third);
                    }
                    componentPart.restoreState(savedState);
                }
                if (switchingProvider3.phase >= 2) {
                    componentPart.start();
                }
                if (switchingProvider3.phase >= 3) {
                    componentPart.resume();
                }
                if (switchingProvider3.phase >= 4) {
                    componentPart.pause();
                    return;
                }
                return;
// ---- TaskRunner.java, lines 288-305 (case 10) ----
            case 10:
                PageTextCallback pageTextCallback = (PageTextCallback) this.second;
                WebView webView = (WebView) this.third;
                // With JavaScript disabled, the callback is never invoked.
                if (webView.getSettings().getJavaScriptEnabled()) {
                    try {
                        // The script returns an object whose text field holds the page body's
                        // innerText.
                        webView.evaluateJavascript("(function() { return  {text:document.body.innerText}})();", pageTextCallback);
                        return;
                    } catch (Throwable unused) {
                        // If evaluation throws, the callback still gets a value, the empty string.
                        pageTextCallback.onReceiveValue("");
                        return;
                    }
                } else {
                    return;
                }
// ---- TaskRunner.java, lines 306-317 (case 11) ----
            case 11:
                WebViewAdContext adContext = (WebViewAdContext) this.second;
                Bundle bundle4 = (Bundle) this.third;
                SignalCallback signalCallback = (SignalCallback) this.first;
                Settings settings = ServiceConstants.instance.settings;
                Context context2 = adContext.context;
                CookieManager cookieManager = CookieUtils.getCookieManager();
                // The flag is false when no cookie manager is available.
                bundle4.putBoolean("accept_3p_cookie", cookieManager != null ? cookieManager.acceptThirdPartyCookies(adContext.webView) : false);
                AdRequestBuilder adRequestBuilder = (AdRequestBuilder) new AdRequestBuilder((byte) 1).withBundle(bundle4);
                SignalLoader.load(context2, new AdRequestHolder(adRequestBuilder), signalCallback);
                return;
// ---- TaskRunner.java, lines 318-366 (case 12) ----
            case 12:
                String actionName = (String) this.second;
                // A null or empty action name is logged and dropped.
                if (TextUtils.isEmpty(actionName)) {
                    Log.d("UserMessagingPlatform", "Error on action: empty action name");
                    return;
                }
                String argsText = (String) this.third;
                ActionHandler[] actionHandlers = (ActionHandler[]) this.first;
                // Handlers receive the name in lower case. Missing args become an empty JSON
                // object, and unparsable args abort the action.
                String lowerCase = actionName.toLowerCase();
                JSONObject args = new JSONObject();
                if (!TextUtils.isEmpty(argsText)) {
                    try {
                        args = new JSONObject(argsText);
                    } catch (JSONException unused) {
                        Log.d("UserMessagingPlatform", "Action[" + lowerCase + "]: failed to parse args: " + argsText);
                        return;
                    }
                }
                String argsString = args.toString();
                StringBuilder actionLog = new StringBuilder();
                actionLog.append("Action[");
                actionLog.append(lowerCase);
                actionLog.append("]: ");
                actionLog.append(argsString);
                Log.d("UserMessagingPlatform", actionLog.toString());
                int length = actionHandlers.length;
                // Handlers are tried in array order. Each runs on its own executor while this
                // thread blocks on the result. The first handler returning true ends the loop;
                // failures and interruptions are logged and the next handler is tried.
                while (i < length) {
                    ActionHandler actionHandler = actionHandlers[i];
                    ActionTask actionTask = new ActionTask(actionHandler, lowerCase, args, (byte) 5);
                    FutureTask futureTask = new FutureTask(actionTask);
                    actionHandler.getExecutor().execute(futureTask);
                    try {
                        if (((Boolean) futureTask.get()).booleanValue()) {
                            return;
                        }
                    } catch (ExecutionException e) {
                        Log.d("UserMessagingPlatform", StringHelper.concat("Failed to run Action[", lowerCase, "]: "), e.getCause());
                    } catch (InterruptedException e) {
                        Log.d("UserMessagingPlatform", "Thread interrupted for Action[" + lowerCase + "]: ", e);
                    }
                    i++;
                }
                return;
// ---- TaskRunner.java, lines 367-375 (case 13) ----
            case 13:
                ErrorReporter errorReporter = (ErrorReporter) this.first;
                EventLogger eventLogger = errorReporter.logger;
                // With no logger, the error is dropped silently.
                if (eventLogger != null) {
                    eventLogger.logEvent("error", "what", (String) this.second, "extra", (String) this.third);
                    return;
                }
                return;
// ---- TaskRunner.java, lines 376-378 (case 14) ----
            case 14:
                ((LayoutListener) this.second).dispatch((String) this.third, (ValueCallback) this.first);
                return;
// ---- TaskRunner.java, lines 379-407 (case 15) ----
            case 15:
                WebViewStartupTracker startupTracker = (WebViewStartupTracker) this.second;
                Context context3 = (Context) this.third;
                VersionInfoParcel versionInfoParcel = (VersionInfoParcel) this.first;
                ServiceConstants serviceConstants = ServiceConstants.instance;
                serviceConstants.getClass();
                // Initialization is timed with elapsedRealtime, which is monotonic and unaffected
                // by wall-clock changes. The time is always measured but reported only when the
                // flag is on.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                serviceConstants.webViewUtils.initialize(context3, versionInfoParcel.X);
                ExperimentFlag startupFlag = ExperimentFlags.REPORT_WEBVIEW_STARTUP;
                AdSettings adSettings = AdSettings.instance;
                if (((Boolean) adSettings.flags.get(startupFlag)).booleanValue()) {
                    long startupMillis = SystemClock.elapsedRealtime() - elapsedRealtime;
                    MetricsBuilder metricsBuilder = startupTracker.metricsFactory.create();
                    metricsBuilder.put("action", "webview_startup_l");
                    // The builder is sized to the number of digits in the latency.
                    StringBuilder latencyBuilder = new StringBuilder(String.valueOf(startupMillis).length());
                    latencyBuilder.append(startupMillis);
                    metricsBuilder.put("webview_startup_l", latencyBuilder.toString());
                    metricsBuilder.send();
                }
                ExperimentFlag postStartupFlag = ExperimentFlags.RUN_AFTER_WEBVIEW_STARTUP;
                if (((Boolean) adSettings.flags.get(postStartupFlag)).booleanValue()) {
                    AdExecutors.executor.execute(new MethodLoaderTask(startupTracker, (byte) 26));
                    return;
                }
                return;
// ---- TaskRunner.java, lines 408-410 (case 16) ----
            case 16:
                ((ContentLoader) this.second).loadUrl((String) this.third, (LoadCallback) this.first, null, null);
                return;
// ---- TaskRunner.java, lines 411-420 (case 17) ----
            case 17:
                SQLiteDatabase database = (SQLiteDatabase) this.second;
                PingRecord pingRecord = (PingRecord) this.first;
                ContentValues contentValues = new ContentValues();
                // Rows for the query id are marked with state 1 before the record is removed; both
                // use the same database.
                contentValues.put("event_state", Integer.valueOf(1));
                database.update("offline_buffered_pings", contentValues, "gws_query_id = ?", new String[]{(String) this.third});
                PingStore.remove(database, pingRecord);
                return;
// ---- TaskRunner.java, lines 421-423 (case 18) ----
            case 18:
                AdapterLoader.loadWithAdapter((ComponentScope) this.second, (ComponentCallback) this.third, (LoaderParams) this.first);
                return;
// ---- TaskRunner.java, lines 424-434 (case 19) ----
            case 19:
                CancellableTask cancellableTask = (CancellableTask) this.second;
                TaskListener taskListener = (TaskListener) this.third;
                TaskResult taskResult = (TaskResult) this.first;
                // The compare-and-set lets the listener complete at most once. If the task was
                // already cancelled, nothing happens.
                if (cancellableTask.cancelled.compareAndSet(false, true)) {
                    taskListener.complete(taskResult, true);
                    return;
                }
                return;
// ---- TaskRunner.java, lines 435-449 (case 20) ----
            case 20:
                TouchReporter touchReporter = (TouchReporter) this.second;
                TouchHandler touchHandler = (TouchHandler) this.third;
                MotionEvent motionEvent = (MotionEvent) this.first;
                // The event is recycled in every case, so it must not be used after this mode
                // runs. Only a CodedException is reported, with code 15005; other exceptions
                // propagate after recycling.
                try {
                    touchHandler.processTouch(motionEvent);
                } catch (CodedException codedException) {
                    touchReporter.reporter.report(15005, codedException);
                } finally {
                    motionEvent.recycle();
                }
                return;
// ---- TaskRunner.java, lines 450-460 (case 21) ----
            case 21:
                ParamsCollector paramsCollector = (ParamsCollector) this.second;
                HashMap hashMap = (HashMap) this.third;
                Context context4 = (Context) this.first;
                // Provider values go in first and apply runs next, so the "f" and "ctx" entries
                // put afterwards override any earlier values under those keys.
                hashMap.putAll(paramsCollector.provider.get());
                paramsCollector.apply(hashMap);
                hashMap.put("f", "q");
                hashMap.put("ctx", context4);
                return;
// ---- TaskRunner.java, lines 461-496 (case 22) ----
            case 22:
                OverlayDisplayClient overlayClient = (OverlayDisplayClient) this.second;
                DismissRequest dismissRequest = (DismissRequest) this.third;
                ErrorCallback errorCallback = (ErrorCallback) this.first;
                String callerPackage = overlayClient.packageName;
                try {
                    OverlayService overlayService = (OverlayService) overlayClient.connection.service;
                    // Without a bound service, the dismiss is skipped silently.
                    if (overlayService != null) {
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("callerPackage", callerPackage);
                        String sessionToken = dismissRequest.sessionToken;
                        // The token and app id are trimmed, and each is left out when empty.
                        if (!OverlayDisplayClient.isEmpty(sessionToken)) {
                            sessionToken.getClass();
                            bundle5.putString("sessionToken", sessionToken.trim());
                        }
                        String appId = dismissRequest.appId;
                        if (!OverlayDisplayClient.isEmpty(appId)) {
                            appId.getClass();
                            bundle5.putString("appId", appId.trim());
                        }
                        OverlayCallbackStub callbackStub = new OverlayCallbackStub(overlayClient, errorCallback);
                        BinderProxyBase dismissProxy = (OverlayProxy) overlayService;
                        Parcel dismissParcel = dismissProxy.createParcel();
                        ParcelWriter.writeTyped(dismissParcel, bundle5);
                        ParcelWriter.writeStrongInterface(dismissParcel, callbackStub);
                        // Transaction code 2; the show path in mode 23 uses code 1.
                        dismissProxy.sendTransaction(dismissParcel, 2);
                        return;
                    }
                    return;
                } catch (RemoteException e) {
                    OverlayDisplayClient.logger.logError(e, "dismiss overlay display from: %s", callerPackage);
                    return;
                }
// ---- TaskRunner.java, lines 497-550 (case 23) ----
            case 23:
                OverlayDisplayClient overlayClient2 = (OverlayDisplayClient) this.second;
                ShowOverlayRequest showRequest = (ShowOverlayRequest) this.third;
                ErrorCallback showCallback = (ErrorCallback) this.first;
                String showCallerPackage = overlayClient2.packageName;
                try {
                    OverlayService overlayService2 = (OverlayService) overlayClient2.connection.service;
                    if (overlayService2 == null) {
                        return;
                    }
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("callerPackage", showCallerPackage);
                    // Display, trigger and theme modes are always sent as 0.
                    bundle6.putBinder("windowToken", showRequest.windowToken);
                    String adField = showRequest.adField;
                    if (!OverlayDisplayClient.isEmpty(adField)) {
                        adField.getClass();
                        bundle6.putString("adFieldEnifd", adField.trim());
                    }
                    bundle6.putInt("layoutGravity", showRequest.layoutGravity);
                    bundle6.putFloat("layoutVerticalMargin", showRequest.layoutVerticalMargin);
                    bundle6.putInt("displayMode", 0);
                    bundle6.putInt("triggerMode", 0);
                    bundle6.putInt("theme", 0);
                    bundle6.putInt("windowWidthPx", showRequest.windowWidthPx);
                    if (OverlayDisplayClient.isEmpty(null)) {
                        if (OverlayDisplayClient.isEmpty(null)) {
                            String showAppId = showRequest.appId;
                            if (!OverlayDisplayClient.isEmpty(showAppId)) {
                                showAppId.getClass();
                                bundle6.putString("appId", showAppId.trim());
                            }
                            if (OverlayDisplayClient.isEmpty(null)) {
                                bundle6.putBoolean("stableSessionToken", true);
                                OverlayCallbackStub showCallbackStub = new OverlayCallbackStub(overlayClient2, showCallback);
                                BinderProxyBase showProxy = (OverlayProxy) overlayService2;
                                Parcel showParcel = showProxy.createParcel();
                                // The caller package travels both as a plain parcel string and
                                // inside the bundle.
                                showParcel.writeString(showCallerPackage);
                                ParcelWriter.writeTyped(showParcel, bundle6);
                                ParcelWriter.writeStrongInterface(showParcel, showCallbackStub);
                                showProxy.sendTransaction(showParcel, 1);
                                return;
                            }
                            throw null;
                        }
                        throw null;
                    }
                    throw null;
                } catch (RemoteException e) {
                    OverlayDisplayClient.logger.logError(e, "show overlay display from: %s", showCallerPackage);
                    return;
                }
// ---- TaskRunner.java, lines 551-574 (case 24) ----
            case 24:
                HpoaHolder hpoaHolder = (HpoaHolder) this.second;
                Bundle bundle7 = (Bundle) this.third;
                ByteArrayHolder byteArrayHolder = (ByteArrayHolder) this.first;
                try {
                    HdmiState hdmiState = (HdmiState) hpoaHolder.binding.service;
                    // Without a bound service, the call is skipped silently.
                    if (hdmiState != null) {
                        BinderProxyBase sessionProxy = (RemoteBinderProxy) hdmiState;
                        Parcel obtainParcel = sessionProxy.obtainParcel();
                        int parcelMarker = ParcelHelper.marker;
                        // Writing 1 before the bundle follows the AIDL convention of marking a
                        // non-null parcelable; 0 would mean null.
                        obtainParcel.writeInt(1);
                        bundle7.writeToParcel(obtainParcel, 0);
                        obtainParcel.writeStrongBinder(byteArrayHolder);
                        sessionProxy.transact(obtainParcel, 1);
                        return;
                    }
                    return;
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.startSession", e);
                    return;
                }
// ---- TaskRunner.java, lines 575-606 (case 25) ----
            case 25:
                SignalCache signalCache = (SignalCache) this.second;
                Object target = this.third;
                Pair pair = (Pair) this.first;
                // The cache key is whether third-party cookies are accepted. A target that is not
                // a WebView, or a missing cookie manager, gives the key false, because i still
                // holds its initial 0.
                if (target instanceof WebView) {
                    Context cacheContext = signalCache.context;
                    Settings settings2 = ServiceConstants.instance.settings;
                    CookieManager cookieManager2 = CookieUtils.getCookieManager();
                    if (cookieManager2 != null) {
                        i = cookieManager2.acceptThirdPartyCookies((WebView) target) ? 1 : 0;
                    }
                }
                Boolean thirdPartyCookies = Boolean.valueOf(i != 0);
                CachedSignal cachedSignal = (CachedSignal) signalCache.entries.get(thirdPartyCookies);
                // A cached entry is served only while its expiry is strictly later than the
                // current wall-clock time. Otherwise the request is queued under the same key, and
                // the list is created on first use.
                if (cachedSignal != null && cachedSignal.expiresAt > System.currentTimeMillis()) {
                    signalCache.deliver(cachedSignal, pair, true);
                    return;
                }
                HashMap pendingRequests = signalCache.pending;
                List<Pair> list = (List) pendingRequests.get(thirdPartyCookies);
                if (list == null) {
                    list = new ArrayList();
                    pendingRequests.put(thirdPartyCookies, list);
                }
                list.add(pair);
                return;
// ---- TaskRunner.java, lines 607-617 (case 26) ----
            case 26:
                EventProcessor eventProcessor = ((UploadController) this.first).processor;
                eventProcessor.prepare();
                zzah conditionalProperty = (zzah) this.second;
                // A null value clears the conditional property; any other value sets it.
                if (conditionalProperty.Z.f() == null) {
                    eventProcessor.clearConditionalProperty(conditionalProperty, (zzt) this.third);
                } else {
                    eventProcessor.setConditionalProperty(conditionalProperty, (zzt) this.third);
                }
                return;
// ---- TaskRunner.java, lines 618-699 (case 27) ----
            case 27:
                zzba measurementEvent = (zzba) this.second;
                zzt appMetadata = (zzt) this.third;
                EventProcessor eventProcessor2 = ((UploadController) this.first).processor;
                // A _cmp event whose non-empty params name a referrer broadcast or the referrer
                // API as _cis is renamed to _cmpx, keeping params and other fields.
                if ("_cmp".equals(measurementEvent.X)) {
                    zzay eventParams = measurementEvent.Y;
                    if (eventParams != null) {
                        BaseBundle paramsBundle = eventParams.X;
                        if (paramsBundle.size() != 0) {
                            String campaignSource = paramsBundle.getString("_cis");
                            if ("referrer broadcast".equals(campaignSource) || "referrer API".equals(campaignSource)) {
                                eventProcessor2.getLogger().verbose.log(measurementEvent.toString(), "Event has been filtered ");
                                measurementEvent = new zzba("_cmpx", eventParams, measurementEvent.Z, measurementEvent.F0, measurementEvent.G0);
                            }
                        }
                    }
                }
                String eventName = measurementEvent.X;
                EventManager eventManager = eventProcessor2.eventManager;
                EventHelper eventHelper = eventProcessor2.eventHelper;
                EventProcessor.checkInitialized(eventManager);
                String appIdentifier = appMetadata.X;
                EventScriptEngine scriptEngine = null;
                // An empty app id, or no engine loaded for it, sends the event through unchanged.
                if (!TextUtils.isEmpty(appIdentifier)) {
                    scriptEngine = (EventScriptEngine) eventManager.sessions.get(appIdentifier);
                }
                if (scriptEngine == null) {
                    eventProcessor2.getLogger().debug.log(appMetadata.X, "EES not loaded for");
                    eventProcessor2.prepare();
                    eventProcessor2.processEvent(measurementEvent, appMetadata);
                    return;
                }
                // Leaving this block means the script engine did not apply to the event.
                evaluation:
                {
                    MultiPurposeHolder evaluationState;
                    try {
                        evaluationState = scriptEngine.state;
                        EventProcessor.checkInitialized(eventHelper);
                        HashMap eventMap = EventHelper.toMap(measurementEvent.Y.p(), true);
                        String mappedName = ByteUtils3.lookup(eventName, CameraUtils3.emptyStrings, CameraUtils3.reservedEventNames);
                        String scriptEventName = mappedName == null ? eventName : mappedName;
                        Object defaultEvent = EventInfo.defaultEvent;
                        // If evaluation returns false or throws, control jumps past this block and
                        // the original event is processed.
                        if (!scriptEngine.evaluate(new EventInfo(scriptEventName, measurementEvent.F0, eventMap))) {
                            break evaluation;
                        }
                    } catch (EventException e) {
                        eventProcessor2.getLogger().error.log("EES error. appId, eventName", appMetadata.Y, eventName);
                        break evaluation;
                    }
                    // When the engine edited the event, the edited version replaces the original.
                    // Events created by the script are processed afterwards, each after prepare.
                    if (!((EventInfo) evaluationState.secondaryValue).equals((EventInfo) evaluationState.primaryValue)) {
                        eventProcessor2.getLogger().debug.log(eventName, "EES edited event");
                        EventProcessor.checkInitialized(eventHelper);
                        zzba editedEvent = EventHelper.toEventParcel((EventInfo) evaluationState.secondaryValue);
                        eventProcessor2.prepare();
                        eventProcessor2.processEvent(editedEvent, appMetadata);
                    } else {
                        eventProcessor2.prepare();
                        eventProcessor2.processEvent(measurementEvent, appMetadata);
                    }
                    if (!((ArrayList) evaluationState.tertiaryValue).isEmpty()) {
                        for (EventInfo createdEvent : (ArrayList<EventInfo>) evaluationState.tertiaryValue) {
                            eventProcessor2.getLogger().debug.log(createdEvent.name, "EES logging created event");
                            EventProcessor.checkInitialized(eventHelper);
                            zzba createdParcel = EventHelper.toEventParcel(createdEvent);
                            eventProcessor2.prepare();
                            eventProcessor2.processEvent(createdParcel, appMetadata);
                        }
                    }
                    return;
                }
                eventProcessor2.getLogger().debug.log(eventName, "EES was not applied to event");
                eventProcessor2.prepare();
                eventProcessor2.processEvent(measurementEvent, appMetadata);
                return;
// ---- TaskRunner.java, lines 700-704 (case 28) ----
            case 28:
                EventProcessor eventProcessor3 = ((UploadController) this.first).processor;
                eventProcessor3.prepare();
                eventProcessor3.processEventForApp((zzba) this.second, (String) this.third);
                return;
// ---- TaskRunner.java, lines 705-716 (case default) ----
            default:
                // Every mode not handled above, including negative values, lands here. A null
                // value clears the user property by name; any other value sets it.
                EventProcessor eventProcessor4 = ((UploadController) this.first).processor;
                eventProcessor4.prepare();
                zzok userAttribute = (zzok) this.second;
                if (userAttribute.f() == null) {
                    eventProcessor4.clearUserProperty(userAttribute.Y, (zzt) this.third);
                } else {
                    eventProcessor4.setUserProperty(userAttribute, (zzt) this.third);
                }
                return;
// ---- TaskRunner.java, lines 64-73 ----
    /**
     * Argument order is rotated: the third argument fills the first slot, the first fills the
     * second, and the second fills the third.
     */
    public TaskRunner(Object first, Object second, Object third, byte mode, boolean unused) {
        this.mode = mode;
        this.first = third;
        this.second = first;
        this.third = second;
    }
// ---- TaskRunner.java, lines 75-81 ----
    /**
     * All slots start null, so the caller must fill them before run; mode 3 casts the first slot
     * to a Handler and the second to a BackgroundCallable.
     */
    public TaskRunner() {
        this.mode = (byte) 3;
    }
// ---- TaskRunner.java, lines 83-91 ----
    /**
     * The callback in the second slot is built with a reference back to this runner.
     */
    public TaskRunner(PageContentScanner scanner, PageContentListener listener, WebView webView, boolean flag) {
        this.mode = (byte) 10;
        this.third = webView;
        this.first = scanner;
        this.second = new PageTextCallback(this, listener, webView, flag);
    }
