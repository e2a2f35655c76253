/*
 * Shows a QR code for a new transfer session, polls the relay every second until a payload arrives
 * or the session's timeout passes, then imports the payload and reloads the cameras database. The
 * session sits in a Ref so that the finally block can close it however the call ends. Cancellation
 * propagates; any other exception shows a server error instead.
 */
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
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Starts a transfer session, shows its QR code and waits until the camera settings have been
 * received. On success the cameras database is reloaded.
 */
class ImportTransferTask(
    private val activity: ImportCameraSettingsActivity
) {

    suspend fun transfer() {
        // Stays null if start throws, so close is skipped; once set, it is closed even if a later
        // step fails.
        val sessionRef = Ref.ObjectRef<TransferSession?>()
        try {
            val response = withContext(Dispatchers.IO) {
                TransferSession.start(activity).also { sessionRef.element = it }
            }
            val bitMatrix = QRCodeWriter().encode(response.qrText(), BarcodeFormat.QR_CODE, 600, 600, null)
            val width = 600
            val height = 600
            // Pixels are row-major: for x=5, y=2 the index is 2*600+5 = 1205. A set module becomes
            // black and an unset one white.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
            (activity.binding.qrImage as ImageView).setImageBitmap(bitmap)
            (activity.binding.codeText as TextView).text = sessionRef.element!!.code
            (activity.binding.statusText as TextView).setText(R.string.transfer_waiting)

            // withTimeoutOrNull yields null on timeout, and the == true below turns that into
            // false. The block returns true only after the payload has been converted.
            val received = withTimeoutOrNull(sessionRef.element!!.timeoutMillis()) {
                // Polls the relay until the other device has sent, then imports what it sent.
                val session = sessionRef.element!!
                var payload = withContext(Dispatchers.IO) { session.poll() }
                // A null poll result means nothing has been sent yet, so the loop waits one second
                // and asks again.
                while (payload == null) {
                    delay(1000L)
                    payload = withContext(Dispatchers.IO) { session.poll() }
                }
                // The conversion runs before true is returned, so if it throws, control goes to
                // the general catch rather than to the received branch.
                withContext(Dispatchers.IO) { ActionHandler(activity, 17.toByte()).convert(payload) }
                true
            } == true

            (activity.binding.qrImage as ImageView).setImageDrawable(null)
            (activity.binding.codeText as TextView).text = ""

            if (received) {
                (activity.binding.messageText as TextView).setText(R.string.transfer_received)
                (activity.binding.closeButton as Button).setText(R.string.dialog_button_close)
                (activity.binding.closeButton as Button).requestFocus()
                (activity.binding.buttonRow as LinearLayout).visibility = View.GONE
                // Replace the shared database instance with one loaded from the imported settings.
                synchronized(CamerasDatabase.lock) {
                    // The old instance is kept so that transferState can copy its state into the
                    // new one. The lock makes the swap, load and transfer one step for any code
                    // taking the same lock.
                    val database = CamerasDatabase.instance
                    AppStateRegistry.get(activity).modified = false
                    val newDatabase = CamerasDatabase()
                    CamerasDatabase.instance = newDatabase
                    newDatabase.load(activity)
                    CamerasDatabase.transferState(database, newDatabase)
                }
                com.dalralix.dvr.core.CameraSettings.invalidateAlarms(activity)
            } else {
                (activity.binding.statusText as TextView).setText(R.string.transfer_expired)
            }
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled coroutine is not reported as a server error by the
            // catch below.
            throw e
        } catch (e: Exception) {
            (activity.binding.qrImage as ImageView).setImageDrawable(null)
            (activity.binding.codeText as TextView).text = ""
            (activity.binding.statusText as TextView).setText(R.string.transfer_server_error)
        } finally {
            // NonCancellable lets close still run after cancellation, and any error from it is
            // ignored.
            withContext(NonCancellable + Dispatchers.IO) {
                try {
                    sessionRef.element?.close()
                } catch (e: Exception) {
                    // The relay ends an unclosed session when it expires.
                }
            }
        }
    }
}
