/*
 * Logs a failed config read, then emits emptySessionConfig so the collector still gets a value.
 */
package unnamed

import android.util.Log

class ConfigFailureLambda : suspend (FlowCollectorBase, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollectorBase, failure: Throwable?) {
        Log.w("FirebaseSessions", "Failed to read config values: $failure")
        collector.emit(emptySessionConfig)
    }
}
