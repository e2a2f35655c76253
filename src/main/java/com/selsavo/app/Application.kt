/*
 * Sets up the app process at start. onCreate installs static providers and activity trackers in
 * every process. Only in the main process does it load vendor data in the background, build the
 * rating prompt and start log capture. Every process then adds a log tracker, creates four
 * notification channels and wraps the default uncaught-exception handler. The rating crash handler
 * is installed before ErrorReporter, so ErrorReporter ends up wrapping it. schedulePostCheck
 * queues three delayed monitor tasks, onTrimMemory shrinks the shared memory cache by trim level,
 * and dumpThreads prints every thread's stack.
 */
package com.selsavo.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dalralix.dvr.R
import com.dalralix.dvr.activity.LoginTuyaActivity
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.DefaultSettings
import io.github.shiaho777.logsleuth.sdk.Sleuth
import io.github.shiaho777.logsleuth.sdk.SleuthConfig
import java.io.PrintWriter
import java.text.DateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.Objects
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import unnamed.ActionDispatcher2
import unnamed.ActivityLaunchHandler
import unnamed.ActivityTracker
import unnamed.AppComponents
import unnamed.BackgroundRunner
import unnamed.BaseApplication
import unnamed.PlayStoreRule
import unnamed.CameraConfigStore
import unnamed.CooldownDaysRule
import unnamed.CrashEventRuleSet
import unnamed.DebugConfig
import unnamed.DefaultHook
import unnamed.DialogActivityTracker
import kotlinx.coroutines.Dispatchers
import unnamed.ErrorReporter
import unnamed.EventRuleSet
import unnamed.FeedbackEmailSender
import unnamed.VendorsDatabase
import unnamed.FeedbackTracker
import unnamed.InAppReviewAction
import unnamed.FeedbackRatingAction
import unnamed.LogLevel
import unnamed.LogTrackers
import unnamed.LogUtil
import unnamed.Logger2
import unnamed.NotificationHelper
import unnamed.AppMonitorTask
import unnamed.ProcessUtils
import unnamed.RatingCrashHandler
import unnamed.RatingEvent
import unnamed.RatingManager
import unnamed.RatingSettings
import unnamed.SwitchFunction
import unnamed.TrackedLifecycleCallbacks
import unnamed.VerboseConfig
import unnamed.VerboseLogger

class Application : BaseApplication() {
    @JvmField
    var startupChecked = false
    @JvmField
    var pendingTimer: Timer? = null
    /**
     * Owned by schedulePostCheck, which cancels and replaces this timer on each call.
     */
    @JvmField
    var postCheckTimer: Timer? = null
    /**
     * Both time fields are reset to 0 whenever schedulePostCheck starts a new round of checks.
     */
    @JvmField
    var startTimeMillis: Long = 0
    @JvmField
    var lastCheckMillis: Long = 0
    @JvmField
    var crashReportingEnabled = false
    @JvmField
    var analyticsEnabled = false
    @JvmField
    var lastTrimMillis: Long = 0


    public override fun attachBaseContext(configurationContext: Context) {
        super.attachBaseContext(configurationContext)
        val verbose = VerboseConfig.enabled
        val debug = DebugConfig.enabled
    }

