/*
 * Builds a coroutine scope whose context is the parent context plus a NonFatalErrorSubscriber, and
 * serves that as config. closeResources cancels and joins that subscriber, then releases each
 * stored resource by its type and drops its map entry.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

import android.content.res.TypedArray
import android.media.MediaMetadataRetriever
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

class CoroutineResourceScope(
    modifier: WyzeSessionManager,
    useDivCss: Boolean,
    cmd: BiometricPromptHelper,
    parentContext: CoroutineContext,
    se: DefaultMarker
) : CoroutineScopeBase(useDivCss, modifier), ConfigProvider {

    val dataSource: BiometricPromptHelper = cmd
    val baseContext: CoroutineContext = parentContext
    val combinedContext: CoroutineContext
    val exceptionHandler: NonFatalErrorSubscriber

    init {
        val defaultHandler = parentContext.get(cryptoHandler) as Child?
        this.exceptionHandler = NonFatalErrorSubscriber(defaultHandler)
        // The subscriber is added last, so it replaces any element with the same key in the parent
        // context.
        this.combinedContext = parentContext.plus(exceptionHandler)
    }

    override val config: CoroutineContext
        get() = combinedContext

    suspend fun closeResources() {
        exceptionHandler.cancel(null)
        exceptionHandler.join()

        val keys = ScopeKeys.holder(this).resources().keys
        // Keys are copied first because entries are removed from the map inside the loop.
        val copiedKeys = keys.toList()
        
        for (key in copiedKeys) {
            // The holder is looked up again on each pass, and if it is missing the key is skipped
            // without removal.
            val mapHolder = attributes.get(ScopeKeys.holderKey) as ScopeHolder? ?: continue
            
            val value = mapHolder.resources()[key] ?: continue
            
            if (value is AutoCloseable || value is ExecutorService || value is TypedArray || value is MediaMetadataRetriever) {
                if (value is AutoCloseable) {
                    value.close()
                } else if (value is ExecutorService) {
                    // The shared common pool is never shut down, and an executor that has already
                    // terminated needs no waiting.
                    if (value != ForkJoinPool.commonPool() && !value.isTerminated) {
                        value.shutdown()
                        var interrupted = false
                        // Waits in one-day slices until the executor terminates; the first
                        // interrupt escalates to shutdownNow, and later interrupts are ignored.
                        while (!value.isTerminated) {
                            try {
                                value.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    value.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        // Restores the interrupt flag that the catch cleared.
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                } else if (value is TypedArray) {
                    value.recycle()
                } else if (value is MediaMetadataRetriever) {
                    value.release()
                } else {
                    failIllegalArgument()
                    return
                }
            }
            
            // Entries of any other type are removed without being closed.
            mapHolder.resources().remove(key)
        }
    }
}
