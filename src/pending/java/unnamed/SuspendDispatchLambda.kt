/*
 * One suspend callable whose branch the variant picks. 0 runs target as a suspend action on a
 * LoaderContext, and 1 passes a StateEvent to an EventConsumer. 2 hands the dialog entry to a
 * DialogIntention when the keys match. Any other value, such as the no-argument constructor's 3,
 * emits a selection. Every branch returns Unit.
 */
package unnamed

class SuspendDispatchLambda(
    val target: Any?,
    private val variant: Byte,
) : suspend (Any?, Any?) -> Any? {

    constructor() : this(null, 3.toByte())

    override suspend fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        when (variant.toInt()) {
            0 -> {
                val ops = p1 as LoaderContext
                @Suppress("UNCHECKED_CAST")
                val action = target as suspend (LoaderContext) -> Any?
                action(ops)
            }
            1 -> {
                val consumer = target as EventConsumer
                consumer.consume(p1 as StateEvent)
            }
            2 -> {
                val intention = target as DialogIntention
                val event = p1 as StateEvent
                if (RouteKeys.keyOf((event.value as DialogEntry).descriptor()) == intention.key) {
                    val dialog = event.value as DialogEntry
                    intention.handle(dialog)
                }
            }
            else -> {
                val collector = p1 as FlowCollectorBase
                @Suppress("UNCHECKED_CAST")
                val values = p2 as Array<Selection>
                // Emit the first value that differs from the default one
                val selected = values.firstOrNull { it != Selections.DEFAULT } ?: Selections.DEFAULT
                collector.emit(selected)
            }
        }
        return Unit
    }
}
