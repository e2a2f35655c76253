/*
 * Runs as a restricted suspend coroutine that walks source.arrays one IntArray block at a time in
 * steps of 6, yielding each running index for which source.lookup does not return -1. Before each
 * yield, the iterator, current block, offset inside the block and running index are saved in
 * fields, and a resume restores them. The index keeps counting across blocks while the offset
 * restarts at 0 in each block. invoke runs a fresh copy made by create, which carries the yield
 * scope over.
 */
package unnamed

import kotlin.coroutines.Continuation

class FlowIterator(
    @JvmField val source: NestCameraInfoSource,
    continuation: Continuation<Any?>?,
) : RestrictedSuspendLambda2(2, continuation), Invokable2 {
    @JvmField
    var block: IntArray? = null

    @JvmField
    var index = 0

    @JvmField
    var offset = 0

    @JvmField
    var started = false

    @JvmField
    var scope: Continuation<Any?>? = null

    @JvmField
    var iterator: Iterator<*>? = null

    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val scope = receiver as YieldScope
        return (create(completion as Continuation2, scope) as FlowIterator).invokeSuspend(Unit)
        return (create(completion as Continuation<Any?>, scope) as FlowIterator).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun create(continuation: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        val flowIterator = FlowIterator(source, continuation)
        flowIterator.scope = value as Continuation<Any?>?
        return flowIterator
    }

    /**
     * Example with blocks of sizes 12 and 6 where only lookup(6) hits: the first run yields 6; the
     * resume steps to offset 12, leaves the block, checks index 12 in the next block, misses, and
     * returns Unit because no blocks remain. An empty block is skipped without advancing the
     * index.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val scope = this.scope as YieldScope?
        val resumed = started
        val source = source
        var offset = 0
        var index = 0
        var block: IntArray? = null
        var iterator: Iterator<*>? = null
        var found = false
        if (resumed) {
            if (resumed) {
                offset = this.offset
                index = this.index
                block = this.block
                iterator = this.iterator
                ResultUtils.throwOnFailure(result)
                // Continue after the last yielded entry of the current block.
                while (true) {
                    // Steps past the entry yielded last time, so the same index is not yielded
                    // twice.
                    offset += 6
                    index += 6
                    if (offset >= block!!.size) {
                        break
                    }
                    if (source.lookup(index) != -1) {
                        found = true
                        break
                    }
                }
            } else {
                ErrorUtils.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        } else {
            ResultUtils.throwOnFailure(result)
            iterator = source.arrays.iterator()
            index = 0
        }
        if (!found) {
            outer@ while (true) {
                if (!iterator!!.hasNext()) {
                    return Unit
                }
                block = iterator.next() as IntArray
                offset = 0
                while (offset < block.size) {
                    if (source.lookup(index) != -1) {
                        break@outer
                    }
                    offset += 6
                    index += 6
                }
            }
        }
        // State is stored before yielding so the next invokeSuspend continues from this exact
        // block and position.
        this.scope = scope
        this.iterator = iterator
        this.block = block
        this.index = index
        this.offset = offset
        started = true
        // yieldValue receives this coroutine as its continuation; returning COROUTINE_SUSPENDED
        // leaves the next resume to the scope.
        scope!!.yieldValue(index, this)
        return CoroutineState.COROUTINE_SUSPENDED
    }
}