    override fun onCreate() {
        // These static providers are assigned before super.onCreate(), so they are already set
        // while the base class's onCreate runs.
        DefaultSettings.externalProvider = SwitchFunction(28.toByte())
        AppComponents.provider = SwitchFunction(29.toByte())
        val previousHandler = LoginTuyaActivity.themeProvider
        LoginTuyaActivity.themeProvider = ActionDispatcher2(3.toByte())
        // Stored in ActivityTracker and registered before super.onCreate(), so it is in place
        // before any activity is created.
        val trackedCallbacks = TrackedLifecycleCallbacks()
        ActivityTracker.lifecycleCallbacks = trackedCallbacks
        registerActivityLifecycleCallbacks(trackedCallbacks)
        super.onCreate()
        // True only in the main process. It gates vendor loading, the rating setup and log
        // capture, so other processes skip all three.
        val runOnBg = ProcessUtils.isMainProcess(this)
        if (runOnBg) {
            // Load vendor libraries on a background thread
            BackgroundRunner.runInThread("LoadVendors") { VendorsDatabase.get(this) }
        }

        // Three more lifecycle callbacks (AppLifecycleCallbacks kinds 0, 2, 1) were registered here.
        // One is the app's DialogActivityTracker (it logs under this class's tag and nothing else
        // registers it): it shows queued error dialogs on the next resumed activity. The other two
        // are in no source and nothing shows what they did, so they are left out.
        registerActivityLifecycleCallbacks(DialogActivityTracker())
        if (runOnBg) {
            // Set up the rating prompt: rules, crash tracking and feedback actions
            val verbose = VerboseConfig.enabled
            val debug = DebugConfig.enabled
            // The verbose logger replaces RatingManager's logger when either flag is on; otherwise
            // the existing logger is kept.
            if (debug || VerboseConfig.enabled) {
                RatingManager.logger = VerboseLogger()
            }
            // Creates the RatingManager singleton lazily while holding a lock on its class, so
            // concurrent callers can't create two instances; an existing instance is reused
            // unchanged.
            val wsm = synchronized(RatingManager::class.java) {
                var instance = RatingManager.instance
                if (instance == null) {
                    instance = RatingManager(this)
                    RatingManager.instance = instance
                }
                instance
            }
            wsm.debugMode = debug
            val eventTracker = wsm.eventTracker
            eventTracker.appUpdatedRule = CooldownDaysRule(3L)
            RatingManager.logger.log("Registered " + (eventTracker.appUpdatedRule as CooldownDaysRule).getDescription() + " for event APP_UPDATED")
            // Same eventTracker object as above, fetched again; the crash rules and the crash
            // handler both hang off it.
            val crashTracker = wsm.eventTracker
            val ratingSettings = crashTracker.ratingSettings as RatingSettings
            val crashRules: EventRuleSet = CrashEventRuleSet(ratingSettings, 1.toByte())
            crashTracker.crashRules = crashRules
            val ratingCriteria = CooldownDaysRule(4L)
            // The list for APP_CRASHED is created on first use, and then the rule with a value of
            // 4 is appended to it.
            val rulesByEvent = crashRules.rulesByEvent as ConcurrentHashMap<String, MutableList<Any>>
            if (!rulesByEvent.containsKey("APP_CRASHED")) {
                rulesByEvent.put("APP_CRASHED", ArrayList())
            }
            (rulesByEvent["APP_CRASHED"] as MutableList<Any>).add(ratingCriteria)
            RatingManager.logger.log("Registered " + ratingCriteria.getDescription() + " for event APP_CRASHED")
            // Installs RatingCrashHandler only if it isn't already the default handler, so it
            // never wraps itself; it receives the previous handler, which may be null.
            if (!(Thread.getDefaultUncaughtExceptionHandler() is RatingCrashHandler)) {
                val defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(RatingCrashHandler(crashTracker, defaultUncaughtExceptionHandler))
            }


            // Actions for the user's feedback answers
            wsm.reviewActions.register(RatingEvent.USER_GAVE_POSITIVE_FEEDBACK, InAppReviewAction())
            // Each feedback event gets its own FeedbackRatingAction; only positive feedback goes
            // to the review actions.
            wsm.feedbackActions.register(RatingEvent.USER_GAVE_CRITICAL_FEEDBACK, FeedbackRatingAction(this))
            wsm.feedbackActions.register(RatingEvent.USER_DECLINED_CRITICAL_FEEDBACK, FeedbackRatingAction(this))
            wsm.feedbackActions.register(RatingEvent.USER_DECLINED_POSITIVE_FEEDBACK, FeedbackRatingAction(this))

            // Set Support email address to establish email support.
            val emails = arrayOf(this.getString(R.string.email_support))
            // The support address comes from a string resource. feedbackHooks and extraHooks each
            // receive a one-element handler array.
            wsm.feedbackHooks = Arrays.copyOf(arrayOf<ActivityLaunchHandler>(FeedbackEmailSender(this, *emails)), 1)

            wsm.ruleStore.rules.add(PlayStoreRule())
            wsm.extraHooks = Arrays.copyOf(arrayOf<ActivityLaunchHandler>(DefaultHook()), 1)

            // A task (DelayedRunnable kind 7, in no source) ran 30 s after start; left out.
        }

        // Register the log tracker and log startup.
        val context = this.applicationContext
        val logger: Logger2 = Logger2
        // Every process start adds one FeedbackTracker to the shared LogTrackers list.
        val customTracker = FeedbackTracker()
        LogTrackers.trackers.add(customTracker)
        val level = LogLevel.INFO
        // This Throwable is never thrown; it only records the call site, which is passed to the
        // logger as the caller.
        val caller = Throwable()
        if (logger.isLoggable(level)) {
            Logger2.log(level, "Logging initialized", null, caller)
        }
        // The file-logging flag from the stored app settings decides how ActivityTracker is
        // configured.
        ActivityTracker.configure(AppSettings.getInstance(this).fileLogging)

        // Create the notification channels.
        val notificationId = NotificationHelper.NOTIFICATION_ID
        // Creating a channel whose id already exists only updates its name and description, and
        // keeps the user's importance setting. The widget and uploading channels use
        // IMPORTANCE_NONE, so their notifications are not shown.
        val channel = NotificationChannel(
            "channel_default",
            "Default",
            NotificationManager.IMPORTANCE_LOW
        )
        channel.setShowBadge(false)
        val channelMotion = NotificationChannel(
            "channel_motion",
            "Motion alarms",
            NotificationManager.IMPORTANCE_LOW
        )
        // The motion-alarm channel is the only one of the four that shows a badge.
        channelMotion.setShowBadge(true)
        val channelWidget = NotificationChannel(
            "channel_widget",
            "Widgets update",
            NotificationManager.IMPORTANCE_NONE
        )
        channelWidget.setShowBadge(false)
        val channelUploading = NotificationChannel(
            "channel_uploading",
            "Cloud/FTP uploading",
            NotificationManager.IMPORTANCE_NONE
        )
        channelUploading.setShowBadge(false)
        // If the manager is null, the safe calls below skip creating the channels.
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.createNotificationChannel(channel)
        notificationManager?.createNotificationChannel(channelMotion)
        notificationManager?.createNotificationChannel(channelWidget)
        notificationManager?.createNotificationChannel(channelUploading)
        val originalHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
        // ErrorReporter wraps whichever handler is now the default, which in the main process is
        // RatingCrashHandler; requireNonNull throws NullPointerException if there is none.
        Thread.setDefaultUncaughtExceptionHandler(ErrorReporter(Objects.requireNonNull(originalHandler), this))
        if (runOnBg) {
            // Capture the logs of all app processes.
            val config = SleuthConfig.Builder()
                .captureAllAppProcesses(true)
                .maxFiles(5)
                .build()
            Sleuth.init(this, config)
        }
    }

