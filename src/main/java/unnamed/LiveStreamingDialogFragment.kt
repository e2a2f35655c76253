/*
 * Builds the live-streaming dialog. It inflates a custom layout and reads camera and model
 * settings from the fragment arguments. Those settings go to the start button's listener, while
 * cancel and the neutral button get no listener. A show listener receives the dialog, this
 * fragment, the app settings and the view. On dismissal the main-thread handler drops any pending
 * dismissRunnable.
 */
package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.core.VendorSettings.ModelSettings

class LiveStreamingDialogFragment : DialogFragment() {
    @JvmField
    var titleView: TextView? = null
    @JvmField
    var startButton: Button? = null
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val dismissRunnable = BackgroundTask3(this, 2)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_dialog_live_streaming, null)
        titleView = rootView.findViewById(android.R.id.text1)
        val args = arguments
        var cameraSettings: CameraSettings? = null
        var modelSettings: ModelSettings? = null
        // With no arguments both settings stay null and reach the start listener as null.
        args?.let {
            cameraSettings = it.getParcelable("CAMERA_SETTINGS_KEY")
            modelSettings = it.getParcelable("MODEL_SETTINGS_KEY")
        }
        val appSettings = AppSettings.getInstance(rootView.context)

        val builder = MaterialAlertDialogBuilder(rootView.context, 0)
                .setTitle(R.string.live_streaming_title)
                .setPositiveButton(R.string.dialog_button_start, StartStreamingClickListener(rootView, cameraSettings, modelSettings))
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setNeutralButton(R.string.menu_manage_edit_text, null)
                .setView(rootView)

        val dialog = builder.create()
        dialog.setOnShowListener(CopySettingsDialogListener(dialog, this, appSettings, rootView))
        return dialog
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        mainHandler.removeCallbacks(dismissRunnable)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
