package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The blocks callers start as `CacheLoadCoroutine(context, key, value, null, kind)`: kind 0 stores
 * value as the account of the vendor key (CameraAccountStore.writePreference); kind 1 replaces the
 * stored Tuya account JSON key by value when it is still the stored one, and returns what is stored.
 */
class CacheLoadCoroutine(
    private val context: Context,
    private val key: String,
    private val value: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        if (kind.toInt() == 0) loadCachedAccount(context, key, value) else loadCachedAccountFromStore(context, key, value)
}

@Suppress("UNCHECKED_CAST")
suspend fun loadCachedAccount(context: Context, path: String, paramPath: String): Any? {
    val accounts = CameraAccountStore.CLOUD_VENDORS
    val cache = CameraAccountStore.accountCache
    // There is one store per path. computeIfAbsent creates it on the first request and reuses it
    // after that.
    val store = cache.computeIfAbsent(path, DispatchingFunction(CoroutineLambda(context, path, 5), 0)) as DataStore<String>
    return store.updateData { paramPath }
}

private suspend fun loadCachedAccountFromStore(context: Context, key: String, path: String): Any? {
    val store = TuyaSessionHelper.getDataStore(context)
    return store.updateData(RecordingDeleteCoroutine(key, path, null, 3) as suspend (String) -> String)
}
