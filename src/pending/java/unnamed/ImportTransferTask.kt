package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.work.impl.WorkDatabase_Impl
import com.dalralix.dvr.R
import com.dalralix.dvr.database.CamerasDatabase
import com.dalralix.dvr.transfer.ImportCameraSettingsActivity
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

/**
 * Starts a transfer session, shows its QR code and waits until the camera settings have been
 * received. On success the cameras database is reloaded.
 */
class ImportTransferTask(
    private val activity: ImportCameraSettingsActivity
) {

    suspend fun transfer() {
        val state = SharedState()
        val sessionRef = ValueRef()
        try {
            val response = ContextHelpers.runInContext(
                IoDispatcher.INSTANCE,
                SessionStartTask(activity, state, sessionRef, null, 11)
            ) as SessionResponse
            val bitMatrix = ViewUtils.encodeQrCode(response.qrText(), 600, 600, null)
            val width = 600
            val height = 600
            // The pixels are row-major with row y starting at y * width; 600 x 600 gives 360000
            // entries, matching the size passed to the encoder.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
            (activity.binding.qrImage as ImageView).setImageBitmap(bitmap)
            (activity.binding.codeText as TextView).text = (sessionRef.value as TransferSession).code
            (activity.binding.statusText as TextView).setText(R.string.transfer_waiting)

            // The timeout yields null, so comparing with true treats both a timeout and a false
            // result as not received.
            val received = CoroutineHelpers.timeoutOrNull(
                (sessionRef.value as TransferSession).timeoutMillis(),
                ReceiveWaitTask(state, null, 0)
            ) == true

            (activity.binding.qrImage as ImageView).setImageDrawable(null)
            (activity.binding.codeText as TextView).text = ""

            if (received) {
                (activity.binding.messageText as TextView).setText(R.string.transfer_received)
                (activity.binding.closeButton as Button).setText(R.string.dialog_button_close)
                (activity.binding.closeButton as Button).requestFocus()
                (activity.binding.buttonRow as LinearLayout).visibility = View.GONE
                // Replace the shared database instance with one loaded from the imported settings.
                synchronized(CamerasDatabase.lock) {
                    val database = CamerasDatabase.instance
                    ViewUtils.releaseDatabase(activity, database, true)
                    val newDatabase = CamerasDatabase()
                    CamerasDatabase.instance = newDatabase
                    newDatabase.load(activity)
                    ViewUtils.replaceDatabase(database, newDatabase)
                }
                ImportCompletion.onImported(activity)
            } else {
                (activity.binding.statusText as TextView).setText(R.string.transfer_expired)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general handler so a cancelled wait propagates
            // instead of being shown as a server error.
            throw e
        } catch (e: Exception) {
            (activity.binding.qrImage as ImageView).setImageDrawable(null)
            (activity.binding.codeText as TextView).text = ""
            (activity.binding.statusText as TextView).setText(R.string.transfer_server_error)
        } finally {
            // The cleanup runs non-cancellable so the session is still cleaned up when this
            // coroutine is cancelled.
            ContextHelpers.runInContext(
                ContextUtils.combine(NonCancellableContext.INSTANCE, IoDispatcher.INSTANCE),
                SessionCleanupTask(sessionRef, null, 7)
            )
        }
    }
}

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
            while (true) {
                // readLine drops line terminators, so the lines are joined without newlines, which
                // the JSON parser does not need.
                val line = reader.readLine() ?: break
                builder.append(line)
            }
            reader.close()
            inputStream.close()
            // A body that is not a JSON object, or an exception from onResponse, is caught below
            // and reported through onError.
            onResponse(JSONObject(builder.toString()))
            return
        }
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
