/*
 * Runs a widget action taken from the WorkManager input on the main thread. It then checks every
 * 500 ms, for up to 30 seconds and only while the work is not stopped, whether any widget camera
 * still runs, and stops them all if one does. A counter guarded by lock tracks the workers in
 * flight. The last worker to finish takes any pending update time and schedules an update for the
 * time that remains.
 */
package com.dalralix.dvr.widget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.CameraWidgets
import unnamed.Logger2
import kotlinx.coroutines.Dispatchers
import unnamed.MiscHelper
import unnamed.PreferenceWriter
import unnamed.LogLevel

class WidgetVideoWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {


    override suspend fun doWork(): Result {
        val action = inputData.getString("action") ?: return Result.success()
        // If the stored value is not an Int, for example a Long, the id falls back to -1.
        val cameraId = inputData.keyValueMap["widget_id"] as? Int ?: -1
        val fromUserInput = inputData.getBoolean("from_button", false)
        val updateOnlyStopped = inputData.getBoolean("force", false)
        val appContext = applicationContext

        // Returns before the counter is raised, so a skipped run leaves activeWorkers unchanged.
        if (!PreferenceWriter.hasWidgets(appContext)) {
            Logger2.log(LogLevel.INFO, "[Widget] No widgets. Skipping update.", null, Throwable())
            return Result.success()
        }

        // Count active workers
        synchronized(lock) { activeWorkers++ }
        try {
            runWidgetAction(appContext, action, cameraId, fromUserInput, updateOnlyStopped)
        } finally {
            // The decrement and the read-and-clear of pendingStopTime share one synchronized
            // block. Only the worker that brings the count to 0 takes the pending time, and it
            // takes it once.
            val nextUpdate = synchronized(lock) {
                activeWorkers--
                if (activeWorkers == 0) {
                    val t = pendingStopTime
                    pendingStopTime = 0L
                    t
                } else 0L
            }
            if (nextUpdate > 0L) {
                // Turns the absolute time into a delay from now. For example, a pending time 5000
                // ms ahead gives a delay of 5000.
                val delay = nextUpdate - System.currentTimeMillis()
                MiscHelper.scheduleUpdate(appContext, delay)
            }
        }

        return Result.success()
    }

    suspend fun runWidgetAction(
        context: Context,
        action: String,
        cameraId: Int,
        fromUserInput: Boolean,
        updateOnlyStopped: Boolean
    ) {
        // Widget logic runs on the main thread
        withContext(Dispatchers.Main) {
            CameraWidgets.onWidgetAction(context, action, cameraId, fromUserInput, updateOnlyStopped)
        }
        // Wait for camera streams to stop before returning
        var elapsedMs = 0L
        val maxWaitMs = 30_000L
        // elapsedMs counts sleeps, not wall time, so 60 sleeps of 500 ms reach the 30000 ms cap.
        while (CameraWidgets.isAnyWidgetRunning() && elapsedMs < maxWaitMs && !isStopped) {
            delay(500)
            elapsedMs += 500
        }
        if (CameraWidgets.isAnyWidgetRunning()) {
            Logger2.log(LogLevel.WARN, "[Widget] Cameras still running after ${elapsedMs / 1000} sec. Stopping them.", null, Throwable())
            withContext(Dispatchers.Main) {
                CameraWidgets.stopAllWidgets()
            }
        }
    }

    companion object {
        @JvmField
        val lock = Any()
        @JvmField
        var activeWorkers = 0
        /** Time of a pending widget update, scheduled once the last active worker finishes; 0 if none. */
        @JvmField
        var pendingStopTime = 0L
    }
}
