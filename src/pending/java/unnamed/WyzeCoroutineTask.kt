/*
 * Runs one of two coroutine jobs, chosen by the constructor and recorded in kind. Kind 0 decodes
 * the response in holder as a ByteSource and copies it into a byte array in 8192-byte chunks,
 * failing when the total would exceed limit. Kind 1 polls the battery status of camera every 30
 * seconds while the scope is active, storing the level and charging state on the camera and
 * logging each result.
 */
package unnamed

import com.dalralix.dvr.protocols.wyze.WyzeLogin.LoginData
import com.dalralix.dvr.protocols.wyze.WyzeLogin
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class WyzeCoroutineTask : suspend (CoroutineScope) -> Any? {
    /**
     * Set only by the constructors: 0 for the body reader and 1 for the battery poller; invoke
     * treats any non-zero value as the poller.
     */
    val kind: Byte

    // Kind 0: maximum body size in bytes. Kind 1: a negative value skips the first delay.
    val limit: Int
    /**
     * Only the body-reading constructor sets holder; the polling constructor sets camera, deviceId
     * and deviceModel, and each constructor leaves the other's fields null.
     */
    val holder: ResponseHolder?
    val camera: WyzeCamera?
    val deviceId: String?
    val deviceModel: String?

    constructor(holder: ResponseHolder, maxSize: Int) {
        kind = 0
        this.holder = holder
        limit = maxSize
        camera = null
        deviceId = null
        deviceModel = null
    }

    constructor(initialDelay: Int, camera: WyzeCamera, deviceId: String, deviceModel: String) {
        kind = 1
        limit = initialDelay
        this.camera = camera
        this.deviceId = deviceId
        this.deviceModel = deviceModel
        holder = null
    }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0.toByte() -> {
                val response = holder!!.response
                val kClass = ByteSource::class
                val kType = try {
                    // If the reified type cannot be built, the decoder gets a null type and only
                    // the class.
                    typeOf<ByteSource>()
                } catch (e: Throwable) {
                    null
                }
                val channel = BodyDecoder.decode(response.call, BodyType(kClass, false, kType)) as ByteSource
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                while (true) {
                    val read = ChannelReads.read(channel, buffer, buffer.size)
                    if (read == -1) {
                        return output.toByteArray()
                    }
                    // Checked before writing, so a body over limit throws IllegalArgumentException
                    // and nothing is returned; with limit 10000, chunks of 8192 and 2000 make
                    // 10192 and fail.
                    require(output.size() + read <= limit)
                    output.write(buffer, 0, read)
                }
            }
            else -> {
                if (limit >= 0) {
                    delay(30000L)
                }
                while (scope.isActive) {
                    // Only IOException is caught, so a failed poll is logged and retried after the
                    // next delay; any other exception ends the loop and the job.
                    try {
                        val device = camera!!
                        val status = WyzeApi.getBatteryStatus(
                            device.context,
                            device.settings,
                            (RouteTracker.getInstance().loginData as WyzeLogin.LoginData).accessToken,
                            deviceId,
                            deviceModel
                        )
                        device.batteryLevel = status.level
                        device.charging = status.charging
                        Logger2.tagged("m86")
                        val trace = Throwable()
                        if (Logger2.isLoggable(LogLevel.INFO)) {
                            val message = "[Wyze] Battery level: " + device.batteryLevel + "%, charging: " + device.charging
                            Logger2.log(LogLevel.INFO, message, null, trace)
                        }
                    } catch (e: IOException) {
                        val trace = Throwable()
                        if (Logger2.isLoggable(LogLevel.WARN)) {
                            val message = "[Wyze] Failed to get battery level: " + e.message
                            Logger2.log(LogLevel.WARN, message, null, trace)
                        }
                    }
                    delay(30000L)
                }
                return Unit
            }
        }
    }
}
