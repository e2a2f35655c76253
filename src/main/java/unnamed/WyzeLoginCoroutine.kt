/*
 * Runs one of three suspend jobs chosen by a byte kind and casts the untyped owner and value to
 * the types that job expects. Kind 2 and kind 4 each select their own job, and every other kind
 * goes to the login save. The casts therefore fail if owner and value don't match the kind.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import com.dalralix.dvr.protocols.wyze.WyzeLogin.LoginData
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The blocks callers start as `WyzeLoginCoroutine(owner, value, null, kind)`: kind 2 restores the saved
 * Eufy config (ActionHandler's settings import), 4 deletes the listed UPnP mappings and reloads
 * (UpnpMapperFragment's delete-all), 8 saves the Wyze login (LoginDataStore.saveLoginData).
 */
class WyzeLoginCoroutine(
    private val owner: Any?,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            2 -> storeCredentials(owner as Context, value as String)
            4 -> refreshSettings(owner as UpnpMapperFragment, value as ArrayList<Any?>)
            else -> saveLogin(owner as LoginDataStore, value as LoginData)
        }
    }
}

/**
 * Replaces the whole stored value with variant and ignores what was stored before; updateData
 * returns the new value.
 */
private suspend fun storeCredentials(context: Context, variant: String): Any? {
    val store = TuyaSessionHelper.getDataStore(context)
    return store.updateData { variant }
}

private suspend fun refreshSettings(view: UpnpMapperFragment, list: ArrayList<Any?>): Any? {
    // The mapping deletions run on the IO dispatcher and finish before reload is called, so the
    // view is reloaded only after they are done.
    withContext(Dispatchers.IO) { CameraSessionTask(list, null, 17).invokeSuspend(Unit) }
    view.reload()
    return Unit
}

/**
 * Writes data as the new login value and only then logs at INFO, and only if that level is
 * enabled. The Throwable is created every time and passed as the trace.
 */
internal suspend fun saveLogin(owner: LoginDataStore, data: LoginData): Any? {
    val store: DataStore<LoginData> = owner.dataStore
    store.updateData { data }
    val logger = Logger2
    val trace = Throwable()
    val level = LogLevel.INFO
    if (logger.isLoggable(level)) {
        Logger2.log(level, "[Wyze] Login data saving succeeded", null, trace)
    }
    return Unit
}

