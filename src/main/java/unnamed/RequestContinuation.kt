package unnamed


import com.dalralix.dvr.R
import com.dalralix.dvr.transfer.ExportCameraSettingsActivity

import java.util.concurrent.CancellationException

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Several suspend lambdas merged into one class: [kind] selects the body,
// [captured] and [receiver] hold the values each body works on.
// The library bodies merged into it are in RequestContinuation.2.kt (not built); here are the app's
// (kind 5: Tapo battery polling, kind 16: sending camera settings). It is the block given to launch.
class RequestContinuation : Function2<Any?, Any?, Any?> {

    /**
     * Chooses the body.
     */
    @JvmField
    val kind: Byte

    /**
     * Holds either the lambda argument (the scope given to the block) or a fixed object given to a
     * constructor.
     */
    @JvmField
    var captured: Any? = null

    /**
     * Stays fixed for the life of the instance.
     */
    @JvmField
    val receiver: Any?

    /**
     * captured starts as null here and is filled with the lambda argument when the block runs.
     */
    constructor(receiver: Any?, completion: Continuation<*>?, kind: Byte) {
        this.kind = kind
        this.receiver = receiver
    }

    /**
     * Both values are fixed, and the lambda argument is dropped.
     */
    constructor(captured: Any?, receiver: Any?, completion: Continuation<*>?, kind: Byte) {
        this.kind = kind
        this.captured = captured
        this.receiver = receiver
    }

    /**
     * The first argument is the lambda value and the second is the completion. Each call runs the
     * body from its start.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?, completion: Any?): Any? {
        val body: suspend () -> Any? = { run(value) }
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
    }

    private suspend fun run(value: Any?): Any? {
        when (kind.toInt()) {
            // Kind 5. A cancelled scope ends the loop.
            5 -> {
                val scope = value as CoroutineScope
                // Polls the battery level every 30 seconds until the camera reports none.
                while (scope.isActive) {
                    try {
                        val level = (receiver as TapoCameraClient).api().batteryPercent
                        if (level < 0) {
                            val camera = receiver as TapoCameraClient
                            val priority = LogLevel.INFO
                            val trace = Throwable()
                            if (Logger2.isLoggable(priority)) {
                                val message = "[Tapo] [uid " + camera.settings().serverUrl + "] Camera is not battery powered"
                                Logger2.log(priority, message, null, trace)
                            }
                            break
                        }
                        (receiver as TapoCameraClient).batteryLevel = level
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        val camera = receiver as TapoCameraClient
                        val priority = LogLevel.WARN
                        val trace = Throwable()
                        if (Logger2.isLoggable(priority)) {
                            val message = "[Tapo] [uid " + camera.settings().serverUrl + "] Failed to get battery level: " + e.message
                            Logger2.log(priority, message, null, trace)
                        }
                        break
                    }
                    delay(30000L)
                }
                return Unit
            }
            // Kind 16. The transfer flag is set before the send starts on the IO dispatcher.
            16 -> {
                val transfer = receiver as ExportWifiServer
                val activity = captured as ExportCameraSettingsActivity
                try {
                    val applicationContext = activity.applicationContext
                    TransferFlags.setTransferActive(applicationContext, true)
                    val send: suspend CoroutineScope.() -> Any? = { transfer.send(SettingsPayloadWriter.write(applicationContext)) }
                    withContext(Dispatchers.IO, send)
                    // Reached only after a successful send. The transfer is closed and the
                    // reference cleared only on this path.
                    activity.binding.statusText.setText(R.string.transfer_sent)
                    activity.binding.closeButton.setText(R.string.dialog_button_close)
                    activity.onTransferFinished()
                    transfer.close()
                    activity.transferSession = null
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    ExportCameraSettingsActivity.showTransferError(activity)
                }
                return Unit
            }
            else -> throw UnsupportedOperationException("RequestContinuation kind $kind is a library body (RequestContinuation.2.kt)")
        }
    }
}
