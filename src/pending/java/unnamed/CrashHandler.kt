/*
 * Handles uncaught exceptions by recording a sanitized crash report, then passing the exception on
 * to the handler that was installed before this one. The stack trace is appended to the log,
 * written with the other fields to last_crash.txt, and flagged by a crash_pending marker file.
 */
package unnamed

import io.github.shiaho777.logsleuth.sdk.CrashReport
import io.github.shiaho777.logsleuth.sdk.Sleuth
import io.github.shiaho777.logsleuth.sdk.SleuthConfig
import java.io.File
import java.io.IOException

class CrashHandler(
    val config: SleuthConfig,
    val logWriter: LogWriter,
    crashContext: CrashContext
) : Thread.UncaughtExceptionHandler {

    /**
     * This is read once at construction, so it captures whatever handler was the default before
     * this one replaced it.
     */
    val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    @Throws(IOException::class)
    fun writeReport(report: CrashReport) {
        val dir = logWriter.directory
        val sanitized = report.copy(
            message = report.message?.let(logWriter::sanitize),
            stackTrace = logWriter.sanitize(report.stackTrace)
        )
        val block = "\n===== FATAL EXCEPTION on thread ${report.threadName} =====\n" +
                sanitized.stackTrace + "\n"
        logWriter.write(block)
        // One field per line; backslashes and newlines are escaped so each field stays on its own line.
        File(dir, "last_crash.txt").writeText(
            "${sanitized.timeMillis}\n" +
                sanitized.threadName.replace("\\", "\\\\").replace("\n", "\\n") + '\n' +
                sanitized.exceptionClass.replace("\\", "\\\\").replace("\n", "\\n") + '\n' +
                (sanitized.message ?: "").replace("\\", "\\\\").replace("\n", "\\n") + '\n' +
                sanitized.stackTrace
        )
        // Does nothing if the marker already exists.
        File(dir, "crash_pending").createNewFile()
        // When this flag is set, the crash is not reported now and the listener is not notified.
        if (!config.onCrashInvokedOnNextStart) {
            Sleuth.notifyCrash(sanitized)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Failures while writing are swallowed, so the previous handler below still runs.
        runCatching {
            writeReport(
                CrashReport(
                    timeMillis = System.currentTimeMillis(),
                    threadName = thread.name,
                    exceptionClass = throwable.javaClass.name,
                    message = throwable.message,
                    stackTrace = stackTraceOf(throwable)
                )
            )
        }
        // When no earlier handler existed, nothing further happens here.
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
