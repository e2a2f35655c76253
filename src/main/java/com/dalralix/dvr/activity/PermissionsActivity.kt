/*
 * Explains why a runtime permission is needed and starts the system request, driven by a
 * PERMISSION extra on the launching intent. onResume reads and removes that extra. For value 0 it
 * shows either an OK-only rationale dialog or, when WRITE_EXTERNAL_STORAGE is not granted, an
 * allow/cancel dialog whose allow button calls requestPermissions with request code 0.
 * onRequestPermissionsResult then starts whichever service the SERVICE_ON_SUCCESS extra names, but
 * only on a single granted result. After any result it navigates up and finishes.
 */
package com.dalralix.dvr.activity

import unnamed.ThemeUtils
import unnamed.ActivityHelper
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import unnamed.BaseActivity
import unnamed.CameraUtils3
import unnamed.DismissDispatcher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.core.app.ActivityCompat
import com.dalralix.dvr.archive.recording.RecordingService
import unnamed.PermissionsDialogListener
import unnamed.Preconditions
import unnamed.CameraHelpers
import unnamed.Base64Util

/**
 * Activity for notifying about required runtime permissions to be enabled.
 */
class PermissionsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(settings, this)
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = Color.BLACK
        }

        Base64Util.applyDataRetention(settings.dataRetention)
        setContentView(R.layout.activity_toolbar)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)

        ActivityHelper.applyWindowFlags(this)

        val actionBar: ActionBar? = supportActionBar
        // setDisplayOptions returns Unit, so the elvis branch runs only when there is no action
        // bar, and in that case Preconditions.fail is called.
        actionBar?.setDisplayOptions(6) ?: Preconditions.fail("Required value was null.")
    }

    override fun onPause() {
        CameraHelpers.onActivityPaused(this)
        super.onPause()
    }

    override fun onResume() {
        CameraHelpers.onActivityResumed(this)
        val extras = intent.extras
        if (extras != null) {
            // The value is -1 when the key is absent. Only 0 is handled below, so -1 or any other
            // value shows nothing.
            val permission = extras.getInt("com.dalralix.dvr.extra.PERMISSION", -1)

            // Removing the extra at once means a later resume, such as after the dialog or the
            // system prompt returns, does not show the dialog again.
            intent.removeExtra("com.dalralix.dvr.extra.PERMISSION")
            when (permission) {
                0 -> {
                    val buttonListener =
                        PermissionsDialogListener(this, 1.toByte())
                    // enabled is true only when WRITE_EXTERNAL_STORAGE is not yet granted, and it
                    // gates the allow/cancel dialog below.
                    val enabled = checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED

                    // Select which permissions we need to show
                    val permissionStorage = arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )

                    // Provide an additional rationale to the user if the permissions were not granted
                    // and the user would benefit from additional context for the use of the permissions.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // In the rationale case no request is made here. The dialog only has an OK
                        // button, and what follows its dismissal is left to DismissDispatcher.
                        MaterialAlertDialogBuilder(this, 0)
                            .setMessage(R.string.perm_needed_storage)
                            .setPositiveButton(R.string.dialog_button_ok, null)
                            .setOnDismissListener(DismissDispatcher(this, 6.toByte()))
                            .show()
                    } else {
                        // Without a rationale, the allow/cancel dialog is shown and its allow
                        // button makes the system request.
                        if (enabled) {
                            // When the permission is already granted and no rationale is due,
                            // neither dialog is shown, and nothing in this method finishes the
                            // activity.
                            MaterialAlertDialogBuilder(this, 0)
                                .setMessage(R.string.perm_needed_storage)
                                .setNegativeButton(R.string.dialog_button_cancel, buttonListener)
                                .setPositiveButton(R.string.dialog_button_allow) { _, _ ->
                                    // Register to get permission to write external storage
                                    // Request code 0 must match the case handled in
                                    // onRequestPermissionsResult.
                                    Log.i("j00", "Asking to grant WRITE_EXTERNAL_STORAGE permission")

                                    // Request the permission. The result will be received in onRequestPermissionsResult().
                                    requestPermissions(permissionStorage, 0)
                                }
                                .show()
                        }
                    }
                }
            }
        }
        super.onResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            0 -> {
                // A grant counts only when there is exactly one result and it equals
                // PERMISSION_GRANTED. An empty array, which the platform delivers when the request
                // is interrupted, falls to the warning branch.
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("PermissionsActivity", "WRITE_EXTERNAL_STORAGE permission granted")

                    // The default of -1 matches neither case below, so nothing is started when the
                    // extra is missing. For example, extra value 1 after a grant starts the web
                    // server service.
                    val onSuccess = intent.getIntExtra(
                        "com.dalralix.dvr.extra.SERVICE_ON_SUCCESS",
                        -1
                    )
                    when (onSuccess) {
                        0 -> RecordingService.enableBackgroundMode(this)
                        1 -> CameraUtils3.startWebServerService(this)
                    }
                } else {
                    Log.w("PermissionsActivity", "WRITE_EXTERNAL_STORAGE permission NOT granted. Recording will not work.")
                }
            }
        }
        // This runs for every request code and for both grant and denial, so the activity always
        // leaves once the system prompt returns.
        ActivityHelper.navigateUp(this)
        finish()
    }

    companion object {
        // Read by PermissionsDialogListener into a local it never uses; the code says no value, so 0.
        const val requestCode = 0
    }
}
