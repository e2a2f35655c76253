/*
 * Reads the current value from ss and lets each pending task in t change it through a
 * DataStoreUpdater. It then returns the resulting value stamped with the current version.
 */
package unnamed

import kotlin.jvm.internal.Ref

suspend fun <T> SuspendCollect(
    ss: ScreenWidth<T>,
    nr: Window,
    t: SizeInfo
): IndexedValueHolder<T> {
    val mutex = SuspendLock()
    val sufficient = Ref.BooleanRef()
    val list = ApiResponse()
    val bisect = ss.readData(true, nr)
    list.value = bisect.value
    val d = DataStoreUpdater(mutex, sufficient, list, ss)
    // Runs every pending task once, then marks them done under the lock.
    @Suppress("UNCHECKED_CAST")
    val fieldsAccessor = t.tasks as List<suspend (DataStoreUpdater) -> Unit>?
    fieldsAccessor?.forEach { suspendFunction -> suspendFunction(d) }
    // Cleared so that a later call finds no tasks left to rerun.
    t.tasks = null
    mutex.lock()
    try {
        sufficient.element = true
    } finally {
        mutex.unlock(null)
    }
    val data = list.value
    // A null value gets hash 0.
    return IndexedValueHolder(data?.hashCode() ?: 0, ss.versionCounter().currentVersion(), data)
}
