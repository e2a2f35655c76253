/*
 * Kinds 0 and 1 wrap the collector in a SuspendDispatcherCollector tagged with the kind, kind 2
 * runs a callback with a context-bound collector that is released afterwards, and any other kind
 * combines an array of flows through a channel started with this continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Collects one of several flow sources, chosen by [kind].
 */
internal class SuspendDispatcher(
    private val payload: Any?,
    private val kind: Byte,
) : FlowSource {
    override fun collect(collector: FlowCollectorBase, cont: Continuation<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val p = payload
        when (kind.toInt()) {
            0 -> {
                val flow = p as SwitchingFlow
                val downstream = SuspendDispatcherCollector(collector, 0)
                // Any result that is not suspended is reported as Unit.
                return flow.collect(downstream, cont).let { if (it == suspended) it else Unit }
            }
            1 -> {
                val source = p as Function2Like
                val downstream = SuspendDispatcherCollector(collector, 1)
                source.collect(downstream, cont)
                // this source never completes normally
                return suspended
            }
            2 -> {
                val safeCollector = RequestBodyException(collector, cont.context)
                val outcome = try {
                    (p as Callback3).invoke(safeCollector, cont)
                } catch (e: Throwable) {
                    // The collector is released on both the thrown and the completed path before
                    // the error propagates or Unit returns; a suspended call returns without
                    // releasing it here.
                    safeCollector.release()
                    throw e
                }
                if (outcome === suspended) return suspended
                safeCollector.release()
                return Unit
            }
            else -> {
                val flows = p as Array<FlowSource>
                val zipper = ZipHelper(flows, 14)
                val transform = SuspendDispatchLambda(3, null)
                val scope = TransportContext(cont, cont.context)
                val combine = CombineCollector(flows, zipper, transform, collector, null)
                // The combining coroutine is started with a TransportContext built from this
                // continuation as its scope; suspension is passed up, and anything else becomes
                // Unit.
                val r = Channel2.startUndispatched(scope, true, scope, combine)
                return if (r === suspended) r else Unit
            }
        }
    }
}
