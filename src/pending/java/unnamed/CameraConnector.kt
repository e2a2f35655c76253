/*
 * Opens a camera by fetching its info from the provider and bundling it with the connector's fixed
 * collaborators into one CameraOpenParams. The open work then runs as an OpenCameraBlock inside a
 * new coroutine scope. Because it uses coroutineScope, openCamera returns only after that block
 * and every child it launches have completed, and a failing child cancels the rest before the
 * error is rethrown.
 */
package unnamed

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.coroutineScope

/**
 * Opens a camera through [cameraProvider] inside a coroutine scope.
 */
class CameraConnector(
    val settings: AdLoader,
    val cameraProvider: CameraProvider,
    val frameListener: StreamEventDispatcher,
    val outputConfig: OutputConfig,
    val sensorConfig: CameraSystem,
    val surfaceProvider: SurfaceProvider,
    val deviceCallbacks: DeviceCallbacks,
    val timeSource: TimeSource
) {
    val pendingQueue = PendingQueue()

    /**
     * Looks up the camera by ID and runs an [OpenCameraBlock] with the open parameters.
     */
    suspend fun openCamera(
        cameraId: String,
        level: Int,
        timestamp: Long,
        openCallback: OpenCallback,
        stateListener: StateListener
    ): Any? {
        // The provider must be a CameraProviderImpl; any other implementation makes this cast
        // throw ClassCastException.
        val cameraInfo = (cameraProvider as CameraProviderImpl).getCameraInfo(cameraId)

        val holder = deviceCallbacks
        // The state callback and its handler come from deviceCallbacks at call time, so a change
        // to either is picked up by the next open.
        val params = CameraOpenParams(
            cameraId, cameraInfo, level, timestamp,
            surfaceProvider, frameListener,
            openCallback, outputConfig, sensorConfig,
            timeSource, stateListener,
            holder.stateCallback,
            holder.callbackHandler
        )

        return coroutineScope(OpenCameraBlock(this, cameraId, params, null))
    }

    companion object {
        val OPEN_TIMEOUT = 3.seconds
        val CLOSE_TIMEOUT = 2.seconds
    }
}
