/*
 * This runs a four-slide first-run intro on AppIntro2 and hands the user on to MainActivity.
 * onCreate draws the window edge to edge and sends the intro background's window insets to
 * LiveViewUiHandler. It then adds the slides, each given its layout through a "layoutResId"
 * argument. State shared across calls lives in MainIntroViewModel. That state covers the scanner,
 * the found-camera count read by updateFoundCameras, and whether local-network permission was
 * already asked. onResume restarts the scan once that permission is held. Done and Skip both end
 * in finishIntro, which stops the scanner, marks the intro finished, and reopens MainActivity.
 */
package com.dalralix.dvr.intro

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.awaitIntroLifecycle

import com.dalralix.dvr.MainActivity
import com.dalralix.dvr.core.AppSettings
import com.github.appintro.AppIntro2
import com.github.appintro.R

import unnamed.CameraHelpers
import unnamed.CameraUtils4
import unnamed.ComplexBuffer
import unnamed.IntroFragment
import unnamed.LayoutFragment
import unnamed.LiveViewUiHandler
import unnamed.MainIntroFragment
import unnamed.MainIntroViewModel
import androidx.lifecycle.ViewModelLazy
import unnamed.ScanClickListener

class MainIntro: AppIntro2() {

    /**
     * Created on first read of viewModel from this activity's ViewModelStore, factory and creation
     * extras, so it outlives configuration changes.
     */
    private val viewModelLazy: ViewModelLazy<MainIntroViewModel> = ViewModelLazy(
        MainIntroViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    val viewModel
        get() = viewModelLazy.value

    /**
     * Registered in a field initializer, which places it before the activity starts, as the result
     * API requires. A grant needs no handling here, because onResume checks the permission again
     * when the activity comes back.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) {
        if (!it) {
            Log.w("MainIntro", "Permission to GRANT/EXTEND local network is denied. Cannot auto-discover cameras.")
        }
    }

    /**
     * Cancelled and cleared in onResume before each new scan.
     */
    var scanJob: Job? = null
    /** The local-network permission prompt shown after a refusal (ForwardingCallback kind 5); dismissed on the next result. */
    @JvmField var permissionPrompt: com.google.android.material.snackbar.Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Transparent status bar; the navigation bar keeps the light/dark scrim (0xE6FFFFFF /
        // 0x801B1B1B) on releases that draw one.
        enableEdgeToEdge(
            SystemBarStyle.auto(0, 0),
            SystemBarStyle.auto(0xE6FFFFFF.toInt(), 0x801B1B1B.toInt())
        )

        super.onCreate(savedInstanceState)
        showStatusBar(true)

        // Inset handling is set up only if the layout has both views; the listener gets the bottom
        // bar, its height and the bar's controls.
        val rootView: View? = findViewById(R.id.background)
        if (rootView != null) {
            val viewFlipper: View? = findViewById(R.id.bottom)
            if (viewFlipper != null) {
                val bottomBarHeight =
                    resources.getDimensionPixelSize(R.dimen.appintro2_bottombar_height)
                // mapNotNull drops any control this layout lacks.
                val ignoredViews = listOf(
                    R.id.skip,
                    R.id.back,
                    R.id.indicator_container,
                    R.id.next,
                    R.id.done
                ).mapNotNull { findViewById(it) }

                val strategy = LiveViewUiHandler(viewFlipper, bottomBarHeight, ignoredViews)
                ViewCompat.setOnApplyWindowInsetsListener(rootView, strategy)
            }
        }

        // addSlide order is page order; only the last slide, a MainIntroFragment, triggers the
        // permission request in onSlideChanged.
        val slide1 = IntroFragment().apply {
            arguments = Bundle().apply {
                putInt(
                    "layoutResId",
                    com.dalralix.dvr.R.layout.intro2_1
                )
            }
        }
        addSlide(slide1)

        addSlide(LayoutFragment().apply {
            arguments = Bundle().apply {
                putInt(
                    "layoutResId",
                    com.dalralix.dvr.R.layout.intro2_2
                )
            }
        })
        addSlide(LayoutFragment().apply {
            arguments = Bundle().apply {
                putInt(
                    "layoutResId",
                    com.dalralix.dvr.R.layout.intro2_3
                )
            }
        })

        addSlide(MainIntroFragment().apply {
            arguments = Bundle().apply {
                putInt(
                    "layoutResId",
                    com.dalralix.dvr.R.layout.intro2_4
                )
            }
        })
        setIndicatorController(ComplexBuffer(5.toByte()))
        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { awaitIntroLifecycle() }
    }

    /**
     * It returns early when the view is already visible, so repeated updateFoundCameras calls do
     * not restart the fade. Otherwise it fades from alpha 0 to 1 over the platform's medium
     * animation time.
     */
    private fun TextView.fadeIn() {
        if (visibility == View.VISIBLE) return
        alpha = 0f
        visibility = View.VISIBLE
        animate()
            .alpha(1f)
            .setDuration(this@MainIntro.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            .start()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        finishIntro()
    }

    /**
     * The scanner is stopped and cleared before anything else so it does not keep running after
     * the intro. When the checkbox is ticked, sample cameras are imported and full screen is
     * turned off.
     */
    private fun finishIntro() {
        viewModel.isIntroFinished = true
        viewModel.scanner?.stop()
        viewModel.scanner = null
        if (findViewById<CheckBox?>(android.R.id.checkbox)?.isChecked == true) {
            CameraUtils4.importSampleCameras(this)
            AppSettings.getInstance(this).setFullScreen(false)
        }
        // The intro is done: a mark in the default preferences ends MainActivity's first run, so
        // it does not open the intro again when no sample cameras were imported.
        android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("intro_finished", true).apply()
        // MainActivity finished itself when it opened the intro: open it again.
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing after the start removes the intro from the back stack.
        finish()
    }

    override fun onPause() {
        CameraHelpers.onActivityPaused(this)
        super.onPause()
    }

    override fun onResume() {
        CameraHelpers.onActivityResumed(this)
        super.onResume()

        // Below API level 37 the permission is treated as granted.
        val sdkInt = Build.VERSION.SDK_INT
        val hasPermission = if (sdkInt >= 37) {
            checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

        // An existing scanJob is left as it is while waiting.
        if (!hasPermission) {
            // Wait till we get permission.
            return
        }

        // Each resume cancels the previous job and starts a fresh scan.
        scanJob?.cancel()
        scanJob = null
        viewModel.startScan()
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        finishIntro()
    }

    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        super.onSlideChanged(oldFragment, newFragment)
        if (newFragment is MainIntroFragment) {
            val sdkInt = Build.VERSION.SDK_INT
            // isPermissionRequested limits the request to once per view model, so paging back and
            // forth does not prompt again. It is set before launch.
            if (sdkInt >= 37 &&
                checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") != PackageManager.PERMISSION_GRANTED &&
                !viewModel.isPermissionRequested
            ) {
                Log.i("MainIntro", "Asking to grant ACCESS_LOCAL_NETWORK permission")
                viewModel.isPermissionRequested = true
                permissionLauncher.launch("android.permission.ACCESS_LOCAL_NETWORK")
            }
        }
    }

    fun updateFoundCameras() {
        // This exits once the activity is going away, since its views may no longer be usable.
        if (isFinishing || isDestroyed) return
        val found: TextView? = findViewById(com.dalralix.dvr.R.id.intro_found_cameras)
        if (found != null) {
            val next: Button? = findViewById(com.dalralix.dvr.R.id.intro_scan_network)
            if (next != null) {
                // With a count of 3, the plural string is formatted with 3 and both views fade in.
                // The scan button then gets ScanClickListener(this, 0). A count of 0 or less hides
                // both views.
                val count = viewModel.foundCameras.value
                if (count > 0) {
                    found.text = resources.getQuantityString(
                        com.dalralix.dvr.R.plurals.intro_found_cameras,
                        count,
                        count
                    )
                    found.fadeIn()
                    next.fadeIn()
                    next.setOnClickListener(ScanClickListener(this, 0))
                } else {
                    // This stops any running fade first. INVISIBLE keeps the views' layout space,
                    // and fadeIn resets alpha when they return.
                    found.animate().cancel()
                    next.animate().cancel()
                    found.visibility = View.INVISIBLE
                    next.visibility = View.INVISIBLE
                }
            }
        }
    }
}
