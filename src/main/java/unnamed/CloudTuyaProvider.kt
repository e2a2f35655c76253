/*
 * Exposes a Tuya account as a camera source by passing playback, listener and lifecycle calls to
 * one TuyaSession that is created on first use. getSession() builds that session under a lock and
 * stores it in the shared field. onStop, release, onDisconnect and the read-only queries use the
 * field directly, so before any session exists they do nothing or return defaults. getEvents lists
 * the account's cameras through a short-lived TuyaClient built from the stored account.
 * setCallbacks either starts the Tuya login with a saved country code or tears the session down
 * and posts a logout event.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.dalralix.dvr.R

open class CloudTuyaProvider : VendorCameraBase() {

    /**
     * Null until getSession() runs; methods that read it with ?. never create a session, so
     * stopping or releasing an unused provider makes no network objects.
     */
    @JvmField
    var session: TuyaSession? = null

    override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, errorHandler: ArloErrorHandler) {
        getSession().onPlaybackRequested(callbacks, errorHandler)
    }

    override fun onStop() {
        session?.onStop()
    }

    override fun hasVideo(): Boolean = false

    override fun addListener(listener: VideoDecoderListener) {
        getSession().addListener(listener)
    }

    override fun getChannelCount(): Int = 256

    /**
     * Reads the stored account, which requireSession demands, and opens a client for that
     * account's region. It runs discovery through the session helper and casts the result to a
     * list. The finally block closes the client after both success and failure.
     */
    override fun getEvents(): List<*> {
        val tuyaSession = getSession()
        val context = tuyaSession.context
        val account = TuyaSessionHelper.requireSession(context)
        val gatewayRegion = account.region
        val client = TuyaClient(gatewayRegion, account.fingerprint, TuyaConfig.DEFAULT)
        try {
            Logger2.setTag("ProtocolTuya")
            if (Logger2.isLoggable(LogLevel.INFO)) {
                val message = "[Tuya] Loading account cameras: gatewayRegion=$gatewayRegion"
                Logger2.log(LogLevel.INFO, message, null, Throwable())
            }
            return TuyaSessionHelper.withSession(context, client, DiscoverCallback(client, tuyaSession)) as List<*>
        } catch (error: Exception) {
            Logger2.setTag("ProtocolTuya")
            if (Logger2.isLoggable(LogLevel.WARN)) {
                val message = "[Tuya] Failed to load account cameras: " + error.javaClass.simpleName + ": " +
                        error.message
                Logger2.log(LogLevel.WARN, message, null, Throwable())
            }
            // Session-related API errors require the user to link the account again
            if (error is GatewayException && TuyaErrorCodes.reloginCodes.contains(error.code)) {
                throw RetryableIOException(false, "Tuya session is invalid or expired; relink your account in Camera Settings")
            }
            // Any other failure, including gateway errors whose code is not in the relogin set, is
            // rethrown unchanged after the warning is logged.
            throw error
        } finally {
            client.close()
        }
    }

    override fun onReset() {
        getSession().onReset()
    }

    override fun release() {
        session?.release()
    }

    override fun setDataSource(audioLevelListener: AudioLevelListener, uri: Uri?) {
        getSession().setDataSource(audioLevelListener, uri)
    }

    /**
     * Returns null with no session and only the header line when the device info is missing.
     * Otherwise "v" defaults to 1 and each optional line is added only when present. For example,
     * {"v":2,"p2p":"x"} gives "Tuya IPC P2P v2 / <productName>" then "P2P: x". An empty or missing
     * sdk_version is dropped by the isNotEmpty check.
     */
    override fun describe(): String? {
        val s = session ?: return null
        val deviceInfo = s.deviceInfo
        if (deviceInfo == null) {
            return "Tuya IPC P2P / ${s.productName}"
        }
        val version = deviceInfo.optInt("v", 1)
        val productName = "Tuya IPC P2P v$version / ${s.productName}"
        val sdkVersion = deviceInfo.optString("sdk_version").takeIf { it.isNotEmpty() }
        val sdkVersionString = sdkVersion?.let { "SDK version: $it" }
        val webrtcValue = deviceInfo.opt("webrtc")
        val webrtcString = webrtcValue?.let { "WebRTC: $it" }
        val p2pValue = deviceInfo.opt("p2p")
        val p2pString = p2pValue?.let { "P2P: $it" }
        val parts = arrayOf(productName, sdkVersionString, webrtcString, p2pString)
        val nonNullParts = parts.filterNotNull()
        return nonNullParts.joinToString("\n")
    }

    override fun setCallbacks(link: Boolean, onSuccess: Supplier2, onError: Converter) {
        try {
            if (link) {
                val sharedPreferences = context.applicationContext
                    .getSharedPreferences("tuya_accounts", Context.MODE_PRIVATE)
                var countryCode = sharedPreferences.getString("country_code", null)
                if (countryCode == null) {
                    // Migrate the per-account country to the shared key
                    countryCode = sharedPreferences.getString(
                        "country_" + CryptoUtils.digestHex(cameraSettings.username),
                        "1"
                    )!!
                    val editor = sharedPreferences.edit()
                    editor.putString("country_code", countryCode)
                    editor.apply()
                }
                AppHelpers.startTuyaLogin(context, countryCode, onSuccess, onError)
                return
            }
            // Unlinking releases, disconnects and stops any current session in that order. It then
            // posts the logout event and reports success. Any exception here or in the login
            // branch reaches onError with its message or the fallback text.
            session?.release()
            session?.onDisconnect()
            session?.onStop()
            @Suppress("UNCHECKED_CAST")
            BackgroundLauncher.post(TuyaLoginEvent(context, null, 2) as Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?>)
            onSuccess.invoke()
        } catch (error: Exception) {
            onError.convert(error.message ?: "Failed to link Tuya account")
        }
    }

    override fun isSupported(): Boolean = true

    override fun onDisconnect() {
        session?.onDisconnect()
    }

    override fun getIcon(context: Context): Drawable? =
        ResultUtils.getDrawable(context, R.drawable.ic_cloud_logo_tuya)

    /**
     * Depends only on a stored account session, not on whether the in-memory TuyaSession was ever
     * created.
     */
    override fun isOnline(): Boolean = TuyaSessionHelper.loadSession(context) != null

    override fun getPorts(): Int = 0

    override fun getStatus(): AlertSource = DefaultSettings()

    override fun hasAlarms(): Boolean = session?.alarmsEnabled == true

    override fun getValue(): Float = session?.bitrateMeter?.averageSamples() ?: 0.0f

    override fun getRecordCount(): Int = 300

    /**
     * Synchronized so that callers on different threads share a single TuyaSession instead of each
     * creating and storing its own.
     */
    @Synchronized
    fun getSession(): TuyaSession {
        var s = session
        if (s == null) {
            s = TuyaSession(context, cameraSettings, flags.toInt())
            session = s
        }
        return s
    }

    override fun isActive(): Boolean = session?.isActive() == true

    class Default : CloudTuyaProvider()
}
