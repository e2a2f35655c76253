/*
 * Runs a single data transform under a mutex during initialization, writing and storing the result
 * only when it differs from the current data.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal class DataStoreUpdater(private val mutex: Mutex, private val initializer: Ref.BooleanRef, private val dataHolder: ApiResponse, private val dataWriter: DataWriter) {
    suspend fun updateData(dataPageToLoad: PreferencesLoadSuspendLambda): Any? {
        // The lock serializes concurrent updates; the finally below releases it even when the
        // check or the transform throws.
        mutex.lock()
        try {
            // check throws IllegalStateException once the initializer flag is set.
            check(!initializer.element) { "InitializerApi.updateData should not be called after " + "initialization is complete." }
            val newData = dataPageToLoad.invoke(dataHolder.data)
            // Only write when the transform produced something different
            if (newData != dataHolder.data) {
                dataWriter.writeData(newData, false)
                dataHolder.data = newData
            }
            return dataHolder.data
        } finally {
            mutex.unlock(null)
        }
    }

}
