/*
 * Hosts a database search screen. Typing in the edit field goes to a MultiTextWatcher, and results
 * appear in a ListView through a SearchResultAdapter, with a SearchResultClickListener for taps.
 * The handler, search runner, query and click handler are JvmField members, so other classes read
 * and write them as plain fields. onCreate applies the theme, runs super.onCreate through
 * initWindow and inflates the layout before any view lookup, and onStart sets the action bar
 * options and title.
 */
package com.dalralix.dvr.activity

import unnamed.ThemeUtils
import unnamed.ActivityHelper
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import unnamed.ActivityHandler
import unnamed.BaseActivity
import unnamed.CameraHelpers
import unnamed.MultiTextWatcher
import unnamed.NetworkUtils
import unnamed.SearchResultAdapter
import unnamed.SearchResultClickListener
import unnamed.SearchTaskRunner
import unnamed.Base64Util

class SearchDatabaseActivity : BaseActivity() {

    /**
     * The list is resolved on first access, which onCreate reaches only after setContentView, so
     * the lookup finds the inflated list.
     */
    private val listView : ListView by lazy { findViewById<ListView>(android.R.id.list) }
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var searchRunner = SearchTaskRunner(this)
    @JvmField var searchQuery: String? = null

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: SearchResultAdapter
    @JvmField
    val clickHandler = ActivityHandler(this, 4.toByte())

    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        ThemeUtils.applyTheme(settings, this)

        // super.onCreate runs inside initWindow, so the theme applied just above is already set
        // when the base class creates the activity.
        initWindow(savedInstanceState)

        Base64Util.applyDataRetention(settings.dataRetention)

        setContentView(R.layout.activity_search_database)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)

        ActivityHelper.applyWindowFlags(this)

        val editText: EditText = findViewById(android.R.id.edit)
        editText.addTextChangedListener(MultiTextWatcher(this, 4.toByte()))

        adapter = SearchResultAdapter(this)
        listView.setAdapter(adapter)
        listView.setOnItemClickListener(SearchResultClickListener(this, 1.toByte()))
    }

    private fun initWindow(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = Color.BLACK
        }
    }

    override fun onStart() {
        // Because this is done in onStart, the title and options are applied again each time the
        // activity becomes visible.
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayOptions(14)
            actionBar.setTitle(R.string.main_search_database)
        }
        super.onStart()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation starts for the home item, but the super result is still returned, so this
        // method does not itself mark the item as handled.
        if (item.itemId == android.R.id.home) {
            ActivityHelper.navigateUp(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        CameraHelpers.onActivityPaused(this)
        super.onPause()
    }

    override fun onResume() {
        CameraHelpers.onActivityResumed(this)
        super.onResume()
    }

    companion object {
        /**
         * A fixed set of seven stream format names, exposed as a read-only List view over the
         * array.
         */
        val STREAM_PROTOCOLS = arrayOf(
            "rtsp",
            "rtsps",
            "m3u8",
            "hls",
            "mpd",
            "dash",
            "ism"
        ).asList()
    }
}
