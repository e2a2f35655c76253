/*
 * Runs a callbackFlow producer block and, once the block returns, requires that the block's
 * channel no longer accepts sends. withContext rebuilds the builder with the same block and new
 * context, capacity and overflow settings.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A builder for callbackFlow.
 */
class CallbackFlowBuilder<T>(
    val scope: SuspendFunction2<ProducerScope<T>, Any?, Any?>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : FlowBuilderBase<ProducerScope<T>>(scope, context, capacity, onBufferOverflow) {

    override fun withContext(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlowBase<ProducerScope<T>> =
        CallbackFlowBuilder(scope, context, capacity, onBufferOverflow)

    override suspend fun collectFlow(scope: ProducerScope<T>) {
        super.collectFlow(scope)
        // If the block returned while the channel still accepts sends, the flow fails with
        // IllegalStateException instead of completing.
        if (!scope.channel.isClosedForSend) {
            throw IllegalStateException(
                "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                        "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                        "See callbackFlow API documentation for the details."
            )
        }
    }
}
