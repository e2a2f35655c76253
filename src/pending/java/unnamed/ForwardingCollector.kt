package unnamed

import kotlin.jvm.internal.Ref

import kotlin.coroutines.CoroutineContext

/**
 * The kind chosen by the constructor decides how primary, secondary and action are read in emit.
 */
class ForwardingCollector : FlowCollectorBase {
    val kind: Byte
    val primary: Any?
    val secondary: Any?
    val action: Any

    constructor(matched: Ref.BooleanRef, downstream: FlowCollectorBase, predicate: suspend (Any?) -> Boolean) {
        kind = 0
        secondary = matched
        primary = downstream
        action = predicate
    }

    constructor(downstream: FlowCollectorBase, channel: Channel2, query: CrashContext) {
        kind = 1
        primary = downstream
        secondary = channel
        action = query
    }

    constructor(downstream: FlowCollectorBase, context: CoroutineContext) {
        kind = 2
        secondary = context
        // The element count of the context is stored here and later passed to runIn.
        primary = ContextElements.countOf(context)
        action = EmitBlock(downstream, null, 3.toByte())
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                // Drops values while the predicate holds, then forwards everything.
                val downstream = primary as FlowCollectorBase
                val matched = secondary as Ref.BooleanRef
                if (matched.element) {
                    downstream.emit(value)
                    return
                }
                if ((action as suspend (Any?) -> Boolean).invoke(value)) {
                    return
                }
                // The flag lives in the shared BooleanRef, so after the first non-matching value
                // the predicate is never called again.
                matched.element = true
                downstream.emit(value)
            }
            1 -> {
                // Runs the query for each value and forwards its result.
                val downstream = primary as FlowCollectorBase
                // The emitted value is not passed to the query; only the query result goes
                // downstream.
                val result = QueryRunner.perform(secondary as Channel2, action as CrashContext, true)
                downstream.emit(result)
            }
            // Forwards the value within the stored context.
            else -> ContextSwitch.runIn(secondary as CoroutineContext, value, primary, action as EmitBlock)
        }
    }
}
