/*
 * Refreshes the home/away state of a list of online cameras in one background coroutine.
 * startUpdate launches runUpdate on a supervised Default-dispatcher scope and records the job
 * under lock; while a job is recorded it does nothing. runUpdate resets every distinct
 * CameraSettings to the default state, then queries and applies each camera's state in turn.
 * homeAwayUpdated is set only after all cameras succeed. A side coroutine warns if the run
 * outlasts a timeout based on the list size, and the finally block clears updateJob so a later
 * call can start again.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.dalralix.dvr.core.CameraSettings
import java.util.Collections
import java.util.IdentityHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class HomeAwayUpdater {
    /**
     * Volatile, so threads reading the flag see writes made from the Default-dispatcher coroutine.
     */
    @Volatile
    var homeAwayUpdated = false
        private set

    private val lock = Any()

    /**
     * Never set without acquiring [lock].
     */
    private var updateJob: Job? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Returns true when a run was launched, false when a job is already recorded or cameras is
     * null.
     */
    fun startUpdate(context: Context, cameras: ArrayList<OnlineCamera>?): Boolean {
        if (updateJob == null && cameras != null) {
            synchronized(lock) {
                val job = scope.launch(CoroutineName("Updating home/away cameras"), CoroutineStart.LAZY) {
                    runUpdate(context, cameras)
                }
                job.start()
                updateJob = job
            }
            return true
        }
        return false
    }

    private suspend fun CoroutineScope.runUpdate(context: Context, cameras: ArrayList<OnlineCamera>) {
        homeAwayUpdated = false
        // Set timeout for whole update process cap.
        val timeout = RETRY_DELAY + 7800.milliseconds * cameras.size
        val count = cameras.size
        // This child only logs; it does not cancel the update.
        val timeoutJob = launch {
            delay(timeout)
            Log.w("DB", "Updating home/away for $count cameras took too long")
        }
        try {
            delay(500.milliseconds)
            val timeMillis = System.currentTimeMillis()
            // Each settings object is handled once, even if several cameras share it.
            val cameraSettingsSet = Collections.newSetFromMap(IdentityHashMap<CameraSettings, Boolean>())
            // Settings are compared by reference, not equals, and the first camera holding each
            // instance is kept.
            val uniqueCameras = cameras.filter { cameraSettingsSet.add(it.cameraSettings) }
            uniqueCameras.forEach {
                // Reset it for now, we'll set back final mode after loop is done.
                it.cameraSettings.homeAwayState = DEFAULT_STATE.toShort()
            }
            uniqueCameras.forEach {
                ensureActive()
                val cs: CameraSettings = it.cameraSettings
                val state: Short = HomeAwayController.queryHomeAwayState(context, cs, it.ports)
                coroutineContext.ensureActive()
                cs.homeAwayState = state
                HomeAwayController.applyHomeAwayState(it.ports, cs)
            }
            homeAwayUpdated = true
            Log.i("DB", "Home/away updated ${cameras.size} cameras within ${System.currentTimeMillis() - timeMillis} msec")
        } catch (e: CancellationException) {
            Log.w("DB", "Skipped updating home/away cameras")
            throw e
        } catch (_: Exception) {
            Log.w("DB", "Skipped updating home/away cameras")
        } finally {
            timeoutJob.cancel()
            synchronized(lock) {
                // Forget the job only if it is still this one
                if (updateJob == coroutineContext[Job]) updateJob = null
            }
        }
    }

    private companion object {
        val RETRY_DELAY = 3.seconds

        val UPDATE_TIMEOUT = 10.seconds

        const val DEFAULT_STATE = 0
    }
}
