/*
 * Moves the item, plus whatever the queue's channel holds right now, into the queue's buffer. It
 * then runs the queue's pruner on that buffer, and when the pruner returns true it completes the
 * deferred in remindBlock, if one is set.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref

internal class PruneQueueJob<T>(
    private val queue: ProcessingQueue<T>,
    private val pruneArgument: Ref.ObjectRef<Any?>,
    private val remindBlock: Ref.ObjectRef<CompletableDeferred<Unit>?>
) {
    suspend operator fun invoke(item: T) {
        val buffer = queue.buffer
        buffer.addLast(item)
        val channel = queue.channel
        // Take over everything already waiting in the channel without suspending.
        var result = channel.tryReceive()
        while (result.isSuccess) {
            buffer.addLast(result.getOrThrow())
            result = channel.tryReceive()
        }
        Log.d("CXCP", "PruningProcessingQueue: Pruning $buffer")

        // Both Ref holders are read on each call, so values set through them elsewhere take effect
        // here.
        if (queue.pruner(buffer, pruneArgument.element)) {
            remindBlock.element?.complete(Unit)
        }
    }
}
