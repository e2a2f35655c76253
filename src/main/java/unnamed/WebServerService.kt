package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Base64
import android.util.Log
import androidx.core.app.NotificationCompat
import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.database.CamerasDatabase
import com.dalralix.dvr.httpd.CameraServiceLiveView
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.header
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondOutputStream
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.routing
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The built-in web server (process ":WebServer"). Started with action START by
 * CameraUtils3.startWebServerService, which passes the app settings (APP_SETTINGS) and the cameras
 * (CAMS_SETTINGS); stopped with stopService. It serves each camera's image and MJPEG stream,
 * relayed from the camera through CameraServiceLiveView, to clients that sign in with the web
 * server's admin or (when enabled) guest account: HTTP Basic, or user/pwd query parameters.
 * Cameras are numbered from 1 in the cameras list (camera=N).
 */
class WebServerService : Service() {

    private var server: EmbeddedServer<*, *>? = null
    private var settings: AppSettings? = null
    private var database: CamerasDatabase? = null
    private val cameras = HashMap<Int, CameraServiceLiveView>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null || intent.action != "START") return START_NOT_STICKY
        try {
            startForeground(NOTIFICATION_ID, buildNotification())
        } catch (e: IllegalStateException) {
            Log.e(TAG, "[Web Server] Cannot start in foreground", e)
        }
        val appSettings = intent.getParcelableExtra<AppSettings>("APP_SETTINGS")
        val camerasDatabase = intent.getParcelableExtra<CamerasDatabase>("CAMS_SETTINGS")
        if (appSettings == null || camerasDatabase == null) {
            Log.e(TAG, "[Web Server] Settings missing, not started")
            stopSelf()
            return START_NOT_STICKY
        }
        stopServer()
        settings = appSettings
        database = camerasDatabase
        if (appSettings.wakeLock) {
            // The CIO engine has no TLS connector: HTTPS is not served.
            Log.w(TAG, "[Web Server] HTTPS is not available, serving HTTP")
        }
        server = embeddedServer(CIO, port = appSettings.serverPort) {
            routing {
                get("/api/v1/get_cam_image.jpg") { serveImage(call) }
                get("/api/v1/get_cam_mjpeg.cgi") { serveStream(call) }
            }
        }.start(wait = false)
        state = STATE_RUNNING
        stateChanged()
        Log.i(TAG, "[Web Server] Listening on port " + appSettings.serverPort)
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        stopServer()
        super.onDestroy()
    }

    private fun stopServer() {
        server?.stop(500, 2000)
        server = null
        synchronized(cameras) {
            for (camera in cameras.values) camera.stopStreaming()
            cameras.clear()
        }
        state = STATE_STOPPED
        stateChanged()
    }

    /** Tells the drawer, the menus and the background screen (INTERNAL_WEB_SERVER receivers) that the server started or stopped. */
    private fun stateChanged() {
        sendBroadcast(Intent("com.dalralix.dvr.intent.action.INTERNAL_WEB_SERVER").setPackage(packageName)
                .putExtra("com.dalralix.dvr.intent.extra.STATE", state == STATE_RUNNING))
    }

    /** Admin always; guest only when the guest account is enabled. */
    private fun isAuthorized(call: ApplicationCall): Boolean {
        val s = settings ?: return false
        var user = call.request.queryParameters["user"]
        var password = call.request.queryParameters["pwd"]
        val header = call.request.headers[HttpHeaders.Authorization]
        if (header != null && header.startsWith("Basic ", ignoreCase = true)) {
            val decoded = try {
                String(Base64.decode(header.substring(6).trim(), Base64.DEFAULT))
            } catch (e: IllegalArgumentException) {
                ""
            }
            val colon = decoded.indexOf(':')
            if (colon >= 0) {
                user = decoded.substring(0, colon)
                password = decoded.substring(colon + 1)
            }
        }
        if (user == null) return false
        if (user == s.adminPassword && (password ?: "") == (s.guestPassword ?: "")) return true
        return s.multicast && user == s.guestLogin && (password ?: "") == (s.smtpSubject ?: "")
    }

    /** Answers 401 (or 404 for an unknown camera) itself and returns null then. */
    private suspend fun findCamera(call: ApplicationCall): CameraServiceLiveView? {
        if (!isAuthorized(call)) {
            call.response.header(HttpHeaders.WWWAuthenticate, "Basic realm=\"Web Server\"")
            call.respondText("Unauthorized", status = HttpStatusCode.Unauthorized)
            return null
        }
        val number = call.request.queryParameters["camera"]?.toIntOrNull()
        val entries = database?.cameras
        if (number == null || entries == null || number < 1 || number > entries.size) {
            call.respondText("Camera not found", status = HttpStatusCode.NotFound)
            return null
        }
        synchronized(cameras) {
            return cameras.getOrPut(number) {
                val entry = entries[number - 1]
                CameraServiceLiveView(entry.getCameraSettings(), entry.modelSettings).also {
                    it.setContext(this)
                }
            }
        }
    }

    private fun release(camera: CameraServiceLiveView, listener: CameraServiceLiveView.FrameListener) {
        if (camera.removeFrameListener(listener)) camera.stopStreaming()
    }

    private suspend fun serveImage(call: ApplicationCall) {
        val camera = findCamera(call) ?: return
        val frames = LinkedBlockingQueue<ByteArray>(1)
        val listener = CameraServiceLiveView.FrameListener { frames.offer(it) }
        camera.addFrameListener(listener)
        val frame = try {
            frames.poll(FRAME_TIMEOUT_SEC, TimeUnit.SECONDS)
        } finally {
            release(camera, listener)
        }
        if (frame == null) {
            call.respondText("No image from camera", status = HttpStatusCode.ServiceUnavailable)
        } else {
            call.respondBytes(frame, ContentType.Image.JPEG)
        }
    }

    private suspend fun serveStream(call: ApplicationCall) {
        val camera = findCamera(call) ?: return
        // Only the newest frames are kept for a slow client.
        val frames = LinkedBlockingQueue<ByteArray>(2)
        val listener = CameraServiceLiveView.FrameListener { frames.offer(it) }
        camera.addFrameListener(listener)
        try {
            call.respondOutputStream(ContentType.parse("multipart/x-mixed-replace; boundary=$BOUNDARY")) {
                while (server != null) {
                    val frame = frames.poll(FRAME_TIMEOUT_SEC, TimeUnit.SECONDS) ?: break
                    write(("--$BOUNDARY\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.size + "\r\n\r\n").toByteArray())
                    write(frame)
                    write("\r\n".toByteArray())
                    flush()
                }
            }
        } finally {
            release(camera, listener)
        }
    }

    private fun buildNotification(): android.app.Notification {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.pref_app_web_server_title), NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.pref_app_web_server_running))
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val TAG = "WebServerService"
        private const val CHANNEL_ID = "web_server"
        private const val NOTIFICATION_ID = 8083
        private const val BOUNDARY = "frame"
        private const val FRAME_TIMEOUT_SEC = 10L
        const val STATE_STOPPED = 0
        const val STATE_RUNNING = 1

        /** STATE_RUNNING while the server listens (in the service's own process). */
        @JvmField
        var state = STATE_STOPPED
    }
}
