package com.dalralix.dvr.activity

import android.app.AlertDialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.dalralix.dvr.R
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.Scope
import kotlinx.coroutines.launch
import okhttp3.FormBody
import unnamed.ActionHandler
import unnamed.AppComponents
import unnamed.AppHelpers
import unnamed.BaseActivity
import unnamed.DismissDispatcher
import unnamed.ForwardingCallback
import unnamed.GoogleDeviceCode
import unnamed.Logger2
import unnamed.LoginGoogleDriveResultHandler
import unnamed.OAuthClient
import unnamed.PlatformUtils
import unnamed.ServiceHost
import unnamed.Toast2
import unnamed.pollGoogleDrive

/**
 * Google Drive sign-in: through Play services' authorization (its result in ActionHandler kind 20, its consent
 * screen's in LoginGoogleDriveResultHandler), or by device code (the poll in DeviceCodeLoginPoll, the dialog's dismiss
 * in DismissDispatcher kind 2) on the Amazon devices, which have no Play services (PlatformUtils.canUseGoogleServices).
 */
class LoginGoogleDriveActivity : BaseActivity() {
    private var finishing = false
    @JvmField
    val authLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), LoginGoogleDriveResultHandler(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PlatformUtils.isAmazonFireTablet()) {
            lifecycleScope.launch { pollGoogleDrive() }
            return
        }
        val request = AuthorizationRequest.builder()
            .setRequestedScopes(listOf(Scope("https://www.googleapis.com/auth/drive.file"))).build()
        Identity.getAuthorizationClient(this).authorize(request)
            .addOnSuccessListener(ForwardingCallback(ActionHandler(this, 20), 0))
            .addOnFailureListener(LoginGoogleDriveResultHandler(this))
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
