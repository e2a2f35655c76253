package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * The Tuya account store (TuyaSessionHelper.getDataStore). Modes 0 and 1 read the stored account
 * JSON ("" when no account is linked; TuyaSessionHelper.loadSession and the relogin in
 * CoroutineLambda read it). Mode 2 unlinks: it stores "" in place of the account.
 */
class TuyaLoginEvent(
    val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val mode: Byte
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val store = TuyaSessionHelper.getDataStore(context)
        return when (mode.toInt()) {
            2 -> store.updateData { "" }
            else -> store.data.first()
        }
    }
}
