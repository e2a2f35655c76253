/*
 * Returns defaultValue without any call when not ready; otherwise creates a call from rpcCall and
 * suspends for its count.
 */
package unnamed

class SuspendingIntProvider(
    private val rpcCall: DataWriter,
    private val defaultValue: Int,
) {
    suspend operator fun invoke(ready: Boolean): Int {
        if (!ready) {
            return defaultValue
        }
        return rpcCall.createCall().getCount()
    }
}
