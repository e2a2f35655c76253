package unnamed

import com.dalralix.dvr.protocols.wyze.WyzeLogin.LoginData
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * RouteTracker.loadLoginData's block, started as `LoadLoginDataTask(store, data, lock, null, 25)`:
 * reads the saved Wyze login from the store into the tracker's LoginData (the same object, so its
 * holders see the tokens), then wakes the thread waiting on lock, also when the read fails.
 */
class LoadLoginDataTask(
    private val store: LoginDataStore,
    private val data: LoginData,
    private val lock: Any,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val saved = store.dataStore.data.first()
            data.accessToken = saved.accessToken
            data.refreshToken = saved.refreshToken
            data.userId = saved.userId
            data.phoneId = saved.phoneId
            val trace = Throwable()
            if (Logger2.isLoggable(LogLevel.INFO)) {
                Logger2.log(LogLevel.INFO, "[Wyze] Login data loading succeeded", null, trace)
            }
        } finally {
            synchronized(lock) {
                (lock as java.lang.Object).notifyAll()
            }
        }
    }
}
