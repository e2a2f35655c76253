/*
 * `run` first waits `expectedDuration`, then logs an error every `CHECK_INTERVAL` until the scope
 * stops being active. With 30 s expected and a 10 s interval, it logs elapsed times of 30 s, 40 s,
 * 50 s and so on. The caller must cancel the scope when the update ends; cancelling also stops a
 * pending `delay`.
 */
package unnamed

import android.util.Log
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Keeps logging while a home/away update is still running past its expected duration.
class CameraUpdateWatchdog(
    private val expectedDuration: Duration,
    private val cameraCount: Int,
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        delay(expectedDuration)
        var elapsed = expectedDuration
        while (coroutineScope.isActive) {
            Log.e(
                "zg3",
                "Home/away update for $cameraCount camera(s) still running after $elapsed " +
                        "(expected <= $expectedDuration) - possible hang in a blocking network call",
            )
            delay(HomeAwayUpdater.CHECK_INTERVAL)
            elapsed += HomeAwayUpdater.CHECK_INTERVAL
        }
    }
}
