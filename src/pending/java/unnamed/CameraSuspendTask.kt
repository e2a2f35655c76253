/*
 * Suspend helpers for a writer session, server startup with a time limit, and capture-session
 * parameter updates. runStartupPipeline and awaitStartupTimeout each wrap their work in a block
 * object and pass it to a runner. updateCamera2Config builds callback sets and request options
 * from the device state, stores them under the camera-control key in the session's request
 * configs, and applies the merged result.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/** Runs the writer's session block with the given scheduler and provider. */
suspend fun <L : Any> runStartupPipeline(
    cb: DataWriter,
    scheduler: CoroutineContext,
    provider: suspend CoroutineScope.() -> L?,
): L? {
    val block = WriterSessionBlock(cb, scheduler, provider)
    return CameraCodecBase.runSuspendingBlock(block)
}

// Runs the startup block, bounded by the configured startup timeout (10 seconds by default).
private suspend fun awaitStartupTimeout(
    server: ServerContext,
    scope: CoroutineResourceScope,
    classLoader: ClassLoader,
): Unit {
    // The setting is read as milliseconds, so 30000 gives a 30 second limit; a non-numeric value
    // makes toLong throw before the block runs.
    val configuredRaw = server.environment.config.findMapEntry("ktor.application.startupTimeoutMillis")?.getString()?.toLong()
    val configured = configuredRaw?.milliseconds ?: 10.seconds
    val block = startupBlock(server, scope, classLoader)
    ChannelBuffer.runWithTimeout(configured.toDelayMillis(), block)
}

/** Applies the parameter updates to the capture session. */
suspend fun CaptureSession.updateCaptureSession(
    parameters: Map<CaptureKey<Any>, Any>,
    metrics: CaptureMetrics?,
): Boolean = updateParameters(parameters, metrics)

suspend fun CaptureSession.updateCamera2Config(
    deviceState: SessionData,
    updateParams: Map<ConfigKey<Any?>, Any?>,
): Any? {
    if (CameraLog.isEnabled(Log.DEBUG, "CXCP")) {
        Log.d("CXCP", "UseCaseCameraRequestControlImpl#updateCamera2ConfigAsync")
    }
    val store = CaptureCallbackHolder(deviceState)
    val closeCallbacksSet = LinkedHashSet<CaptureCallbackSet>()
    // User and internal capture callbacks each get their own set running on a direct executor; an
    // absent callback adds no set, so closeCallbacksSet ends with zero, one or two entries.
    CaptureCallbackHolder.userCaptureCallback(store)?.let { userCb ->
        val callbacks = listOf(CameraCaptureCallbacks(userCb))
        val executor = CallbackExecutors.direct()
        val userCameraCaptureCallback = CaptureCallbackSet()
        for (callback in callbacks) {
            userCameraCaptureCallback.addCallback(callback, executor)
        }
        closeCallbacksSet.add(userCameraCaptureCallback)
    }
    CaptureCallbackHolder.internalCaptureCallback(store)?.let { internalCb ->
        val callbacks = listOf(CameraCaptureCallbacks(internalCb))
        val executor = CallbackExecutors.direct()
        val internalCallback = CaptureCallbackSet()
        for (callback in callbacks) {
            internalCallback.addCallback(callback, executor)
        }
        closeCallbacksSet.add(internalCallback)
    }
    // A tag bundle is attached only when the device state carries the tag option; otherwise null
    // is passed.
    val tagBundle =
        if (deviceState.containsOption(CaptureCallbackHolder.TAG_OPTION)) {
            val index = -1
            ClientId(store.getTag(index))
        } else {
            null
        }
    val options = MapCopyHolder()
    options.copyFrom(deviceState)
    // This entry replaces any earlier one under the camera-control key; all request configs are
    // then merged and applied in a single update.
    requestConfigs
        .put(
            CameraCaptureKey.CAMERA2_CAMERA_CONTROL,
            InfoBundle(
                options,
                LinkedHashMap(updateParams),
                closeCallbacksSet,
                tagBundle,
            ),
        )
    return updateConfig(CaptureSession.mergeConfigs(requestConfigs), null)
}
