package unnamed

import android.util.Log

/**
 * The app's logger. Callers ask isLoggable before they build a message, then pass it to log with a
 * Throwable made at the call site (the caller) and the error, if any. Entries go to logcat under the
 * tag set last, and to LogTrackers.
 */
object Logger2 {
    /** Entries below this level are dropped. */
    @JvmField
    var minLevel: LogLevel = LogLevel.DEBUG

    @Volatile
    private var currentTag = "DVR"

    @JvmStatic
    fun setTag(tag: String) {
        if (tag.isNotEmpty()) currentTag = tag
    }

    @JvmStatic
    fun isLoggable(level: LogLevel): Boolean = level >= minLevel

    @JvmStatic
    fun log(level: LogLevel, message: String?, error: Throwable?, caller: Throwable?) {
        if (!isLoggable(level)) return
        val site = caller?.stackTrace?.firstOrNull()?.let { "(" + it.fileName + ":" + it.lineNumber + ") " } ?: ""
        val text = if (error != null) site + message + "\n" + Log.getStackTraceString(error) else site + message
        Log.println(priority(level), currentTag, text)
        LogTrackers.track(level, text)
    }

    /** Builds the message only when debug entries are kept. */
    @JvmStatic
    fun logLazy(message: () -> Any?) {
        if (isLoggable(LogLevel.DEBUG)) log(LogLevel.DEBUG, message().toString(), null, callSite())
    }

    /** logLazy at a given level: the message is built only when that level is kept. */
    @JvmStatic
    fun debug(message: () -> Any?) = logAt(LogLevel.DEBUG, message)

    @JvmStatic
    fun info(message: () -> Any?) = logAt(LogLevel.INFO, message)

    @JvmStatic
    fun warn(message: () -> Any?) = logAt(LogLevel.WARN, message)

    @JvmStatic
    fun error(message: () -> Any?) = logAt(LogLevel.ERROR, message)

    private fun logAt(level: LogLevel, message: () -> Any?) {
        if (isLoggable(level)) log(level, message().toString(), null, callSite())
    }

    private fun callSite(): Throwable = Throwable().apply {
        stackTrace = stackTrace.dropWhile { it.className.substringBefore('$') == Logger2::class.java.name }.toTypedArray()
    }

    private fun priority(level: LogLevel): Int = when (level) {
        LogLevel.VERBOSE -> Log.VERBOSE
        LogLevel.DEBUG -> Log.DEBUG
        LogLevel.INFO -> Log.INFO
        LogLevel.WARN -> Log.WARN
        LogLevel.ERROR -> Log.ERROR
    }
}
