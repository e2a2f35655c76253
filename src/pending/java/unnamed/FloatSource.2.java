// The rest of FloatSource: the ads SDK's app-settings fetch (ConfigLoader.maybeFetchNewAppSettings) and init-latency
// report; ads stay off (AdSupport.available is false) and no code calls them. Not built.
package unnamed;

// ---- FloatSource.java, line 1069 ----
final class FloatSource {
    /**
     * Calls within 5000 ms of the previous attempt are refused. The attempt time is stored before
     * the remaining checks, so a call that returns early still restarts the 5000 ms wait.
     */
    public final void fetchAppSettings(Context context, VersionInfoParcel versionInfo, boolean isInit, AppSettingsInfo cachedSettings, String appId, String adUnitId, SettingsListener listener, CuiMonitor monitor, EventReporter reporter, Long startTime, boolean inspectorEnabled) {
        AppContext appContext = AppContext.instance;
        if (SystemClock.elapsedRealtime() - this.offset < 5000L) {
            AdLog.info("Not retrying to fetch app settings");
            return;
        }

        this.offset = SystemClock.elapsedRealtime();
        if (cachedSettings != null && !TextUtils.isEmpty(cachedSettings.json)) {
            long lastUpdate = cachedSettings.lastUpdateMs;
            long age = System.currentTimeMillis() - lastUpdate;
            FlagKey refreshInterval = AdFlags.appSettingsRefreshIntervalMs;
            // A cached result is reused only while it is valid and younger than the refresh
            // interval flag.
            if (age <= (Long)AdsSettingsHolder.instance.flags.get(refreshInterval) && cachedSettings.valid) {
                return;
            }
        }

        if (context == null) {
            AdLog.info("Context not provided to fetch application settings");
            return;
        }

        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(adUnitId)) {
            AdLog.info("App settings could not be fetched. Required parameters missing");
            return;
        }

        Context applicationContext = context.getApplicationContext();
        // The application context is stored in place of the caller's, when one exists.
        this.value = applicationContext == null ? context : applicationContext;
        CuiEvent event = CuiEvent.create(context, 4);
        event.start();
        JsEngine engine = appContext.jsEngines.getEngine((Context)this.value, versionInfo, monitor);
        JsonCodec codec = JsonCodecs.DEFAULT;
        AsyncStep fetchFunction = engine.createFunction("google.afma.config.fetchAppSettings", codec, codec);
        try {
            JSONObject request = new JSONObject();
            // appId takes precedence; ad_unit_id is sent only when appId is empty.
            if (!TextUtils.isEmpty(appId)) {
                request.put("app_id", appId);
            } else if (!TextUtils.isEmpty(adUnitId)) {
                request.put("ad_unit_id", adUnitId);
            }

            request.put("is_init", isInit);
            request.put("pn", context.getPackageName());
            AdsSettingsHolder settingsHolder = AdsSettingsHolder.instance;
            request.put("experiment_ids", TextUtils.join(",", settingsHolder.experiments.getIds()));
            request.put("js", versionInfo.afmaVersion);
            FlagKey inspectorFlag = AdFlags.sendInspectorState;
            if ((Boolean)settingsHolder.flags.get(inspectorFlag)) {
                request.put("inspector_enabled", inspectorEnabled);
            }

            try {
                ApplicationInfo applicationInfo = ((Context)this.value).getApplicationInfo();
                if (applicationInfo != null) {
                    PackageInfo info = PackageHelper.from(context).getPackageInfo(0, applicationInfo.packageName);
                    if (info != null) {
                        request.put("version", info.versionCode);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                AdLog.debug("Error fetching PackageInfo.");
            }

            FutureResult response = fetchFunction.call(request);
            AsyncStep resultHandler = new AsyncStep(startTime, reporter, event, monitor, (byte)2);
            TaskRunner runner = TaskRunners.DEFAULT;
            TransformedFuture result = FutureUtils.transformAsync(response, resultHandler, runner);
            if (listener != null) {
                ((ResultFuture)response).callbacks.add(listener, runner);
            }

            if (startTime != null) {
                LatencyRunnable latencyRunnable = new LatencyRunnable(reporter, startTime, (byte)15);
                ((ResultFuture)response).callbacks.add(latencyRunnable, runner);
            }

            FlagKey traceFlag = AdFlags.traceFetchFailures;
            // With the trace flag on, failures go to a dedicated logger and the generic failure
            // logging is skipped.
            if ((Boolean)AdsSettingsHolder.instance.flags.get(traceFlag)) {
                FailureLogger failureLogger = new FailureLogger("ConfigLoader.maybeFetchNewAppSettings", (byte)3);
                result.addListener(new CallbackRunnable(result, failureLogger, (byte)0), runner);
                return;
            }

            FutureLogging.logFailures(result, "ConfigLoader.maybeFetchNewAppSettings", runner);
        } catch (Exception e) {
            AdLog.error("Error requesting application settings", e);
            event.setError(e);
            event.setSuccess(false);
            monitor.report(event.build());
        }
    }

    // ---- FloatSource.java, line 207: the ads SDK's init-latency report (no caller) ----
    /**
     * Does nothing without a reporter or when the flag is off. The latency is sent as a decimal
     * string.
     */
    public static final void reportLatency(EventReporter reporter, String key, long latency) {
        if (reporter != null) {
            FlagKey flag = AdFlags.reportInitLatency;
            if ((Boolean)AdsSettingsHolder.instance.flags.get(flag)) {
                ReportEvent event = reporter.newEvent();
                event.put("action", "lat_init");
                event.put(key, Long.toString(latency));
                event.send();
            }
        }
    }
}
