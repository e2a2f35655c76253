/*
 * Signs a user in to Google Drive or OneDrive through the OAuth device-code flow. It fetches a
 * device code on the IO dispatcher, shows it in a dialog, then polls for tokens until it succeeds,
 * gets a final error or reaches the code's expiry. Pending authorization keeps the loop going, and
 * a slow-down request lengthens the wait between polls. Network failures are logged and polling
 * continues. A received refresh token is saved, and the activity is then finished with success.
 * Whatever the outcome, the dialog is closed in the finally block.
 */
package unnamed

import android.app.AlertDialog
import android.widget.TextView

import com.dalralix.dvr.R
import com.dalralix.dvr.activity.LoginGoogleDriveActivity
import com.dalralix.dvr.activity.LoginOneDriveActivity

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun LoginGoogleDriveActivity.pollGoogleDrive() {
    var pollJob: AlertDialog? = null
    try {
        val deviceCode = withContext(Dispatchers.IO) { requestGoogleDeviceCode() }
        val message = TextView(this)
        pollJob = showDeviceCodeDialog(deviceCode, message)
        // interval and expiresIn are treated as seconds, so interval 5 and expiresIn 1800 give
        // 5000 ms waits and a deadline 1,800,000 ms ahead.
        var intervalMillis = deviceCode.interval * 1000L
        val deadline = System.currentTimeMillis() + deviceCode.expiresIn * 1000L
        while (true) {
            // The deadline is checked before the sleep, so the last poll can start up to one
            // interval after expiry.
            if (System.currentTimeMillis() >= deadline) {
                finishWithResult(getString(R.string.google_drive_device_expired), false)
                break
            }
            delay(intervalMillis.milliseconds)
            try {
                // The poll runs off the main thread. A token response without a refresh token
                // still ends the login, but as a failure.
                val refreshToken = withContext(Dispatchers.IO, CameraSessionTask(deviceCode, null, 9.toByte()) as suspend CoroutineScope.() -> GoogleTokens).refreshToken
                if (refreshToken == null) {
                    finishWithResult("No refresh token received", false)
                } else {
                    AppHelpers.saveDriveRefreshToken(this, refreshToken)
                    finishWithResult(null, true)
                }
                break
            } catch (e: AuthorizationPendingException) {
                // Server asked to poll less often
                if (e.slowDown) intervalMillis += 5_000L
            } catch (e: OAuthErrorException) {
                // A user refusal ends the login with no message, while any other OAuth error shows
                // its message.
                if (e.message == "access_denied") {
                    finishWithResult(null, false)
                } else {
                    finishWithResult(e.message, false)
                }
                break
            } catch (e: IOException) {
                // Network errors are logged and polling goes on
                val logger = Logger2
                logger.setTag("LoginGoogleDriveActivity")
                val level = LogLevel.WARN
                // The Throwable only records the call site for the log entry. It is created even
                // when WARN is not loggable.
                val callSite = Throwable()
                if (logger.isLoggable(level)) {
                    val text = "[Google Drive] Device code poll failed: " + e.message
                    Logger2.log(level, text, null, callSite)
                }
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being reported as a login
        // failure by the generic catch below.
        throw e
    } catch (e: Exception) {
        finishWithResult(e.message, false)
    } finally {
        // The listener is cleared first, so dismissing the dialog here does not run its dismiss
        // handler.
        pollJob?.setOnDismissListener(null)
        pollJob?.dismiss()
    }
}

/**
 * Follows the same loop as the Google Drive version. The differences are the OneDrive device-code
 * request, the decline code "authorization_declined" and the token store.
 */
internal suspend fun LoginOneDriveActivity.pollOneDrive() {
    var pollJob: AlertDialog? = null
    try {
        val deviceCode = withContext(Dispatchers.IO) { OneDriveAuth.requestDeviceCode() }
        pollJob = showDeviceCodeDialog(deviceCode)
        var intervalMillis = deviceCode.interval * 1000L
        val deadline = System.currentTimeMillis() + deviceCode.expiresIn * 1000L
        while (true) {
            if (System.currentTimeMillis() >= deadline) {
                finishLogin(getString(R.string.onedrive_device_expired), false)
                break
            }
            // This delay overload takes plain milliseconds.
            delay(intervalMillis)
            try {
                val refreshToken = withContext(Dispatchers.IO, CameraSessionTask(deviceCode, null, 10.toByte()) as suspend CoroutineScope.() -> OAuthTokens).refreshToken
                if (refreshToken == null) {
                    finishLogin("No refresh token received", false)
                } else {
                    CameraUtils3.saveOneDriveToken(this, refreshToken)
                    finishLogin(null, true)
                }
                break
            } catch (e: AuthorizationPendingException) {
                // Server asked to poll less often
                if (e.slowDown) intervalMillis += 5_000L
            } catch (e: OAuthErrorException) {
                if (e.message == "authorization_declined") {
                    finishLogin(null, false)
                } else {
                    finishLogin(e.message, false)
                }
                break
            } catch (e: IOException) {
                // Network errors are logged and polling goes on
                val logger = Logger2
                logger.setTag("LoginOneDriveActivity")
                val level = LogLevel.WARN
                val callSite = Throwable()
                if (logger.isLoggable(level)) {
                    val text = "[OneDrive] Device code poll failed: " + e.message
                    Logger2.log(level, text, null, callSite)
                }
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the catch-all, which would otherwise finish the login
        // with the cancellation message.
        throw e
    } catch (e: Exception) {
        finishLogin(e.message, false)
    } finally {
        pollJob?.setOnDismissListener(null)
        pollJob?.dismiss()
    }
}
