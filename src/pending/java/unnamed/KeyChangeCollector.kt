/*
 * Acts as a flow sink with two modes, chosen by the constructor through kind. In mode 0, each item
 * cancels and joins the job held in source.value, then launches a new undispatched job in the
 * scope that runs the operator with the collector and the item. In mode 1, each item is an
 * IntArray of counts, and the collector receives the names whose tracked count changed since the
 * array kept in source.value.
 */
package unnamed

import java.util.ArrayList

class KeyChangeCollector : FlowSink {
    val kind: Byte
    val source: DataHolder
    val target: Any?
    val state: Any?
    val collector: FlowSink

    /**
     * keys[i] is paired with indices[i], the position in each counts array that belongs to that
     * key.
     */
    constructor(holder: DataHolder, sink: FlowSink, keys: Array<String>, indices: IntArray) {
        this.kind = 1
        this.source = holder
        collector = sink
        target = keys
        state = indices
    }

    constructor(holder: DataHolder, scope: ConfigProvider, operator: TransformSource, sink: FlowSink) {
        kind = 0
        source = holder
        target = scope
        state = operator
        collector = sink
    }

    override suspend fun collect(item: Any?) {
        if (kind.toInt() == 0) {
            // Cancel the previous child and wait for it before starting a new one
            val job = source.value as Child?
            if (job != null) {
                job.cancel(CancellationCause("Child of the scoped flow was cancelled"))
                job.join()
            }
            source.value = CoroutineIntrinsics.launch(target as ConfigProvider, null, StartMode.UNDISPATCHED, InvokeContinuation(state as TransformSource, collector, item, null), 1)
        } else {
            checkChangedIndices(item as IntArray)
        }
    }

    /**
     * The first call emits all names. Example: names [a, b], positions [0, 2], previous [1, 5, 3],
     * counts [1, 5, 4] gives {b}, because only position 2 changed.
     */
    suspend fun checkChangedIndices(counts: IntArray) {
        val names = target as Array<String>
        if (source.value == null) {
            collector.collect(ByteArrays.toSet(names))
        } else {
            val positions = state as IntArray
            val changed = ArrayList<String>()
            var index = 0
            for (name in names) {
                val previous = checkNotNull(source.value) as IntArray
                val position = positions[index]
                if (previous[position] != counts[position]) {
                    changed.add(name)
                }
                index++
            }
            if (!changed.isEmpty()) {
                collector.collect(CollectionUtils.toSet(changed))
            }
        }
        // Stored even when nothing was emitted, so the next comparison uses the latest counts.
        source.value = counts
    }

}
