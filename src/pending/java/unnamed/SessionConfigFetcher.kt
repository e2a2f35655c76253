/*
 * Keeps an in-memory copy of SessionSettings from a data source. A coroutine launched at
 * construction collects every emitted value into an AtomicReference, and the settings getter
 * blocks for the first value only when nothing is cached yet. isExpired checks the cached values
 * against the time source, and updateConfigValues writes new settings back to the source.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SessionConfigFetcher(
    backgroundDispatcher: CoroutineContext,
    private val timeProvider: TimeSource,
    private val configUpdater: DataSource2
) {
    private val cachedSettings = AtomicReference<SessionSettings?>()

    // Loads the stored settings synchronously on first access.
    val settings: SessionSettings
        get() {
            if (cachedSettings.get() == null) {
                // runBlocking blocks the calling thread until the flow's first value arrives.
                val loaded = runBlocking { configUpdater.data.first() }
                // Stops once this thread stores its value or the collector has already stored one;
                // in the latter case the collected value is kept.
                while (!cachedSettings.compareAndSet(null, loaded) && cachedSettings.get() == null) {
                }
            }
            return cachedSettings.get()!!
        }

    init {
        CoroutineScope(backgroundDispatcher).launch {
            configUpdater.data.collect { cachedSettings.set(it) }
        }
    }

    val isExpired: Boolean
        get() {
            val lastUpdated = settings.lastUpdated
            val maxAge = settings.maxAgeSeconds
            // Expired when either field is null or the age in milliseconds reaches maxAgeSeconds ×
            // 1000; for example, lastUpdated 10000 with maxAge 60 counts as expired from now =
            // 70000 on.
            return (lastUpdated == null || maxAge == null
                    || timeProvider.now().millis - lastUpdated >= maxAge * 1000L)
        }

    suspend fun updateConfigValues(newSettings: SessionSettings) {
        try {
            configUpdater.updateData { newSettings }
        } catch (e: IOException) {
            // Only IOException is caught and logged; other exceptions reach the caller.
            Log.w("FirebaseSessions", "Failed to update config values: $e")
        }
    }
}
