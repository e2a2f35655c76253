/*
 * Shows BackgroundFragment under a transparent toolbar in a drawer layout, and keeps a small
 * statistics line in the action bar with free storage, CPU load and, on beta builds, a temperature
 * reading. onCreateOptionsMenu builds the stats view and the menu. Between onResume and onPause, a
 * runnable on the main looper calls updateStatsText every second, which gathers the values and
 * caches the storage figure between reads. onResume and onPause also start and stop the
 * SensorReader and report to CameraHelpers.
 */
package com.dalralix.dvr.activity

import android.animation.LayoutTransition
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings

import unnamed.ActivityHelper
import unnamed.AppHelpers
import unnamed.CoreUtils
import unnamed.BackgroundFragment
import unnamed.CameraHelpers
import unnamed.CpuUsageMonitor
import unnamed.DeviceUtils
import unnamed.DrawerActivity
import unnamed.ErrorReporter
import unnamed.HttpConfig
import unnamed.IntParser2
import unnamed.SensorReader
import unnamed.PlatformUtils
import unnamed.ThemeUtils

class BackgroundActivity : DrawerActivity() {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Time of the last StatFs read, in milliseconds. Starting at 0 makes the first updateStatsText
     * call read storage at once.
     */
    private var lastStorageCheckTime: Long = 0
    /**
     * Last free-space result in bytes. A value of -1 means StatFs rejected the path, and the
     * storage text is then hidden.
     */
    private var cachedFreeSpace: Long = -1

    /** Refreshes the statistics line every second while the activity is resumed. */
    private val updateRunnable = object : Runnable {
        // Each run posts itself again 1000 ms later, so the loop lasts until onPause removes it
        // from the handler.
        override fun run() {
            updateStatsText()
            handler.postDelayed(this, 1000)
        }
    }

    private lateinit var statView: TextView

    private val cpuMonitor: CpuUsageMonitor
    private lateinit var tempStatistics: SensorReader

    init {
        cpuMonitor = CpuUsageMonitor()
        // The monitor is queried once at construction and the result is discarded; the shown
        // readings come from updateStatsText.
        cpuMonitor.getCpuUsage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(settings, this)

        super.onCreate(savedInstanceState)
        tempStatistics = SensorReader(this)
        IntParser2.configure(settings.dataRetention)
        setContentView(R.layout.activity_toolbar_drawer)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (savedInstanceState == null) {
            val fragment = BackgroundFragment()

            // Display the fragment as the main content.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, "BackgroundFragment")
                .commit()
        }

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)


        ActivityHelper.applyWindowFlags(this)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayOptions(30)
            actionBar.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else
            ErrorReporter.fail("Required value was null.")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The stats text sits in a vertical LinearLayout whose LayoutTransition animates CHANGING
        // over 300 ms. Size changes, such as the temperature line appearing or the font dropping
        // from 11 to 10 sp, are therefore animated.
        val inflater = LinearLayout(this)
        inflater.orientation = LinearLayout.VERTICAL
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        inflater.layoutParams = lp
        val margin = ActivityHelper.dpToPx(this, 10)
        // The container and statView share the same params object, so the 10 dp side margins apply
        // to both.
        lp.setMargins(margin, 0, margin, 0)
        val lt = LayoutTransition()
        lt.setDuration(300L)
        lt.enableTransitionType(LayoutTransition.CHANGING)
        inflater.layoutTransition = lt
        statView = TextView(this)
        statView.setLayoutParams(lp)
        statView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        inflater.addView(statView)

