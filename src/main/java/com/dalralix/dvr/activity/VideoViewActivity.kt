/*
 * Creates one playback fragment, tagged "je8", on a fresh start and fills its arguments from the
 * intent's camera id, path, type, skip offset, headers, media source handler and timestamp. The
 * activity's own intent holds the current video's state: updateVideo rewrites those extras, and
 * the title and options menu are rebuilt from them. The "type" extra decides which menu actions
 * are visible. Download reads the intent and hands the URL to DownloadManager, while share and
 * snapshot look up the tagged fragment. Pause and resume are reported to CameraHelpers.
 */
package com.dalralix.dvr.activity

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.dalralix.dvr.R
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import com.dalralix.dvr.conn.HttpHeader
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.database.CamerasDatabase
import unnamed.CameraHelpers
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import unnamed.ArchiveVideoFragment
import unnamed.ActivityHelper
import unnamed.BaseActivity
import unnamed.BitReader2
import unnamed.DeviceUtils
import unnamed.DeviceUtils2
import unnamed.DialogClickHandler
import unnamed.HttpConfig
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.NightModeUtils
import unnamed.ProtocolUtils
import unnamed.ThemeUtils

/**
 * Activity to show archive footage (both offline and online).
 */
class VideoViewActivity : BaseActivity() {

    /**
     * Theme id passed to MaterialAlertDialogBuilder for the delete confirmation.
     */
    companion object {
        const val DIALOG_THEME_DEFAULT = 0
    }

    /**
     * Updates the video extras, the title and the options menu.
     */
    fun updateVideo(timestamp: Long,
                    type: Int,
                    videoPath: String,
                    headers: ArrayList<HttpHeader?>?,
                    mediaSourceHandler: MediaSourceHandler?
    ) {
        // Extras are written back into the activity's own intent, which updateTitle,
        // onPrepareOptionsMenu and the download action read later. The hosted fragment's arguments
        // are not changed by this method.
        intent.putExtra("timestamp", timestamp)
        intent.putExtra("type", type)
        intent.putExtra("video_path", videoPath)
        intent.putParcelableArrayListExtra("headers", headers)
        intent.putExtra("media_source_handler", mediaSourceHandler)

        // Title and menu must be refreshed after the extras change because both are derived from
        // the intent only when they run. invalidateOptionsMenu causes onPrepareOptionsMenu to run
        // again, so item visibility follows the new type and path.
        updateTitle()
        invalidateOptionsMenu()
    }

