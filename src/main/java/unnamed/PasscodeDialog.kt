package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.annotation.StringRes
import com.dalralix.dvr.R
import com.google.android.material.button.MaterialButton
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Dialog fragment with a four-digit pad. Everything it needs at creation comes from the arguments
 * bundle, while the listener is held only in a field.
 */
class PasscodeDialog : DialogFragment() {

    companion object {
        private const val KEY_TITLE_RES = "res_title"
        private const val KEY_SHOW_CANCEL = "show_cancel"

        /**
         * Focusing the button first means the key event is handled as if it came from that button,
         * including its pressed state and click.
         */
        fun sendKeyToButton(parent: View, @IdRes buttonId: Int, event: KeyEvent) {
            val button = parent.findViewById<Button>(buttonId)
            button.requestFocus()
            button.dispatchKeyEvent(event)
        }

        /**
         * Shows the pad over activity with the title titleRes; entered codes go to listener.
         */
        fun show(activity: FragmentActivity, @StringRes titleRes: Int, showCancel: Boolean, listener: PasscodeDialogListener): PasscodeDialog {
            // Title and cancel flag go into arguments so they survive recreation. The listener is
            // set as a field instead, so a restored instance has none, and onCreate dismisses it.
            val dialog = PasscodeDialog()
            dialog.arguments = Bundle().apply {
                putInt(KEY_TITLE_RES, titleRes)
                putBoolean(KEY_SHOW_CANCEL, showCancel)
            }
            dialog.listener = listener
            dialog.show(activity.supportFragmentManager, "passcode")
            return dialog
        }
    }

    @JvmField var listener: PasscodeDialogListener? = null

    /**
     * Runs the BiometricPrompt callbacks off the main thread and is shut down together with the
     * fragment in onDestroy.
     */
    private val executorService = Executors.newSingleThreadExecutor()

    override fun onDestroy() {
        super.onDestroy()
        executorService.shutdown()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable: back presses and outside touches do not close it, so only the pad's own
        // buttons or the listener end it.
        retainInstance = true
        isCancelable = false

        val inflater = requireActivity().layoutInflater
        val content = inflater.inflate(R.layout.dialog_passcode, null)
        val alertDialog = MaterialAlertDialogBuilder(requireActivity(), 0)
                .setView(content)
                .create()

        @StringRes val messageId = requireArguments().getInt(KEY_TITLE_RES)
        val showCancel = requireArguments().getBoolean(KEY_SHOW_CANCEL)

        content.findViewById<TextView>(R.id.text_message).setText(messageId)

        val clearButton = content.findViewById<MaterialButton>(R.id.btn_clear)
        // Entry state is shared by every pad click: the four typed characters and the count of
        // digits so far, which PinPadListener reads and advances.
        val digits = CharArray(4)
        val i = AtomicInteger(0)
        val buttonsId = intArrayOf(
                R.id.btn_1, R.id.btn_2, R.id.btn_3,
                R.id.btn_4, R.id.btn_5, R.id.btn_6,
                R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_clear, R.id.btn_0, R.id.btn_exit
        )

        alertDialog.setOnCancelListener(
                DialogCancelListener(this, alertDialog))

        val keyListener = KeyListener2(content, 0)

        // Index n holds the button for digit n; associate turns these ten pairs into a button id
        // to character lookup.
        val maps = arrayOfNulls<ObjectPair>(10)
        maps[0] = ObjectPair(R.id.btn_0, '0')
        maps[1] = ObjectPair(R.id.btn_1, '1')
        maps[2] = ObjectPair(R.id.btn_2, '2')
        maps[3] = ObjectPair(R.id.btn_3, '3')
        maps[4] = ObjectPair(R.id.btn_4, '4')
        maps[5] = ObjectPair(R.id.btn_5, '5')
        maps[6] = ObjectPair(R.id.btn_6, '6')
        maps[7] = ObjectPair(R.id.btn_7, '7')
        maps[8] = ObjectPair(R.id.btn_8, '8')
        maps[9] = ObjectPair(R.id.btn_9, '9')
        // The ten slots are all filled above, so the non-null assertion holds. For example,
        // R.id.btn_7 maps to '7'. The clear and exit ids have no entry here, which lets the pad
        // listener tell them apart from digits.
        val ids = maps.associate { it!!.first to it.second }

        val padListener = PinPadListener(
                i,
                clearButton,
                digits,
                ids,
                showCancel,
                this,
                alertDialog,
                content
        )
        // All twelve buttons share one click listener and one key listener, so digits, clear and
        // exit are dispatched by view id inside those listeners.
        for (id in buttonsId) {
            val button = content.findViewById<View>(id)
            button.setOnClickListener(padListener)
            button.setOnKeyListener(keyListener)
        }

        val exit = content.findViewById<View>(R.id.btn_exit)
        // INVISIBLE rather than GONE keeps the exit slot's space, so the grid keeps its shape
        // without a cancel button.
        exit.visibility = if (showCancel) View.VISIBLE else View.INVISIBLE

        // Without a cancel button the clear key uses a different drawable resource
        clearButton.setIconResource(if (showCancel) R.drawable.ic_delete_white_18dp else 2131231054)
        return alertDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null listener means the fragment was rebuilt by the system, not created through show.
        // Dismissing with state loss allowed avoids an exception if state was already saved.
        if (listener == null) {
            Log.w("zs", "Listener is null (dialog restored). Dismissing.")
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        // The cast holds because onCreateDialog always returns a Dialog.
        listener?.onDismissed(dialogInterface as Dialog)
    }

    override fun onStart() {
        super.onStart()
        requireDialog().window?.run {
            val params: WindowManager.LayoutParams = attributes
            // A dim of 1.0 fully blacks out the screen behind the pad.
            params.dimAmount = 1.0f
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            attributes = params
        }

        val settings = requireArguments()
        val showCancel = settings.getBoolean(KEY_SHOW_CANCEL)

        // Biometric unlock is offered only when there is no cancel button. The prompt is started
        // only when canAuthenticate returns 0.
        if (!showCancel) {
            val context: Context = requireContext()
            val biometricStatusChecker = BiometricManager.from(context)

            if (biometricStatusChecker.canAuthenticate() == 0) {
                val builder = BiometricPrompt.PromptInfo.Builder()
                builder.setTitle(getString(R.string.dialog_passcode_authenticate))
                builder.setSubtitle(getString(R.string.app_name))
                builder.setNegativeButtonText(getString(R.string.cancel_button_label))
                val biometricPromptInfo = builder.build()
                val callback = DismissAuthCallback(this, 0.toByte())

                // The prompt is attached to this fragment, and its callbacks arrive on the
                // executor thread, not the UI thread.
                BiometricPrompt(this, executorService, callback).authenticate(biometricPromptInfo)
                val status = requireDialog().findViewById<TextView>(R.id.text_message)
                // The message view may be missing, so the title is replaced with the authenticate
                // text only when it is found.
                if (status != null) {
                    status.setText(R.string.dialog_passcode_authenticate)
                    return
                }
            }
        }
    }
}
