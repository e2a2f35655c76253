/*
 * The constructor sets the mode. In mode 0, a value equal to the one last stored in keySelector is
 * dropped. In mode 1, every value is forwarded, and a failure is recorded there before it is
 * rethrown.
 */
package unnamed

class DistinctUntilChangedCollector private constructor(
    private val mode: Byte,
    private val downstream: FlowCollectorBase,
    private val keySelector: ApiResponse
) : FlowCollectorBase {

    constructor(safe: SafeFlowCollector, keySelector: ApiResponse, downstream: FlowCollectorBase) : this(
        0,
        downstream,
        keySelector
    )

    constructor(downstream: FlowCollectorBase, keySelector: ApiResponse) : this(
        1,
        downstream,
        keySelector
    )

    override suspend fun emit(value: Any?) {
        if (mode == 0.toByte()) {
            val last = keySelector.lastValue
            // Until a value is stored, lastValue holds the Uninitialized marker, so the first
            // value always passes.
            if (last !== Uninitialized && last == value) {
                return
            }
            keySelector.lastValue = value
            downstream.emit(value)
        } else {
            try {
                downstream.emit(value)
            } catch (t: Throwable) {
                keySelector.lastValue = t
                throw t
            }
        }
    }
}
