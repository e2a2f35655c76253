/*
 * Handles one external camera as a suspending task: after the host reports a critical error for
 * it, polls the host's external camera list up to three times, CameraWatcherHost.DELAY apart, and
 * stops early once the id is gone.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ExternalCameraWatcher(
    private val cameraWatcherHost: CameraWatcherHost,
    private val externalId: CameraId,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!cameraWatcherHost.checkCriticalError(externalId)) return

        Log.i("CXCP", "Critical camera error occurred on external $externalId")
        var cameraIds = cameraWatcherHost.externalCameraIds()
        // Watch a few rounds whether the external is still listed
        for (attempt in 1..3) {
            // A null list counts as unknown, so polling continues.
            if (cameraIds != null && !cameraIds.contains(externalId)) {
                Log.i("CXCP", "External $externalId was removed")
                break
            }
            delay(CameraWatcherHost.DELAY)
            cameraIds = cameraWatcherHost.externalCameraIds()
        }
    }
}
