/*
 * Decides when a new measurement session begins and records the app's last active time in stored
 * preferences. maybeStartSession and checkForeground both set the stored session flag once the
 * preferences report expiry. startSession consumes that flag: it stores the start time in seconds,
 * clears the flag and logs the session events. Each entry point first calls cancel, and
 * startSession does nothing while the component is disabled.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Starts measurement sessions and records when the app was last active.
 */
public final class SessionTracker extends ChainedTask {

    public SessionTracker(ServiceComponent component) {
        super(component);
    }

    /**
     * Records the active time and starts a session when the stored session flag is set.
     */
    public final void maybeStartSession(long nowMillis, long elapsedRealtime) {
        cancel();
        ServiceComponent serviceComponent = (ServiceComponent) component;
        SessionWorker worker = serviceComponent.sessionWorker;
        ServiceComponent.checkComponent(worker);
        worker.prepare();
        MeasurementPrefs prefs = serviceComponent.prefs;
        ServiceComponent.checkPrefs(prefs);
        // Expiry sets the flag and resets the session store, so the check below starts a session
        // on this same call.
        if (prefs.isExpired(nowMillis)) {
            ServiceComponent.checkPrefs(prefs);
            prefs.sessionFlag.set(true);
            serviceComponent.sessionStore().reset();
        }
        ServiceComponent.checkPrefs(prefs);
        prefs.lastActiveMillis.set(nowMillis);
        BooleanPreference pref = prefs.sessionFlag;
        // The flag is read from the preferences only on first access and is cached in the field
        // after that.
        if (!pref.loaded) {
            pref.loaded = true;
            MeasurementPrefs owner = pref.owner;
            String key = pref.key;
            boolean def = pref.defaultValue;
            pref.value = owner.getPreferences().getBoolean(key, def);
        }
        if (pref.value) {
            startSession(nowMillis, elapsedRealtime);
        }

    }

    /**
     * Starts a new session when the component is enabled, storing its start time and logging
     * the session events.
     */
    public final void startSession(long nowMillis, long elapsedRealtime) {
        cancel();
        ServiceComponent serviceComponent = (ServiceComponent) component;
        if (!serviceComponent.isEnabled()) {
            return;
        }
        MeasurementPrefs prefs = serviceComponent.prefs;
        ServiceComponent.checkPrefs(prefs);
        prefs.lastActiveMillis.set(nowMillis);
        // getClass throws only if the clock is null; the time itself comes from SystemClock.
        serviceComponent.clock.getClass();
        long j = SystemClock.elapsedRealtime();
        ServiceLogger logger = serviceComponent.logger;
        ServiceComponent.checkLogger(logger);
        logger.debug.logValue(j, "Session started, time");

        // Despite its name, this holds seconds: integer division turns 12345 ms into 12.
        long millis = nowMillis / 1000L;

        EventLogger events = serviceComponent.events;
        ServiceComponent.checkComponent(events);
        events.setUserProperty(nowMillis, Long.valueOf(millis), "auto", "");

        ServiceComponent.checkPrefs(prefs);
        prefs.sessionStartSeconds.set(millis);
        // Clearing the flag keeps maybeStartSession from starting another session until the
        // preferences report expiry again.
        prefs.sessionFlag.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("", millis);

        ServiceComponent.checkComponent(events);
        events.logEvent(nowMillis, elapsedRealtime, bundle, "auto", "");

        String storedValue = prefs.storedString.get();
        // The second event is logged only when the stored string is non-empty.
        if (!TextUtils.isEmpty(storedValue)) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("", storedValue);
            ServiceComponent.checkComponent(events);
            events.logEvent(nowMillis, elapsedRealtime, bundle2, "auto", "");
        }

    }

    @Override
    public final void checkForeground() {
        cancel();
        ServiceComponent serviceComponent = (ServiceComponent) component;
        MeasurementPrefs prefs = serviceComponent.prefs;
        ServiceComponent.checkPrefs(prefs);
        serviceComponent.clock.getClass();
        // Uses the wall clock directly, so this check needs no time from the caller.
        if (prefs.isExpired(System.currentTimeMillis())) {
            MeasurementPrefs currentPrefs = serviceComponent.prefs;
            ServiceComponent.checkPrefs(currentPrefs);
            currentPrefs.sessionFlag.set(true);
            ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(appProcessInfo);
            // 100 is IMPORTANCE_FOREGROUND.
            if (appProcessInfo.importance == 100) {
                ServiceLogger serviceLogger = serviceComponent.logger;
                ServiceComponent.checkLogger(serviceLogger);
                serviceLogger.debug.log("Detected application was in foreground");
                // Outside the foreground the flag stays set, and the next maybeStartSession starts
                // the session instead.
                startSession(System.currentTimeMillis(), SystemClock.elapsedRealtime());
            }
        }
    }

}
