package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.atomic.AtomicInteger

/**
 * Collects one of [handlers] into [channel]. The job that brings [pending] down to zero closes the channel.
 */
internal class CacheWarmupJob(
    private val handlers: Array<Flow<*>>,
    private val index: Int,
    private val pending: AtomicInteger,
    private val channel: Channel<*>
) {
    suspend operator fun invoke() {
        try {
            handlers[index].collect(ChannelCollector(channel, index))
        } finally {
            // Decrementing in finally means a job whose collect fails or is cancelled still counts
            // down, so the channel still gets closed.
            if (pending.decrementAndGet() == 0) {
                channel.close()
            }
        }
    }
}
