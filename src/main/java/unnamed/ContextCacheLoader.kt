package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Mode 0 awaits cached data for the key. Modes 1 and 2 write the key (the Tuya account JSON) into
 * the Tuya session store and differ only in the mode byte.
 */
class ContextCacheLoader(
    val context: Context,
    val key: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val mode: Byte
) : suspend (CoroutineScope) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (mode.toInt()) {
            0 -> {
                // Every call with the same key shares one store, which only the first call
                // creates.
                val cached = CameraAccountStore.accountCache.computeIfAbsent(
                    key,
                    DispatchingFunction(CoroutineLambda(context, key, 5.toByte()), 0.toByte())
                )
                return (cached as DataStore<String>).data.first()
            }

            1 -> {
                val store = TuyaSessionHelper.getDataStore(context)
                return store.updateData { key }
            }

            else -> {
                val store = TuyaSessionHelper.getDataStore(context)
                return store.updateData { key }
            }
        }
    }
}
