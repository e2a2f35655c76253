/*
 * Runs the OneDrive sign-in. On a phone it makes a random PKCE verifier and state, opens the
 * authorize URL in the system browser, and waits for the custom-scheme redirect, which arrives in
 * onCreate or onNewIntent. On a TV, or when no activity can open the URL, it uses the device-code
 * flow through pollOneDrive instead. handleRedirect checks the returned state, exchanges the code
 * off the main thread and saves the refresh token. finishLogin is the one exit: it records whether
 * OneDrive is linked, re-initialises the cloud service, sets the result and closes; codeVerifier,
 * state and browserOpened survive recreation through the saved-instance Bundle.
 */
package com.dalralix.dvr.activity

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dalralix.dvr.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.security.SecureRandom
import unnamed.BaseActivity
import unnamed.CameraHelpers
import unnamed.ArgChecks2
import unnamed.AppComponents
import unnamed.CameraRegistry
import unnamed.CameraUtils3
import unnamed.pollOneDrive
import unnamed.DismissDispatcher
import unnamed.Logger2
import unnamed.LogLevel
import unnamed.MicrosoftDeviceCode
import unnamed.OneDriveAuth
import unnamed.Toast2

class LoginOneDriveActivity : BaseActivity() {

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onCreate; if they didn't match, a
         * recreated activity could not check the redirect's state or finish the exchange.
         */
        private const val STATE_CODE_VERIFIER = "code_verifier"
        private const val STATE_STATE         = "state"
        private const val STATE_BROWSER_OPENED = "browser_opened"
        // Read by DismissDispatcher into a local it never uses; the code says no value, so 0.
        const val DEFAULT_FLAG = 0
    }

    /**
     * Filled in only on the browser path, before the browser opens; handleRedirect rejects a
     * redirect when the verifier is null or the returned state differs from this one.
     */
    var codeVerifier       = null as String?
    var state              = null as String?
    var browserOpened      = false
    /**
     * Set by onStop once the browser was opened, or restored from browserOpened after recreation;
     * the next onResume then ends the login as cancelled unless an exchange has already begun.
     */
    var browserReturnPending = false
    /**
     * Set just before the exchange coroutine launches, so a second redirect is ignored and
     * onResume does not cancel a login whose exchange is still running.
     */
    var exchangeStarted = false
    /**
     * Set by finishLogin on its first call; later calls and handleRedirect return at once, so the
     * outcome is reported only once.
     */
    var finishing       = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            codeVerifier   = savedInstanceState.getString(STATE_CODE_VERIFIER)
            state          = savedInstanceState.getString(STATE_STATE)
            browserOpened  = savedInstanceState.getBoolean(STATE_BROWSER_OPENED)
            // After recreation the browser may still be in front, so the next resume counts as a
            // return from it unless a redirect arrives first.
            browserReturnPending = browserOpened
        }
        // Checked before the restored-state branch, so a redirect that lands on a recreated
        // activity is still handled and not treated as a cancellation.
        if (isAuthRedirect(intent)) {
            // Hit after system browser redirected back via the custom scheme.
            handleRedirect(intent.data!!)
            return
        }
        if (savedInstanceState != null) {
            // Recreated without an opened browser: there is no login to resume.
            if (!browserOpened) {
                // With no browser opened there is no pending redirect, so the login ends as
                // cancelled with no message.
                finishLogin(error = null, success = false)
            }
            return
        }
        // A TV takes the device-code path at once; verifier and state stay null, so any later
        // redirect to this instance fails the state check.
        val useDeviceCode = AppComponents.get(this).isTv
        if (useDeviceCode) {
            lifecycleScope.launch { pollOneDrive() }
            return
        }

        // 32 random bytes encode to 43 URL-safe Base64 characters without padding (32 × 4 / 3
        // rounded up), which is within the 43 to 128 characters PKCE allows for a verifier.
        val verifierBytes = ByteArray(32).apply {
            SecureRandom().nextBytes(this)
        }
        codeVerifier      = Base64.encodeToString(verifierBytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        val stateBytes = ByteArray(32).apply {
            SecureRandom().nextBytes(this)
        }
        state             = Base64.encodeToString(stateBytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)

        val authorizeUrl: String = OneDriveAuth.buildAuthorizeUrl(state!!, codeVerifier!!)
        val customIntent = Intent(Intent.ACTION_VIEW, Uri.parse(authorizeUrl))
        customIntent.addCategory(Intent.CATEGORY_BROWSABLE)
        try {
            startActivity(customIntent)
            // Set only after startActivity returns without an exception, so onStop marks a pending
            // return only when a browser really opened.
            browserOpened = true
        } catch (e: ActivityNotFoundException) {
            val logger = Logger2
            logger.setTag("LoginOneDriveActivity")
            val trace = Throwable()
            if (logger.isLoggable(LogLevel.WARN)) {
                Logger2.log(LogLevel.WARN, "[OneDrive] No browser found. Using device code.", null, trace)
            }
            // With no browser the same activity switches to the device-code flow; browserOpened
            // stays false, so onStop and onResume do not cancel it.
            lifecycleScope.launch { pollOneDrive() }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Other intents that reach an existing instance are ignored.
        if (isAuthRedirect(intent)) {
            handleRedirect(intent.data!!)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // codeVerifier and state may be null here, for example on the device-code path; a null
        // comes back as null in onCreate.
        outState.putString(STATE_CODE_VERIFIER, codeVerifier)
        outState.putString(STATE_STATE, state)
        outState.putBoolean(STATE_BROWSER_OPENED, browserOpened)
    }

    override fun onPause() {
        CameraHelpers.onActivityPaused(this)
        super.onPause()
    }

    override fun onResume() {
        CameraHelpers.onActivityResumed(this)
        super.onResume()
        // onNewIntent runs before onResume, so a redirect has already set exchangeStarted or
        // finishing by now; only a return without a redirect ends the login here.
        if (browserReturnPending && !exchangeStarted) {
            // App returned from system browser without redirect (back button / process death)
            finishLogin(error = null, success = false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only a stop caused by the opened browser arms the check in onResume.
        if (browserOpened) {
            browserReturnPending = true
        }
    }

    // Checks the browser redirect against the saved state, then starts the
    // code exchange with the PKCE verifier.
    fun handleRedirect(uri: Uri) {
        // Duplicate redirects, or one that arrives after the login ended, are dropped without any
        // report.
        if (exchangeStarted || finishing) return
        val verifier = codeVerifier
        val code = uri.getQueryParameter("code")
        val error = uri.getQueryParameter("error")
        // This also catches a redirect reaching an instance that never made a verifier, such as a
        // fresh one after process death without saved state.
        if (verifier == null || uri.getQueryParameter("state") != state) {
            val logger = Logger2
            logger.setTag("LoginOneDriveActivity")
            val trace = Throwable()
            if (logger.isLoggable(LogLevel.WARN)) {
                Logger2.log(LogLevel.WARN, "[OneDrive] Unexpected redirect (state mismatch)", null, trace)
            }
            finishLogin(null, false)
            return
        }
        if (error != null) {
            // A refusal by the user gives a null message, so no toast is shown. Other errors join
            // the code and its description, e.g. "invalid_request bad scope"; trim removes the
            // trailing space when there is no description.
            val errorMsg = if (error == "access_denied") null
                else "$error ${uri.getQueryParameter("error_description") ?: ""}".trim()
            finishLogin(errorMsg, false)
            return
        }
        if (code == null) {
            finishLogin("No authorization code received", false)
            return
        }
        // Set before launch so that onResume and repeated redirects see the exchange as started
        // while it is still suspended.
        exchangeStarted = true
        lifecycleScope.launch {
            // The code exchange: the refresh token is saved and the outcome reported once.
            try {
                // The network exchange runs on the IO dispatcher; the rest of the block resumes on
                // the main thread in lifecycleScope, so finishLogin can show a toast and finish.
                val refreshToken = withContext(Dispatchers.IO) { OneDriveAuth.exchangeCode(code, verifier) }.refreshToken
                if (refreshToken == null) {
                    finishLogin("No refresh token received", false)
                } else {
                    CameraUtils3.saveOneDriveToken(this@LoginOneDriveActivity, refreshToken)
                    finishLogin(null, true)
                }
            } catch (e: CancellationException) {
                // Cancellation, for example when the activity is destroyed, is rethrown so that it
                // is not reported as a failed login.
                throw e
            } catch (e: Exception) {
                // An exception with a null message still fails the login, but without a toast.
                finishLogin(e.message, false)
            }
        }
    }

    fun isAuthRedirect(intent: Intent?): Boolean {
        val uri = intent?.data ?: return false
        // Matches URIs such as <packageName>://onedrive-auth?code=…&state=…; the path and query
        // are not checked here.
        return uri.scheme == packageName && uri.host == "onedrive-auth"
    }

    // Reports the outcome once and closes the activity.
    fun finishLogin(error: String? = null, success: Boolean) {
        if (finishing) return
        finishing = true
        val logger = Logger2
        logger.setTag("LoginOneDriveActivity")
        logger.logLazy { "[OneDrive] Login finished: success=$success, error=$error" }

        // Called on failure too, so a failed or cancelled attempt marks OneDrive as not linked.
        CameraUtils3.setOneDriveLinked(this, success)
        // The cloud service is re-initialised after the link flag changes; if it is null, this
        // step is skipped.
        AppComponents.get(this).cloudService?.init(applicationContext)

        if (error != null) {
            Toast2.makeText(this, "Microsoft OneDrive: $error", android.widget.Toast.LENGTH_LONG).show()
        }

        setResult(if (success) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    /**
     * Builds and shows the device-code dialog: instructions with the verification URI, the user
     * code in large type, a QR code of the same URI, and a waiting line. It returns the dialog
     * already shown, and dismissing it in any way runs DismissDispatcher(this, 3).
     */
    fun showDeviceCodeDialog(device: MicrosoftDeviceCode): AlertDialog {
        // 24dp in pixels; for example at density 2.0 this is 48 px, and half of it (24 px) is used
        // for vertical gaps.
        val paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        val dialogView = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(paddingPx, paddingPx / 2, paddingPx, 0)
        }

        dialogView.addView(TextView(this).apply {
            text = getString(R.string.onedrive_device_instruction, device.verificationUri)
            textSize = 16f
        })
        dialogView.addView(TextView(this).apply {
            text = device.userCode
            textSize = 36f
            letterSpacing = 0.1f
            gravity = Gravity.CENTER
            setPadding(0, paddingPx / 2, 0, paddingPx / 2)
        })
        // The 512 × 512 bitmap is scaled down into a 180dp square.
        val sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, resources.displayMetrics).toInt()
        dialogView.addView(ImageView(this).apply {
            // Black-on-white QR code of the verification URI.
            val bitMatrix = QRCodeWriter().encode(device.verificationUri, BarcodeFormat.QR_CODE, 512, 512, null)
            val pixels = IntArray(512 * 512)
            // Row-major walk: i = y × 512 + x, so i = 1025 gives x = 1, y = 2.
            for (i in pixels.indices) {
                val x = i % 512
                val y = i / 512
                pixels[i] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
            val bmp = Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888)
            setImageBitmap(bmp)
            layoutParams = LinearLayout.LayoutParams(sizePx, sizePx)
        })
        dialogView.addView(TextView(this).apply {
            setText(R.string.onedrive_device_waiting)
            setPadding(0, paddingPx / 2, 0, 0)
        })

        return AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
            .setTitle(R.string.onedrive_device_title)
            .setView(dialogView)
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener(DismissDispatcher(this, 3))
            .show()
    }
}
