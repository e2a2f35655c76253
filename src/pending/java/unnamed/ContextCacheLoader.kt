package unnamed

import android.content.Context

/**
 * Mode 0 awaits cached data for the key. Modes 1 and 2 write through the account DAO and differ
 * only in the mode byte.
 */
class ContextCacheLoader(
    val context: Context,
    val key: String,
    val mode: Byte
) : suspend (ConfigProvider) -> Any? {

    override suspend fun invoke(scope: ConfigProvider): Any? {
        when (mode.toInt()) {
            0 -> {
                // Every call with the same key shares one store, which only the first call
                // creates.
                val cached = AccountStore.map.computeIfAbsent(
                    key,
                    StoreFactory(ContextHolder(context, key, 5.toByte()), 0.toByte())
                )
                return Preconditions2.await((cached as DataSource2).getData())
            }

            1 -> {
                val store = StoreProvider.instance.get(context)
                return (store as AccountDao).write(WyzeLoginCoroutine(key, null, 1.toByte()))
            }

            else -> {
                val store = StoreProvider.instance.get(context)
                return (store as AccountDao).write(WyzeLoginCoroutine(key, null, 2.toByte()))
            }
        }
    }
}
