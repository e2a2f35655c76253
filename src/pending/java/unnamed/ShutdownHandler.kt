/*
 * Handles a shutdown call. It logs the request, launches a CloseTask on the default dispatcher's
 * scope with a new latch, and responds with the SHUTDOWN status. The latch is cancelled after the
 * response whether responding succeeded or threw.
 */
package unnamed

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Handles a call to the shutdown URL.
 */
class ShutdownHandler(val url: String, val connection: ResultMapper2, val listener: Callback2<*>) {
    companion object {
        /**
         * Builds a "shutdown.url" attribute key for CheckUtils, but does not store it.
         */
        init {
            val kClass = CheckUtils::class
            var type: KType? = null
            try {
                type = typeOf<CheckUtils>()
            } catch (unused: Throwable) {
            }
            AttributeKey("shutdown.url", TypeInfo(kClass, false, type))
        }
    }

    suspend fun shutdown(call: CameraCallbacksHolder) {
        val application = call.application()
        val environment = application.environment
        val logger = environment.log as LoggerInterface
        logger.info("Shutdown URL was called: server is going down")
        val latch = ShutdownLatch()
        // Launched before the response is sent, so closing runs alongside responding.
        CoroutineIntrinsics.launch(Dates.scope(Defaults2.dispatcher), null, null, CloseTask(latch, application, environment, this, call, logger, null), 3)
        try {
            val status = ErrorDetails.SHUTDOWN
            val kClass = ErrorDetails::class
            var type: KType? = null
            try {
                type = typeOf<ErrorDetails>()
            } catch (unused: Throwable) {
            }
            call.respond(status, TypeInfo(kClass, false, type))
        } finally {
            latch.cancel(null)
        }
    }
}