    /**
     * Each call cancels any pending timer, so only one set of checks stays queued. With length
     * 2000, AppMonitorTask kinds 1, 2 and 3 run at 2000, 7000 and 12000 ms, one after another on
     * the Timer's single thread. A negative length makes schedule throw IllegalArgumentException.
     */
    fun schedulePostCheck(length: Int) {
        // Dispose the previous timer
        if (postCheckTimer != null) {
            postCheckTimer?.cancel()
            postCheckTimer = null
        }
        startTimeMillis = 0
        lastCheckMillis = 0
        postCheckTimer = Timer("PostCheckTimer")
        postCheckTimer?.schedule(AppMonitorTask(this, 1.toByte()), length.toLong())
        postCheckTimer?.schedule(AppMonitorTask(this, 2.toByte()), length.toLong() + 5000)
        postCheckTimer?.schedule(AppMonitorTask(this, 3.toByte()), length.toLong() + 10000)
    }

    override fun onTrimMemory(level: Int) {
        if (level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE &&
            level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW &&
            level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL &&
            level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN &&
            level != ComponentCallbacks2.TRIM_MEMORY_BACKGROUND &&
            level != ComponentCallbacks2.TRIM_MEMORY_MODERATE &&
            level != ComponentCallbacks2.TRIM_MEMORY_COMPLETE
        ) {
            level.toString()
        }
        val settings: AppComponents = AppComponents.get(this)
        val cache = settings.memoryCache
        val maxSize = cache.maxSize()
        // A cache whose max size is 0 or less is left alone; super.onTrimMemory runs either way.
        if (maxSize > 0) {
            try {
                // MODERATE and above (including COMPLETE) empty the cache. BACKGROUND halves it:
                // a max of 64 trims to 32. Lower levels keep it intact.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
                    settings.memoryCache.trimToSize(-1) // drop all entries
                } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                    val currentCache = settings.memoryCache
                    val currentMax = currentCache.maxSize()
                    currentCache.trimToSize(currentMax / 2) // halve the cache
                }
            } catch (e: IllegalStateException) {
                // If trimming throws IllegalStateException, the stack trace is printed and
                // clearMemory is called instead.
                e.printStackTrace()
                settings.clearMemory()
            }
        }
        super.onTrimMemory(level)
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * The headers go to logcat under the DEBUG tag, while the stack frames go to System.err,
         * so they end up in different outputs. Threads are numbered from 1 in the order of the key
         * set, which has no defined order. Each thread's stack is read again through
         * thread.stackTrace, so it can differ from the snapshot that getAllStackTraces took.
         */
        @JvmStatic
        fun dumpThreads() {
            LogUtil.logJoined("*** ", DateFormat.getDateTimeInstance().format(Date()), " ***", "Application")
            val dispatcher = Dispatchers.Default
            Log.d("DEBUG", " -----------------")
            Log.d("DEBUG", "| Dumping threads |")
            Log.d("DEBUG", " -----------------")
            val threads = Thread.getAllStackTraces().keys
            // Autoflush is on, so each println is flushed at once; the final flush after the loop
            // adds nothing to that.
            val writer = PrintWriter(System.err, true)
            var i = 0
            for (thread in threads) {
                i++
                Log.d("DEBUG", " ------------------------------------------------")
                Log.d("DEBUG", "| Thread [" + i + "]: " + thread)
                Log.d("DEBUG", " ------------------------------------------------")
                for (element in thread.stackTrace) {
                    writer.println(element.toString())
                }
            }
            writer.flush()
        }
    }
}
