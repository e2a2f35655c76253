package unnamed

class SuspendCallbackTask(
    val resultRef: ObjectHolder,
    val store: CallbackStore,
    val countRef: IntHolder,
    val block: suspend (Boolean) -> Int,
    val flag: Boolean,
) : suspend () -> Unit {

    override suspend fun invoke() {
        try {
            // The loaded value is stored before block runs, so the failure path can use it if
            // block throws.
            resultRef.value = Scopes.run(StoreLoadTask(store, null, 1))
            countRef.value = block(flag)
        } catch (e: TaskFailedException) {
            // On failure the count is taken from the store, based on the result loaded so far.
            countRef.value = store.update(resultRef.value, true)
        }
    }
}
