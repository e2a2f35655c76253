package unnamed

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

class CoroutineWorkerRunner(
    val worker: CoroutineWorker,
    val kind: Byte,
) : suspend (CoroutineScope) -> Any? {

    // Kind 0 is the default foreground-info block, which has no implementation; any other kind runs the work.
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            // Throwing makes a kind 0 call fail instead of returning a null result.
            0.toByte() -> throw IllegalStateException("Not implemented")
            else -> worker.doWork()
        }
    }
}
