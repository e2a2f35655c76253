/*
 * Stamps a new version into mh, writes o1 via a ScopeWriteTask unless nv is closed, and caches it
 * when z is true.
 */
package unnamed

suspend fun <T> ScopeLaunch(
    mh: AtomicHolder,
    ss: ScreenWidth<T>,
    nv: CoroutineHolder,
    o1: T,
    z: Boolean
) {
    // This runs before the closed check, so a call that then fails still advances the version.
    mh.value = ss.versionCounter().incrementVersion()
    if (nv.closed.get()) {
        error("This scope has already been closed.")
    } else {
        CameraUtils2.readFileSuspending(nv.context, ScopeWriteTask(nv, o1, null))
        if (z) {
            ss.cache.update(
                IndexedValueHolder(
                    o1?.hashCode() ?: 0,
                    mh.value,
                    o1
                )
            )
        }
    }
}
