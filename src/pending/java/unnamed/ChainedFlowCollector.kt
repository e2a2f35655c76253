/*
 * Passes a value through a list of transforms in order, using index as a cursor in which -1 means
 * finished or cancelled. emitValue restarts at the first transform, while emit replaces the value
 * and resumes from the current cursor. Each transform is called with this collector and the
 * current value.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ChainedFlowCollector(
    collector: Any?,
    val transforms: List<TriFunction>,
    var value: Any,
    override val context: CoroutineContext
) : FlowCollectorBase(collector) {

    var index: Int = 0

    // Runs the remaining transforms in order until one of them stops the chain
    suspend fun collectRest(): Any {
        while (true) {
            val idx = index
            if (idx == -1 || idx >= transforms.size) {
                index = -1
                return value
            }

            val transform = transforms[idx]
            // The cursor moves forward before apply, so a nested emit from inside the transform
            // continues at the next transform instead of repeating this one.
            index = idx + 1
            transform.apply(this, value)
        }
    }

    override suspend fun runFrom(): Any {
        if (index < 0) return value
        // For example, with 3 transforms and index 3, the cursor becomes -1 and value is returned
        // unchanged.
        if (index >= transforms.size) {
            index = -1
            return value
        }
        return collectRest()
    }

    override suspend fun emit(value: Any): Any {
        this.value = value
        return runFrom()
    }

    override fun cancel() {
        index = -1 // don't run updates anymore
    }

    override suspend fun emitValue(
        value: Any
    ): Any {
        // Resetting to 0 also undoes an earlier cancel.
        this.index = 0
        this.value = value
        return runFrom()
    }
}
