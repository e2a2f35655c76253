/*
 * The activity only hosts a Material login dialog. The country selector and the username and
 * password fields are wired up by ShowListener when the dialog appears, and may run loginTask on
 * the single-thread executor. Any dismissal finishes the activity. onDestroy then cancels the
 * task, stops the executor and, if no result was sent, reports a cancellation. sendLoginResult
 * makes sure the ResultReceiver hears from this activity only once.
 */
package com.dalralix.dvr.activity

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.dalralix.dvr.R
import com.dalralix.dvr.core.CameraSettings
import java.util.concurrent.Executors
import unnamed.BaseActivity
import unnamed.DialogClickHandler
import androidx.appcompat.app.AlertDialog
import unnamed.ActionDispatcher2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.OverlayState
import unnamed.ShowListener
import unnamed.TuyaClient
import unnamed.TuyaRegions

// Dialog-style activity for Tuya account login. The outcome is sent back
// through the ResultReceiver passed in the launching intent.
class LoginTuyaActivity : BaseActivity() {

    companion object {
        // Optional theme provider applied before the dialog is created.
        @Volatile
        @JvmField
        var themeProvider: ActionDispatcher2? = null
    }

    @JvmField val executor = Executors.newSingleThreadExecutor()
    @JvmField var loginTask: TuyaClient? = null
    var loginDialog: AlertDialog? = null
    var loginResultSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must come before super.onCreate and before the dialog builder reads this
        // context's theme.
        themeProvider?.let { provider ->
            setTheme(((provider.convert(this) as Number).toInt()))
        }
        // Applied after the provider's theme, so the overlay's attributes take precedence over it.
        theme.applyStyle(R.style.ThemeOverlay_TuyaLoginWindow, true)

        super.onCreate(savedInstanceState)

        val builder = MaterialAlertDialogBuilder(this, 0)
        // The inflater is cloned into the builder's themed context so the layout picks up the
        // dialog theme and not the activity's.
        val inflater: LayoutInflater = layoutInflater.cloneInContext(builder.context)
        val dialogView = inflater.inflate(R.layout.dialog_login_tuya, null) as View

        val usernameInput = dialogView.findViewById<EditText>(R.id.username)
        val passwordInput = dialogView.findViewById<EditText>(R.id.password)
        // With no "country" extra the selector starts at "1".
        val initialCountry = intent.getStringExtra("country") ?: "1"
        val initialSettings = CameraSettings()
        val countryAdapter = OverlayState(
            dialogView,
            TuyaRegions.regions.keys.toTypedArray(),
            initialCountry
        )
        val dialogBuilder = builder
            .setTitle("Tuya")
            .setView(dialogView)
            .setNegativeButton(R.string.tuya_login_cancel, DialogClickHandler(this, 5))
            .setPositiveButton(R.string.tuya_login_link, null)
        // Closing the dialog in any way closes the activity; onDestroy reports a cancellation.
        dialogBuilder.setOnDismissListener { finish() }
        val dialog = dialogBuilder.create()

        // Input handling is attached once the dialog is shown.
        dialog.setOnShowListener(
            ShowListener(dialog, countryAdapter, usernameInput, passwordInput, this, initialSettings, initialCountry)
        )
        dialog.show()
        loginDialog = dialog
    }

    override fun onDestroy() {
        // The running task is cancelled first, then shutdownNow interrupts the executor thread; no
        // login work should outlive the activity.
        loginTask?.cancel()
        executor.shutdownNow()
        loginDialog?.dismiss()
        // isFinishing is false when the activity is destroyed only to be recreated, for example on
        // rotation, so no cancellation is reported then.
        if (isFinishing && !loginResultSent) {
            sendLoginResult("Tuya login cancelled")
        }
        super.onDestroy()
    }


    fun sendLoginResult(error: String?) {
        if (loginResultSent) return
        // The flag is set before the receiver lookup, so even without a receiver later calls do
        // nothing.
        loginResultSent = true
        val receiver = intent.getParcelableExtra<ResultReceiver>("com.dalralix.dvr.tuya.LOGIN_RESULT")
            ?: return
        val resultCode = if (error == null) RESULT_OK else RESULT_CANCELED
        val resultData = Bundle()
        // On success the "error" entry is present but null.
        resultData.putString("error", error)
        receiver.send(resultCode, resultData)
    }
}
