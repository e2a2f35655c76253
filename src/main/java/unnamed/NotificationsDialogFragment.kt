/*
 * Shows a confirmation dialog for turning motion-detection notifications on or off, with a
 * checkbox that also sends the matching command to the cameras carrying the selected tag. The
 * target state comes from the notifications_enabled argument or, when there is no arguments
 * bundle, from the showNotifications setting. onCreateDialog uses that state to choose the
 * checkbox text, the visible feature section and the positive button label. The positive button
 * calls onClick, which calls onDrawerLockChanged(true) and, if the box is checked, starts a
 * SendCommandTask for the filtered cameras.
 */
package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.database.CamerasDatabase

class NotificationsDialogFragment : androidx.fragment.app.DialogFragment(), DialogInterface.OnClickListener {

    /**
     * This is set in onCreateDialog and read in onClick, so onClick must not run before the dialog
     * is built, or the lateinit access throws.
     */
    lateinit var commandCheckBox: CheckBox

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.fragment_notifications_dialog, null)

        val arguments = arguments
        // Only a missing arguments bundle falls back to the showNotifications setting. A bundle without
        // the key yields false.
        val notificationsEnabled = arguments?.getBoolean("notifications_enabled")
            ?: AppSettings.getInstance(requireContext()).showNotifications
        // The box starts checked, so confirming without touching it sends the command.
        commandCheckBox = (view.findViewById<View>(android.R.id.checkbox) as CheckBox).apply {
            isChecked = true
        }
        var selectedTag = AppSettings.getInstance(context).selectedTag
        // The "*" tag is shown with the tag_all_cameras label. The replacement is only for
        // display, and onClick reads the raw setting again.
        if ("*" == selectedTag) {
            selectedTag = getString(R.string.tag_all_cameras)
        }
        // These English status strings are hard-coded. For example, notificationsEnabled true puts
        // "Motion Detection On" into the checkbox text.
        val status = if (notificationsEnabled)
            "Motion Detection On"
        else
            "Motion Detection Off"
        commandCheckBox.text = String.format(
            getString(R.string.pref_app_notif_send_command),
            status,
            selectedTag
        )
        // Only one of the two sections is made visible here, and the other keeps the visibility
        // set in the layout.
        if (notificationsEnabled)
            view.findViewById<View>(R.id.enabled_features).visibility = View.VISIBLE
        else
            view.findViewById<View>(R.id.disabled_features).visibility = View.VISIBLE

        view.findViewById<TextView>(R.id.cloud_title).text =
                FrameDecoder.formatWithCloudName(context, R.string.pref_cam_md_recording_cloud_title)

        // Only the positive button is wired to onClick. The negative button goes to
        // ClickDispatcher, so cancelling never reaches the command-sending code.
        val builder = MaterialAlertDialogBuilder(context, 0)
            .setPositiveButton(
                if (notificationsEnabled)
                    R.string.dialog_button_enable
                else
                    R.string.dialog_button_disable, this
            )
            .setNegativeButton(
                R.string.dialog_button_cancel,
                ClickDispatcher(this, notificationsEnabled, 1.toByte())
            )
            .setView(view)
            .apply {
                setTitle(R.string.pref_app_notif_title)
            }
        return builder.create()
    }

    /**
     * The button index i is not checked, because this listener is registered only for the positive
     * button.
     */
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val activity = requireActivity() as DrawerActivity
        activity.onDrawerLockChanged(true)

        if (commandCheckBox.isChecked) {
            // This is the raw setting, so "*" reaches filterCamerasByTag unchanged.
            val tag = AppSettings.getInstance(activity).selectedTag
            val cameraList = CamerasDatabase.getInstance(activity).filterCamerasByTag(tag, true)
            // A null camera list sends nothing, and the drawer lock call above has already been
            // made.
            if (cameraList != null) {
                // This repeats the fallback rule from onCreateDialog, so the command matches the
                // state the dialog showed.
                val enabled = arguments?.getBoolean("notifications_enabled")
                    ?: AppSettings.getInstance(requireContext()).showNotifications
                SendCommandTask(
                    activity,
                    enabled
                ).execute(cameraList)
            }
        }
    }
}
