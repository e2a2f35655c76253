package unnamed

import android.content.Context

suspend fun loadCachedAccount(context: Context, path: String, paramPath: String): Any? {
    val accounts = CredentialsStore.accounts
    val cache = CredentialsStore.accountCache
    // There is one store per path. computeIfAbsent creates it on the first request and reuses it
    // after that.
    val store = cache.computeIfAbsent(path, DispatchingFunction(CoroutineLambda(context, path, 5), 0)) as DataSource2
    return store.read(CacheEntry(paramPath, null, 0))
}

private suspend fun loadCachedAccountFromStore(context: Context, key: String, path: String): Any? {
    val store = TuyaSessionHelper.DEFAULT.getDataStore(context) as ServiceFactoryStore
    return store.update(RecordingDeleteCoroutine(key, path, null, 3))
}
