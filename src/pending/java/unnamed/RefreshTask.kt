package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block GeometryUtils.scheduleWidgetRefresh launches when no widget worker runs: it schedules
 * the next widget update after delayMillis, as the last finishing WidgetVideoWorker does.
 */
class RefreshTask(
    private val context: Context,
    private val delayMillis: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MiscHelper.scheduleUpdate(context, delayMillis)
    }
}