        var dd = androidx.appcompat.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT)
        dd.gravity = Gravity.END or Gravity.CENTER_VERTICAL

        val actionBar = supportActionBar
        CoreUtils.assertNotNull(actionBar, null)
        actionBar!!.setCustomView(inflater, dd)
        // statView is assigned only in this method, so updateStatsText must not run before the
        // menu has been created.
        updateStatsText()

        // Show record audio switcher
        menu
            .add(0, 3, 1, R.string.background_record_audio)
            .setCheckable(true)
            .setChecked(AppSettings.getInstance(this).onvifEnabled)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        // Show help menu item
        menu.add(0, 2, 2, R.string.help_title_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)

        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The ids match the items added in onCreateOptionsMenu: 2 is the help entry and 3 is the
        // record audio switch.
        when (item.itemId) {
            2 -> {
                val helpPage = getString(R.string.url_help_back_mode)
                ActivityHelper.openUrl(this, helpPage)
            }
            3 -> {
                // Checkable options menu items do not toggle themselves, so the state is flipped
                // here, then stored in onvifEnabled and saved.
                item.isChecked = !item.isChecked
                val settings = AppSettings.getInstance(this)
                settings.onvifEnabled = item.isChecked
                AppHelpers.saveSettings(this, settings)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setupDrawer(true, true)
        tempStatistics.start()
        CameraHelpers.onActivityResumed(this)
        // The first scheduled redraw comes one second after resume. onPause removes the callback,
        // which stops the loop, and this call restarts it.
        handler.postDelayed(updateRunnable, 1000)
    }

    override fun onPause() {
        super.onPause()
        tempStatistics.stop()
        CameraHelpers.onActivityPaused(this)
        handler.removeCallbacks(updateRunnable)
    }

    private fun updateStatsText() {
        // Get message for available storage space
        val curTime = System.currentTimeMillis()
        val freeSpace: Long
        // Storage is read at most once every 15 s. For example, after a read at time t, a call at
        // t+1 s uses cachedFreeSpace, and the first call after t+15 s reads StatFs again.
        if (curTime - lastStorageCheckTime > 15 * 1000) {
            val freeSpaceDir = HttpConfig.getStoragePath(this)
            freeSpace = try {
                val freeSpaceInfo = StatFs(freeSpaceDir)
                freeSpaceInfo.blockSizeLong * freeSpaceInfo.availableBlocksLong
            } catch (e: IllegalArgumentException) {
                -1
            }
            cachedFreeSpace = freeSpace
            lastStorageCheckTime = curTime
        } else {
            freeSpace = cachedFreeSpace
        }

        // Build storage message
        val storageMessage = if (freeSpace <= 0) {
            ""
        } else {
            val f = DeviceUtils.formatFileSize(freeSpace)
            getString(R.string.background_mode_free_space).format(f)
        }

        // Build CPU message
        val cpuLoad = cpuMonitor.getCpuUsage()
        // A negative load means no CPU figure, and the CPU line is then left out.
        val cpuMessage = if (cpuLoad < 0) {
            null // Cannot obtain CPU info
        } else {
            getString(R.string.background_mode_cpu).format(cpuLoad)
        }

        // Build Temp sensor message
        var tempLoad: Int
        val temperatureMessage: String
        if (PlatformUtils.isBetaBuild) {
            val accuracy = tempStatistics.accuracy
            // When accuracy is present, its first element is read through
            // SensorReader.readSysfsInt. Otherwise the last sensor value is used, and with neither
            // source the reading is -1, which hides the line.
            tempLoad = when {
                accuracy != null -> SensorReader.readSysfsInt(accuracy.first as String)
                tempStatistics.sensor != null -> tempStatistics.lastValue
                else -> -1
            }
            // Values above 10000 are divided by 1000, so 45000 becomes 45, while 45 passes
            // unchanged.
            if (tempLoad > 10 * 1000) tempLoad /= 1000
            if (tempLoad > 0) {
                temperatureMessage =
                    "\nT: $tempLoad\u02da"
                // The font shrinks to 10 sp while the extra temperature line is shown and returns
                // to 11 sp otherwise.
                statView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            } else {
                statView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                temperatureMessage = ""
            }
        } else temperatureMessage = ""
        val sensorMessage = when {
            cpuMessage == null -> ""
            else -> "\n$cpuMessage"
        }
        // Each present part after the storage text starts with a newline, so when there is no
        // storage text, the line begins with a line break.
        statView.text = storageMessage + sensorMessage + temperatureMessage
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