    fun updateTitle() {
        // A missing or non-positive timestamp leaves the current title untouched. For example, the
        // default 0 keeps whatever title the toolbar already showed.
        val timestamp = intent.getLongExtra("timestamp", 0)
        if (timestamp > 0) {
            val date = Date(timestamp)
            val dateStr = DeviceUtils.getDateTimeFormat(this).format(date)
            supportActionBar?.setTitle(dateStr)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = AppSettings.getInstance(this)
        // The theme is applied before super.onCreate so the views created from then on use it.
        ThemeUtils.applyTheme(settings, this)

        super.onCreate(savedInstanceState)

        window.apply {
            // The status bar colour is set only on versions below VANILLA_ICE_CREAM.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
                statusBarColor = Color.BLACK
        }

        NightModeUtils.setNightMode(settings.nightMode)

        setContentView(R.layout.activity_toolbar_overlay)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        ActivityHelper.setupEdgeToEdge(this, R.id.superLayout, false)

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment with its arguments, so adding it again would create a
        // second copy.
        if (savedInstanceState == null) {
            val cameraId = intent.getIntExtra("camera_id", 0)
            val videoPath = intent.getStringExtra("video_path")
            // Without a path there is nothing to play, so the activity finishes. The return also
            // skips setDisplayOptions below.
            if (videoPath == null) {
                // Finish activity
                Log.w("VideoViewActivity", "No video path specified. Closing video view.")
                finish()
                return
            } else {
                // Type defaults to 1 and skip to 0 ms when absent. Headers and handler may be null
                // and are passed on as null.
                val type = intent.getIntExtra("type", 1)
                val skipMsec = intent.getIntExtra("video_skip_msec", 0)
                val mediaSourceHandler = intent.getParcelableExtra<MediaSourceHandler>("media_source_handler")
                val headers = intent.getParcelableArrayListExtra<HttpHeader>("headers")
                val timestamp = intent.getLongExtra("timestamp", 0)

                val f: Fragment = ArchiveVideoFragment()
                val args = Bundle()
                args.putInt("camera_id", cameraId)
                args.putString("video_path", videoPath)
                args.putInt("type", type)
                args.putInt("video_skip_msec", skipMsec)
                args.putParcelableArrayList("headers", headers)
                args.putParcelable("media_source_handler", mediaSourceHandler)
                args.putLong("timestamp", timestamp)
                f.arguments = args

                val transaction = supportFragmentManager.beginTransaction()
                // Share and snapshot find the fragment through the tag "je8", so changing the tag
                // here breaks those lookups.
                transaction.add(R.id.container, f, "je8")
                transaction.commit()
            }
        }

        supportActionBar?.setDisplayOptions(14)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.video_view_options, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each branch falls through to the superclass call at the end, so the result is whatever
        // super returns, even for items handled here.
        when (item.itemId) {
            android.R.id.home -> ActivityHelper.navigateUp(this)

            R.id.action_download -> {
                val videoPath = intent.getStringExtra("video_path")
                videoPath?.let { vp ->
                    val cameraId = intent.getIntExtra("camera_id", 0)
                    val db = CamerasDatabase.getInstance(this)
                    // Falls back to "Camera" when the id matches no camera or the camera has no
                    // name.
                    val cameraName = db.findById(cameraId)?.cameraSettings?.name ?: "Camera"
                    // A zero or negative timestamp is replaced by the current time, so the file
                    // name always carries a time.
                    var timestamp = intent.getLongExtra("timestamp", 0).takeIf { it > 0 }
                    if (timestamp == null) timestamp = System.currentTimeMillis()

                    // Build a file name that is safe to store
                    val filename = BitReader2.sanitizeFileName(
                        StringBuilder()
                            .append(cameraName)
                            .append(" - ")
                            .append(SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US).format(Date(timestamp)))
                            .append(".mp4")
                            .toString()
                    ).replace('/', '_')


                    // The file name is the camera name, " - ", the time as yyyy-MM-dd HH-mm-ss
                    // with hyphens in place of colons, then ".mp4". Any slash still present after
                    // sanitizing becomes an underscore, so the name cannot create subfolders. The
                    // same name serves as the notification title.
                    val request = DownloadManager.Request(vp.toUri())
                        .setTitle(filename)
                        .setMimeType("video/mp4")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

                    // Add custom headers if present
                    intent.getParcelableArrayListExtra<HttpHeader>("headers")?.forEach {
                        // Each stored header is copied onto the request, so the download sends the
                        // same headers that were given to the fragment.
                        request.addRequestHeader(it.name, it.value)
                    }

                    // A subfolder of the public Downloads directory is used when the helper
                    // reports public downloads writable or storage permission is granted.
                    // Otherwise the file goes to the app's own external Downloads directory, which
                    // needs no permission.
                    if (DeviceUtils2.canWritePublicDownloads() ||
                        androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    ) {
                        request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            "tinyCam/${filename}"
                        )
                    } else {
                        request.setDestinationInExternalFilesDir(
                            this,
                            Environment.DIRECTORY_DOWNLOADS,
                            filename
                        )
                    }

                    // Enqueue failures are logged and shown in a long toast. The short success
                    // toast means only that the download was queued, not that it finished.
                    try {
                        val dm = getSystemService(DownloadManager::class.java)
                        dm.enqueue(request)

                        Toast.makeText(
                            this,
                            "${getString(R.string.dialog_button_download)}: $filename",
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: Exception) {
                        Log.e("VideoViewActivity", "Download failed", e)
                        Toast.makeText(
                            this,
                            "${getString(R.string.dialog_button_download)}: ${e.message}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            R.id.action_share -> {
                // Requires the fragment added under tag "je8" in onCreate.
                val f = supportFragmentManager.findFragmentByTag("je8") as ArchiveVideoFragment
                // The path comes from the fragment, not the intent, and is treated as a local
                // file. getUriForFile throws for files outside the directories the provider
                // exposes.
                val videoPath = f.videoPath

                val file = File(videoPath)
                val uri: Uri? = FileProvider.getUriForFile(
                    applicationContext,
                    applicationContext.packageName + ".provider",
                    file
                )
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "video/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Grant temporary read permission to the content URI
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.dialog_button_share)))
            }

            R.id.action_snapshot -> {
                val f = supportFragmentManager.findFragmentByTag("je8") as ArchiveVideoFragment
                val playerControlView = f.playerView
                // The frame is taken from the player's video surface view. When it yields no
                // bitmap, nothing is saved and nothing is shown.
                val bitmap = playerControlView.videoSurfaceView.bitmap
                var ip = ""
                val cameraSettings = f.cameraSettings
                if (cameraSettings != null) {
                    // ip receives the camera name, or empty text when the fragment has no camera
                    // settings or the name is null.
                    ip = cameraSettings.name ?: ""
                }
                val title = supportActionBar?.getTitle()?.toString() ?: ""

                bitmap?.let { bmp ->
                    try {
                        // The path is the snapshot dir, the sanitized camera name, the sanitized
                        // title and the playback position in ms. For example, name "Door", title
                        // "T" and position 15000 give "<dir>/Door - T - 15000.jpg" if sanitizing
                        // leaves them unchanged, so snapshots at different positions get distinct
                        // names. The player must be non-null here.
                        val filePath = String.format(
                            Locale.US,
                            "%s/%s - %s - %d.jpg",
                            HttpConfig.getSnapshotDir(baseContext),
                            BitReader2.sanitizeFileName(ip),
                            BitReader2.sanitizeFileName(title),
                            f.player!!.getCurrentPosition())
                        ActivityHelper.saveBitmap(this, bmp, File(filePath))
                    } catch (ioe: IOException) {
                        // A failed save is logged and its error message is shown to the user.
                        ioe.printStackTrace()
                        Toast.makeText(this, ioe.message ?: ioe.toString(), Toast.LENGTH_LONG).show()
                    }
                }
            }

            R.id.action_delete -> {
                // The dialog only asks for confirmation. Pressing yes runs DialogClickHandler,
                // built with this activity and the argument 8. Pressing no just dismisses the
                // dialog.
                MaterialAlertDialogBuilder(this, DIALOG_THEME_DEFAULT)
                    .apply {
                        setMessage(ProtocolUtils.concatStrings(
                            getString(R.string.menu_manage_delete_text), "?"
                        ))
                        setPositiveButton(
                            R.string.dialog_button_yes,
                            DialogClickHandler(this@VideoViewActivity, 8)
                        )
                        setNegativeButton(R.string.dialog_button_no, null)
                    }
                    .show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        CameraHelpers.onActivityPaused(this)
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Visibility is chosen by the type extra, which defaults to 1. Types outside 1 to 4 keep
        // every item as inflated.
        when (intent.getIntExtra("type", 1)) {
            2 -> {
                // Download is shown only when no non-null media source handler is set and the
                // path's scheme is http or https. For example, an https path with no handler shows
                // it, while an rtsp path or any set handler hides it.
                menu.findItem(R.id.action_download).setVisible(
                    !(intent.hasExtra("media_source_handler")
                            && intent.getParcelableExtra<MediaSourceHandler>("media_source_handler") != null)
                            && (intent.getStringExtra("video_path")?.toUri()?.scheme == "http"
                            || intent.getStringExtra("video_path")?.toUri()?.scheme == "https")
                )
                menu.findItem(R.id.action_share).setVisible(false)
                menu.findItem(R.id.action_snapshot).setVisible(false)
                menu.findItem(R.id.action_more).setVisible(false)
            }

            // Types 3 and 4 hide download, share, snapshot and more. This matches type 2, except
            // that download never appears.
            3, 4 -> {
                menu.findItem(R.id.action_download).setVisible(false)
                menu.findItem(R.id.action_share).setVisible(false)
                menu.findItem(R.id.action_snapshot).setVisible(false)
                menu.findItem(R.id.action_more).setVisible(false)
            }

            1 -> {
                // Type 1 keeps share, snapshot and more, and hides only download.
                menu.findItem(R.id.action_download).setVisible(false)
            }

        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        CameraHelpers.onActivityResumed(this)
        // The title is reloaded from the intent on every resume, so it reflects any extras changed
        // by updateVideo.
        updateTitle()
        super.onResume()
    }
}
