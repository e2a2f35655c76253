package com.dalralix.dvr.activity

import android.app.AlertDialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dalralix.dvr.R
import kotlinx.coroutines.launch
import okhttp3.FormBody
import unnamed.AppComponents
import unnamed.AppHelpers
import unnamed.BaseActivity
import unnamed.DismissDispatcher
import unnamed.GoogleDeviceCode
import unnamed.Logger2
import unnamed.OAuthClient
import unnamed.ServiceHost
import unnamed.Toast2
import unnamed.pollGoogleDrive

/**
 * Google Drive sign-in by device code (only what its callers use: the poll in DeviceCodeLoginPoll, the dialog's
 * dismiss in DismissDispatcher kind 2). The Play services authorization path (authLauncher, request codes) is not here.
 */
class LoginGoogleDriveActivity : BaseActivity() {
    private var finishing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { pollGoogleDrive() }
    }

    // RFC 8628 device authorization at Google's device endpoint, with the client id and drive.file scope the token
    // poll (CameraSessionTask kind 9) and the authorization result use.
    fun requestGoogleDeviceCode(): GoogleDeviceCode {
        val form = FormBody.Builder()
            .add("client_id", "GOOGLE_CLIENT_ID.apps.googleusercontent.com")
            .add("scope", "https://www.googleapis.com/auth/drive.file")
            .build()
        val json = OAuthClient.postTokenRequest(ServiceHost.url("https://oauth2.googleapis.com/device/code"), form)
        return GoogleDeviceCode(json.getString("device_code"), json.getString("user_code"),
            json.getString("verification_url"), json.optInt("interval", 5), json.optInt("expires_in", 1800))
    }

    // Reports the outcome once and closes the activity.
    fun finishWithResult(error: String?, success: Boolean) {
        if (finishing) return
        finishing = true
        val logger = Logger2
        logger.setTag("LoginGoogleDriveActivity")
        logger.logLazy { "[Google Drive] Login finished: success=$success, error=$error" }
        // As the OneDrive link: the outcome is stored, and the chosen storage reads it again.
        AppHelpers.setDriveLinked(this, success)
        AppComponents.get(this).cloudService?.init(applicationContext)
        if (error != null) {
            Toast2.makeText(this, "Google Drive: $error", android.widget.Toast.LENGTH_LONG).show()
        }
        setResult(if (success) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    fun showDeviceCodeDialog(device: GoogleDeviceCode, message: TextView): AlertDialog {
        message.text = device.verificationUri + "\n\n" + device.userCode
        message.textSize = 20f
        val dialogView = LinearLayout(this)
        dialogView.addView(message)
        return AlertDialog.Builder(this)
            .setView(dialogView)
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener(DismissDispatcher(this, 2))
            .show()
    }

    companion object {
        // Read by DismissDispatcher into a local it never uses; the code says no value, so 0.
        const val DEFAULT_RESULT_CODE = 0
    }
}
