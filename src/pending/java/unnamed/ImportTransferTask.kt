package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalralix.dvr.R
import com.dalralix.dvr.database.CamerasDatabase
import com.dalralix.dvr.transfer.ImportCameraSettingsActivity
import java.util.concurrent.CancellationException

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
