/*
 * Drives home-screen camera widgets. updateWidgets decides whether a refresh may run: the screen
 * must be on, and an automatic pass also needs the app out of the foreground and enough time since
 * the last update. It then either repaints widgets from saved frames or opens a live camera
 * connection per widget through updateWidget and startWidgetCamera. Live connections are kept in
 * runningWidgets, keyed by widget id and always read or changed while holding that array's
 * monitor. Automatic passes (widgetId < 0) reschedule themselves through MiscHelper.scheduleUpdate
 * with getRefreshIntervalMs. getWidgetBitmap picks the newer of the live connection's frame and
 * the saved one.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.PowerManager;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.regex.Pattern;

public abstract class CameraWidgets {

    /**
     * Live widget connections keyed by app widget id; each method here reads or writes it inside
     * synchronized (runningWidgets), and updateWidget stops and removes an old entry before
     * putting a new one.
     */
    public static final SparseArray<WidgetCameraWrapper> runningWidgets = new SparseArray<>();
    /**
     * Last saved frame per widget id; getWidgetBitmap returns a fresh CachedBitmap built from it
     * rather than the stored object.
     */
    public static final SparseArray<CachedBitmap> cachedBitmaps = new SparseArray<>();

    /**
     * Set after the three screen receivers are registered on the application context, so later
     * calls to updateWidgets skip registering them again.
     */
    public static boolean receiversRegistered = false;

    /**
     * Set true when updateWidget starts and cleared by updateWidgets and stopAllWidgets; volatile
     * so a write on one thread is seen by reads on others.
     */
    public static volatile boolean isUpdating = false;

    /**
     * Stops each entry that still has a stream monitor, then clears the whole map, including
     * entries whose monitor was already null, and finally resets isUpdating.
     */
    public static void stopAllWidgets() {
        synchronized (runningWidgets) {
            for (int i = 0, n = runningWidgets.size(); i < n; i++) {
                WidgetCameraWrapper wrapper = runningWidgets.valueAt(i);
                if (wrapper != null && wrapper.streamMonitor != null) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("cl8");
                    LogLevel level = LogLevel.WARN;
                    Throwable throwable = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Widget] Camera widget '" + wrapper.getCameraSettings().name + "' still running. Stopping it before...";
                        Logger2.INSTANCE.log(level, message, null, throwable);
                    }
                    wrapper.stop();
                }
            }
            runningWidgets.clear();
        }
        // Reset app update flag
        isUpdating = false;
    }

    /**
     * True as soon as one entry has a non-null streamMonitor; an empty map, or one holding only
     * monitor-less entries, gives false.
     */
    public static boolean isAnyWidgetRunning() {
        synchronized (runningWidgets) {
            for (int i = 0, n = runningWidgets.size(); i < n; i++) {
                WidgetCameraWrapper wrapper = runningWidgets.valueAt(i);
                if (wrapper != null && wrapper.streamMonitor != null) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * WidgetVideoWorker's entry: the action for widgetId (-1: every placed video widget). A refresh
     * the user asked for may use a metered network; force takes a delayed update's short tolerance.
     */
    public static void onWidgetAction(Context context, String action, int widgetId, boolean fromUserInput, boolean force) {
        // Always fetches every widget id bound to the SharedDispatchers provider, even for a
        // single-widget action; updateWidgets only walks that list when widgetId is negative.
        int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new android.content.ComponentName(context, SharedDispatchers.class));
        updateWidgets(context, action, widgetId, widgetIds, fromUserInput, force);
    }

    /**
     * Gates run in this order: register receivers once, stop if there is no AppWidgetManager, then
     * for non-cache actions stop when the screen is off or, on an automatic pass, when the app is
     * in foreground; only then are cameras reloaded and widgets updated.
     */
    public static void updateWidgets(
            @NonNull Context context,
            @NonNull String action,
            int widgetId,
            int[] widgetIds,
            boolean allowMetered,
            boolean isDelayedUpdate) {
        // The application context is used for receivers, system services and preferences, so the
        // caller's possibly short-lived context is not held.
        Context appContext = context.getApplicationContext();
        if (!receiversRegistered) {
            // One receiver instance handles screen on, screen off and user present;
            // RECEIVER_NOT_EXPORTED stops other apps from delivering broadcasts to it.
            WidgetScreenReceiver screenStateReceiver = new WidgetScreenReceiver((byte) 1);
            androidx.core.content.ContextCompat.registerReceiver(appContext, screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            androidx.core.content.ContextCompat.registerReceiver(appContext, screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            androidx.core.content.ContextCompat.registerReceiver(appContext, screenStateReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            receiversRegistered = true;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
        if (appWidgetManager == null) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("cl8");
            LogLevel level2 = LogLevel.ERROR;
            Throwable throwable = new Throwable();
            if (logger.isLoggable(level2)) {
                String message = "[Widget] AppWidgetManager is not available";
                Logger2.INSTANCE.log(level2, message, null, throwable);
            }
            return;
        }

        // Updating from the cache does not open a camera connection
        boolean updateFromCache = "UPDATE_FROM_CACHE".equals(action);

        if (!updateFromCache) {
            // Do not start camera widgets while the screen is off
            PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            // With the screen off, running connections are stopped; only an automatic pass
            // reschedules, so a single-widget request made now is dropped without a retry.
            if (!pm.isInteractive()) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("cl8");
                LogLevel level = LogLevel.WARN;
                Throwable throwable = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = "[Widget] Screen is OFF, but widgets asked to be refreshed. Skipping refresh.";
                    Logger2.INSTANCE.log(level, message, null, throwable);
                }
                // Just stop already running connections
                stopAllWidgets();
                // Reschedule next automatic update
                if (widgetId < 0) {
                    MiscHelper.scheduleUpdate(appContext, getRefreshIntervalMs(appContext));
                }
                return;
            }

            // Skip the automatic refresh while the app is in foreground
            if (widgetId < 0) {
                // A per-widget action never reaches this check, so it runs even while the app is
                // in foreground.
                if (GeometryUtils.isApplicationReady(appContext)) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("cl8");
                    LogLevel level = LogLevel.INFO;
                    Throwable throwable = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Widget] App is in foreground. Skipping widgets refresh.";
                        Logger2.INSTANCE.log(level, message, null, throwable);
                    }
                    // Reschedule next automatic update
                    MiscHelper.scheduleUpdate(appContext, getRefreshIntervalMs(appContext));
                    return;
                }
            }
        }

        boolean verbose = VerboseConfig.enabled;
        // Debug-only listing of running widget names, built while holding the map lock, followed
        // by a thread dump.
        if (DebugConfig.enabled || VerboseConfig.enabled) {
            synchronized (runningWidgets) {
                int n = runningWidgets.size();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    CameraWrapper wrapper = runningWidgets.valueAt(i);
                    if (wrapper != null) {
                        sb.append("'").append(wrapper.getCameraSettings().name).append("'");
                        if (i < n - 1) {
                            sb.append(", ");
                        }
                    }
                }
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("cl8");
                // logLazy receives a lambda, so the message is only built if the logger asks for
                // it.
                logger.logLazy(() -> "[Widget] Running camera widgets (" + n + "): " + sb);
            }
            com.selsavo.app.Application.dumpThreads();
        }

        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("cl8");
        LogLevel level = LogLevel.DEBUG;
        Throwable throwable = new Throwable();
        if (logger.isLoggable(level)) {
            String message = "[Widget] Action: ".concat(action);
            Logger2.INSTANCE.log(level, message, null, throwable);
        }
        // Reset app update flag
        isUpdating = false;

        AppComponents appComponents = AppComponents.get(appContext);
        AppSettings appSettings = AppSettings.getInstance(appContext);
        // In refresh mode 0 the camera list is reloaded, unless an update is already running or
        // the network counts as metered and the caller did not allow metered use.
        if (appSettings.cameraRefreshMode == 0) {
            UpdateFlag updateFlag = appComponents.updateState;
            boolean isAnyWidgetUpdating;
            synchronized (updateFlag) {
                // Make sure updates aren't currently running
                isAnyWidgetUpdating = updateFlag.isRunning;
            }
            if (!isAnyWidgetUpdating && (allowMetered || !isNetworkMetered(appContext))) {
                // Double-checked lazy creation: the second read inside CamerasDatabase.lock keeps
                // two threads from each creating and loading a database; updateWidget repeats the
                // same pattern.
                CamerasDatabase camerasDatabase = CamerasDatabase.instance;
                if (camerasDatabase == null) {
                    synchronized (CamerasDatabase.lock) {
                        camerasDatabase = CamerasDatabase.instance;
                        if (camerasDatabase == null) {
                            camerasDatabase = new CamerasDatabase();
                            CamerasDatabase.instance = camerasDatabase;
                            camerasDatabase.load(appContext);
                            Log.i("DB", "Loaded cameras database");
                        }
                    }
                }
                appComponents.setCameras(appContext, camerasDatabase.filterCamerasByTag(null, true));
            }
        }

        // A non-negative id targets one widget and skips both the postponement check and the
        // rescheduling; e.g. widget 7 with UPDATE_FROM_CACHE only repaints widget 7 from
        // getWidgetBitmap.
        if (widgetId > -1) {
            logger.setTag("cl8");
            LogLevel level1 = LogLevel.INFO;
            Throwable throwable1 = new Throwable();
            if (logger.isLoggable(level1)) {
                String message = ProtocolUtils.concatIntPair(widgetId, "[Widget] Widget #", " is updating");
                Logger2.INSTANCE.log(level1, message, null, throwable1);
            }
            if (updateFromCache) {
                CachedBitmap cachedBitmap = getWidgetBitmap(appContext, widgetId);
                GeometryUtils.updateWidget(appContext, appWidgetManager, widgetId, false, WidgetImageMode.Auto, false, cachedBitmap, true);
            } else {
                // The caller's allowMetered flag is passed through for a single widget, while the
                // loop over all widgets below always passes false.
                updateWidget(appContext, appWidgetManager, widgetId, allowMetered);
            }
        } else {
            logger.setTag("cl8");
            LogLevel level1 = LogLevel.INFO;
            Throwable throwable1 = new Throwable();
            if (logger.isLoggable(level1)) {
                String message = "[Widget] Widgets updating...";
                Logger2.INSTANCE.log(level1, message, null, throwable1);
            }
            // A null id list logs an error and schedules nothing; an empty array passes every
            // check, updates nothing, and still reschedules for non-cache actions.
            if (widgetIds != null) {
                long intervalMs = getRefreshIntervalMs(appContext);
                if (!updateFromCache) {
                    long now = System.currentTimeMillis();
                    int widgetType = SharedDispatchers.widgetType;
                    // Reads -1 when no update was ever saved; the lastUpdateTime > 0 test then
                    // treats it as never updated and does not postpone.
                    long lastUpdateTime = appContext.getSharedPreferences("widgets", 0).getLong("widget_updated_time", -1L);
                    long delta = now - lastUpdateTime;
                    // Allow at least 70% of the interval (15 sec for a delayed update) to pass after the last update.
                    // Else delay the next call.
                    long toleranceMs = isDelayedUpdate ? 15000 /*15 sec*/ : (long) (intervalMs * 0.7);
                    // E.g. an interval of 300000 ms gives a tolerance of 210000; an update 100000
                    // ms ago is postponed by 300000 - 100000 = 200000 ms and logged as 200 sec.
                    // 250000 ms ago proceeds, and a negative delta (clock moved back) also
                    // proceeds.
                    if (lastUpdateTime > 0 && delta >= 0 && delta < toleranceMs) {
                        long delayIntervalMs = intervalMs - delta;
                        Throwable throwable2 = ProtocolUtils.newThrowableWithMessage(logger, "cl8");
                        if (logger.isLoggable(level1)) {
                            String message = "[Widget] Postponed widgets update for " + delayIntervalMs / 1000L + " sec";
                            Logger2.INSTANCE.log(level1, message, null, throwable2);
                        }
                        MiscHelper.scheduleUpdate(appContext, delayIntervalMs);
                        return;
                    }
                }
                // Each widget goes through updateWidget with allowMetered false, so on a metered
                // network each one shows its camera's saved frame instead of connecting.
                for (int id : widgetIds) {
                    if (updateFromCache) {
                        CachedBitmap cachedBitmap = getWidgetBitmap(appContext, id);
                        GeometryUtils.updateWidget(appContext, appWidgetManager, id, false, WidgetImageMode.Auto, false, cachedBitmap, true);
                    } else {
                        updateWidget(appContext, appWidgetManager, id, false);
                    }
                }
                // Schedule next automatic update
                if (!updateFromCache) {
                    // The next run is timed a full interval from now, not from the earlier
                    // schedule.
                    MiscHelper.scheduleUpdate(appContext, intervalMs);
                }
            } else {
                logger.setTag("cl8");
                LogLevel level2 = LogLevel.ERROR;
                Throwable throwable2 = new Throwable();
                if (logger.isLoggable(level2)) {
                    String message = "[Widget] No widgets IDs specified";
                    Logger2.INSTANCE.log(level2, message, null, throwable2);
                }
            }
        }
    }

    /**
     * Looks up the camera stored for the widget under widget_cameraId_<id> (default 0), stops any
     * previous connection for it, then either starts a live connection or shows the camera's saved
     * frame.
     */
    public static void updateWidget(@NonNull Context context,
                                    @NonNull AppWidgetManager appWidgetManager,
                                    int widgetId,
                                    boolean allowMetered) {
        isUpdating = true;
        int widgetType = SharedDispatchers.widgetType;
        int cameraId = context.getSharedPreferences("widgets", 0).getInt("widget_cameraId_" + widgetId, 0);
        CamerasDatabase camerasDatabase = CamerasDatabase.instance;
        if (camerasDatabase == null) {
            synchronized (CamerasDatabase.lock) {
                camerasDatabase = CamerasDatabase.instance;
                if (camerasDatabase == null) {
                    camerasDatabase = new CamerasDatabase();
                    CamerasDatabase.instance = camerasDatabase;
                    camerasDatabase.load(context);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        // Use the camera ID stored for the widget to find the camera configuration
        CameraEntry cameraEntry = camerasDatabase.findById(cameraId);
        // For an unknown camera id nothing is started or redrawn, and any connection already
        // running for the widget stays as it is.
        if (cameraEntry == null) {
            return;
        }
        // The whole check, stop and start sequence holds the map lock, so two updates for the same
        // widget cannot interleave.
        synchronized (runningWidgets) {
            WidgetCameraWrapper previousWrapper = runningWidgets.get(widgetId);
            boolean proceed = true;
            if (previousWrapper != null && previousWrapper.streamMonitor != null) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("cl8");
                LogLevel level = LogLevel.WARN;
                Throwable throwable = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = "[Widget] Previous camera widget '" + previousWrapper.getCameraSettings().name + "' still running. Stopping it...";
                    Logger2.INSTANCE.log(level, message, null, throwable);
                }
                // A restart within 500 ms is treated as a reconnection loop
                if (System.currentTimeMillis() - previousWrapper.lastStartTime < 500L) {
                    logger.setTag("cl8");
                    Throwable throwable1 = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Widget] Loop for camera widget '" + previousWrapper.getCameraSettings().name
                                + "' detected. Wait a little bit...";
                        Logger2.INSTANCE.log(level, message, null, throwable1);
                    }
                    // E.g. an old start 200 ms ago: the old wrapper is still stopped and removed,
                    // but no new one starts, so the widget stays without a connection until the
                    // next update.
                    proceed = false;
                }
                previousWrapper.stop();
                runningWidgets.remove(widgetId);
                // If the loop has been found
                if (!proceed) {
                    return;
                }
            }
            if (allowMetered || !isNetworkMetered(context)) {
                // The wrapper is stored before the redraw, so getWidgetBitmap (re-entering the
                // same lock) already finds the new connection's frame.
                runningWidgets.put(widgetId, startWidgetCamera(context, appWidgetManager, widgetId, cameraEntry, allowMetered));
                CachedBitmap cachedBitmap = getWidgetBitmap(context, widgetId);
                GeometryUtils.updateWidget(context, appWidgetManager, widgetId, true, WidgetImageMode.Hide, false, cachedBitmap, true);
            } else {
                // On a metered network without permission no wrapper is stored; the camera's saved
                // frame is shown as is.
                CachedBitmap cachedBitmap = AppComponents.get(context).getCachedFrame(cameraId);
                GeometryUtils.updateWidget(context, appWidgetManager, widgetId, false, WidgetImageMode.Show, false, cachedBitmap, false);
            }
        }
    }

    /**
     * Builds a wrapper and attaches the widget callback. If the device is not yet active, it makes
     * sure a StreamMonitor thread is running, configures the device, adds the monitor as its
     * listener, starts streaming and arms a watchdog. The wrapper is returned either way; for an
     * already active device nothing is started.
     */
    @NonNull
    public static WidgetCameraWrapper startWidgetCamera(@NonNull Context context,
                                                        @NonNull AppWidgetManager appWidgetManager,
                                                        int widgetId,
                                                        @NonNull CameraEntry cameraEntry,
                                                        boolean allowMetered) {
        WidgetCameraWrapper cameraWrapper = new WidgetCameraWrapper(cameraEntry.getCameraSettings(), cameraEntry.modelSettings);
        WidgetCameraCallback callback = new WidgetCameraCallback(context, appWidgetManager, cameraWrapper, widgetId, allowMetered);
        cameraWrapper.initialize(context);
        // The callback is set before any monitor is created, so a monitor made below picks it up
        // as its listener.
        cameraWrapper.widgetCallback = callback;
        StreamMonitor currentMonitor = cameraWrapper.streamMonitor;
        if (currentMonitor != null) {
            currentMonitor.listener = callback;
        }
        if (!cameraWrapper.getCameraImplChecked().isActive()) {
            StreamMonitor connection = cameraWrapper.streamMonitor;
            // A missing monitor, or one that stopped earlier (stoppedTime > 0), is replaced; a
            // live monitor is reused.
            if (connection == null || connection.stoppedTime > 0L) {
                connection = new StreamMonitor(cameraWrapper.getCameraSettings());
                // If we have a widget callback
                WidgetCameraCallback widgetCallback = cameraWrapper.widgetCallback;
                if (widgetCallback != null) {
                    connection.listener = widgetCallback;
                }
                // Under threadLock the monitor must not already own a thread; the stopped flags
                // and thread field are set before start(), so the new thread sees them when it
                // first runs.
                synchronized (connection.threadLock) {
                    CoreUtils.assertNull(connection.thread, null);
                    MonitorThread thread = new MonitorThread(connection, connection);
                    ThreadUtils.configure(thread, 2, 1, connection.getThreadName(), "oo3");
                    connection.stopped = false;
                    connection.stoppedTime = 0L;
                    connection.thread = thread;
                    thread.start();
                }
                cameraWrapper.streamMonitor = connection;
            }
            CameraDevice2 device = cameraWrapper.getCameraImplChecked();
            Context wrapperContext = cameraWrapper.getContext();
            CameraSettings cameraSettings = cameraWrapper.getCameraSettings();
            ModelSettings modelSettings = cameraWrapper.modelSettings;
            device.configure(wrapperContext, cameraSettings, modelSettings, 2);
            cameraWrapper.getCameraImplChecked().addListener(connection);
            // The monitor takes the first frame; the stream runs until the callback finishes.
            cameraWrapper.getCameraImplChecked().startStreaming();
            // Run a watchdog if camera stuck
            cameraWrapper.handler.removeCallbacks(cameraWrapper.watchdogRunnable);
            // removeCallbacks first, so repeated starts leave only one watchdog pending, due 15000
            // ms after this start.
            cameraWrapper.handler.postDelayed(cameraWrapper.watchdogRunnable, 15000L);
            return cameraWrapper;
        }
        return cameraWrapper;
    }

    /**
     * True only when the showCameraName setting is false and the active network lacks capability
     * 18; a missing ConnectivityManager, active network or capabilities object gives false.
     */
    public static boolean isNetworkMetered(Context context) {
        AppSettings appSettings = AppSettings.getInstance(context);
        if (!appSettings.showCameraName) {
            Pattern pattern = SocketUtils.PATTERN;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    // 18: NET_CAPABILITY_NOT_ROAMING
                    if (networkCapabilities != null && !networkCapabilities.hasCapability(18)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * timeoutSeconds, raised to at least 60, converted to milliseconds: 30 gives 60000, 300 gives
     * 300000.
     */
    public static final long getRefreshIntervalMs(Context context) {
        AppSettings appSettings = AppSettings.getInstance(context);
        long intervalMs = appSettings.timeoutSeconds;
        intervalMs = Math.max(intervalMs, 60);
        return intervalMs * 1000;
    }

    public static CachedBitmap getWidgetBitmap(Context context, int widgetId) {
        CameraWrapper wrapper;
        // Only the lookup holds the lock; frames are read after it is released.
        synchronized (runningWidgets) {
            wrapper = runningWidgets.get(widgetId);
        }
        CachedBitmap screenshot = wrapper != null
                ? AppComponents.get(context).getCachedFrame(wrapper.getCameraSettings().cameraId)
                : null;
        CachedBitmap cachedBitmap = cachedBitmaps.get(widgetId);
        // E.g. a live frame at 2000 and a saved one at 1500 returns the live frame; a saved one at
        // 2500 returns the saved copy; equal timestamps also pick the saved copy.
        if (screenshot != null &&
                (cachedBitmap == null || screenshot.timestamp > cachedBitmap.timestamp)) {
            // Use current connection screenshot if available and more recent than the cached one
            return screenshot;
        } else if (cachedBitmap != null) {
            // Otherwise return a copy of the cached bitmap marked as coming from cache
            Bitmap bitmap = cachedBitmap.bitmap;
            long timestamp = cachedBitmap.timestamp;
            // A new object is built so that setting fromCache leaves the stored entry unchanged;
            // the Bitmap itself is shared, not copied.
            CachedBitmap copy = new CachedBitmap();
            copy.fromCache = true;
            copy.bitmap = bitmap;
            copy.timestamp = timestamp;
            return copy;
        } else {
            return null;
        }
    }
}
