// The rest of ImportTransferTask.kt: library internals merged into it (Firebase sessions' settings fetch, a coroutine
// lock helper, CameraX camera-pipe open, Room table observation, WorkManager foreground update, a scoped mutex run); no app
// caller; not built.
package unnamed

import android.content.Context
import android.util.Log
import androidx.work.impl.WorkDatabase_Impl
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.locks.ReentrantLock
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

/**
 * Performs a GET request expecting JSON. The parsed body goes to [onResponse]; any other
 * response code or failure is reported through [onError].
 */
suspend fun fetchJson(
    endpoint: ApiEndpoint,
    headers: Map<String, String>,
    onResponse: SuspendAction,
    onError: SuspendCallback
) {
    try {
        val connection = endpoint.url().openConnection() as HttpsURLConnection
        connection.requestMethod = "GET"
        connection.setRequestProperty("Accept", "application/json")
        for ((key, value) in headers) {
            connection.setRequestProperty(key, value)
        }
        val responseCode = connection.responseCode
        // Only 200 counts as success; any other code, including other 2xx codes, goes to onError.
        if (responseCode == 200) {
            val inputStream = connection.inputStream
            val reader = BufferedReader(InputStreamReader(inputStream))
            val builder = StringBuilder()
            try {
                while (true) {
                    // readLine drops line terminators, so the lines are joined without newlines, which
                    // the JSON parser does not need.
                    val line = reader.readLine() ?: break
                    builder.append(line)
                }
            } finally {
                reader.close()
                inputStream.close()
                connection.disconnect()
            }
            // A body that is not a JSON object, or an exception from onResponse, is caught below
            // and reported through onError.
            onResponse(JSONObject(builder.toString()))
            return
        }
        connection.disconnect()
        onError("Bad response code: $responseCode")
    } catch (e: Exception) {
        // Some exceptions have no message, so their toString is reported instead.
        onError(e.message ?: e.toString())
    }
}

/** Runs the task for [target] in its own scope while holding [mutex]. */
suspend fun runLocked(mutex: SuspendLock, target: TaskTarget) {
    mutex.lock()
    try {
        ScopeHelpers.runScoped(SuspendAction(target, null, 28))
    } finally {
        // The mutex is released even when the scoped task fails or is cancelled.
        mutex.unlock(null)
    }
}

/** Opens the camera and waits for its first state; both values are null on failure. */
suspend fun openCamera(opener: CameraOpener, cameraId: String, params: OpenParams): CameraOpenResult {
    val attempt = opener.open(cameraId, params, OpenListener(7), SharedState())
    val device = attempt.device
    if (device == null) {
        Log.e("CXCP", "Failed to open " + CameraIds.describe(cameraId) + "!")
        return CameraOpenResult(null, null)
    }
    val state = FlowHelpers.firstMatching(device.state, SuspendCallback(2, null, 5))
    // Any first state other than OpenedState is reported as a failure with both values null.
    if (state is OpenedState) {
        Log.i("CXCP", CameraIds.describe(cameraId) + " opened successfully.")
        return CameraOpenResult(state.camera, device)
    }
    Log.e("CXCP", "Failed to open " + CameraIds.describe(cameraId) + "!")
    return CameraOpenResult(null, null)
}

/**
 * Registers the tables as observed, syncs the triggers when a table became observed for the
 * first time and then forwards changes to [collector]. The registration is undone when the
 * collection ends.
 */
suspend fun observeTables(
    collector: ValueCollector,
    tracker: TableTracker,
    tableIds: IntArray,
    tableNames: Array<String>
): Nothing {
    val refCounts = tracker.refCounts as RefCountTable
    val lock = refCounts.lock as ReentrantLock
    lock.lock()
    // This local flag records only this call's 0 to 1 steps; the shared flag may already be set by
    // others.
    var needsSync = false
    try {
        for (tableId in tableIds) {
            // The post-increment compares the old count, so the 0 to 1 step marks a table's first
            // observer and the triggers need a sync.
            if ((refCounts.counts as LongArray)[tableId]++ == 0L) {
                refCounts.needsSync = true
                needsSync = true
            }
        }
    } finally {
        lock.unlock()
    }
    // The sync runs after the lock is released, so the lock is never held across the suspending
    // call.
    if (needsSync) {
        val context = DatabaseDispatch.queryContext(tracker.database as WorkDatabase_Impl)
        ContextHelpers.runInContext(context, TriggerSyncTask(tracker, null, 20))
    }
    try {
        val version = ValueRef()
        (tracker.invalidations as ChangeFlow).collect(TableObserver(version, collector, tableNames, tableIds))
    } finally {
        val counts = tracker.refCounts as RefCountTable
        val countsLock = counts.lock as ReentrantLock
        countsLock.lock()
        try {
            for (tableId in tableIds) {
                // The post-decrement compares the old count, so the 1 to 0 step marks the last
                // observer leaving and flags a trigger sync.
                if ((counts.counts as LongArray)[tableId]-- == 1L) {
                    counts.needsSync = true
                }
            }
        } finally {
            countsLock.unlock()
        }
    }
}

/** Shows the worker's foreground notification and waits until it has been applied. */
suspend fun updateForeground(
    worker: BackgroundWorker,
    workSpec: WorkSpecInfo,
    updater: NotificationUpdater,
    context: Context
): Any? {
    val workerClassName = workSpec.workerClassName
    val foregroundInfoAsync = worker.foregroundInfoAsync
    // A worker marked important must supply ForegroundInfo; a null result fails with this
    // exception.
    val foregroundInfo = FutureAwait.await(foregroundInfoAsync, worker)
        ?: throw IllegalStateException(
            "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
        )
    WorkLogger.get().debug(ForegroundUpdates.TAG, "Updating notification for $workerClassName")
    val id = worker.id
    val queue = updater.executors.backgroundQueue as TaskQueue
    val update = ForegroundUpdate(updater, id, foregroundInfo, context)
    val future = FutureFactory.create(NamedTask(queue, "setForegroundAsync", update, 5))
    return CoroutineHelpers.awaitFuture(future)
}

/** Runs [block] in its own scope while holding the holder's lock. */
suspend fun runExclusive(scope: ExecutionScope, holder: LockHolder, block: SuspendBlock): Any? {
    // Cancellation is checked before waiting for the lock, so a cancelled caller does not queue
    // for it.
    ScopeHelpers.ensureActive(scope)
    val mutex = holder.mutex
    CoroutineHelpers.acquire(SharedConstants.LOCK_OWNER, mutex)
    try {
        return ScopeHelpers.runScoped(block)
    } finally {
        mutex.unlock(null)
    }
}
