/*
 * Runs the Wyze login in a WebView. After binding the layout views, it starts a device data
 * collection session whose id is passed to the login page. It then builds an OAuth authorize URL
 * with a random state and an S256 PKCE challenge and wraps it, Base64-encoded, into the login page
 * URL loaded by the WebView. State and verifier live in the RouteTracker singleton, not in the
 * activity. The outcome is reported once through sendLoginResult, and onDestroy reports a
 * cancellation if the activity finishes first.
 */
package com.dalralix.dvr.activity

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalralix.dvr.R
import com.google.android.material.loadingindicator.LoadingIndicator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.BaseActivity
import unnamed.CollectionCallback
import unnamed.CollectionTask
import unnamed.CollectorListener
import unnamed.KountDataCollector
import unnamed.ErrorUtils
import unnamed.KountFailureHandler
import unnamed.KaptchaConfig
import unnamed.KaptchaValidator
import unnamed.PayloadHolder
import unnamed.SessionStatus
import unnamed.SuccessHandler
import unnamed.ValueConverter
import unnamed.WebViewClientImpl
import unnamed.RouteTracker
import unnamed.Converter
import unnamed.Supplier2
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import kotlinx.serialization.json.Json

class LoginWyzeActivity : BaseActivity() {

    companion object {
        // Starts the login from any context; the outcome comes back through the receiver
        // under "com.dalralix.dvr.wyze.LOGIN_RESULT" (read by sendLoginResult).
        @JvmStatic
        fun start(context: Context, onSuccess: Supplier2, onError: Converter) {
            // The receiver's callbacks are posted on the main looper. FLAG_ACTIVITY_NEW_TASK lets
            // the start work from a context that is not an Activity.
            val receiver = CloudLoginReceiver(onSuccess, onError, Handler(Looper.getMainLooper()))
            val intent = Intent(context, LoginWyzeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("com.dalralix.dvr.wyze.LOGIN_RESULT", receiver)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the root layout, the loading indicator (first) and the WebView (second); it is set
     * only when all three views are found.
     */
    lateinit var binding: PayloadHolder
    var oauthStarted = false
    // Parses the token response (PayloadHolder); unknown keys are ignored (ValueConverter kind 21).
    @JvmField val json = Json { ValueConverter(21).convert(this) }
    val pendingFlag = AtomicBoolean()
    var resultSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below API 35 the status bar is painted black; the field is not set on newer releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = Color.BLACK
        }

        val view = layoutInflater.inflate(R.layout.activity_login_wyze, null, false)
        // Holds the id of the view being looked up, so if a lookup fails, the error names that
        // view; e.g. with pbLoading found but tvText missing it holds tvText.
        var missingId = R.id.pbLoading
        val indicator = view.findViewById<View>(R.id.pbLoading) as LoadingIndicator?
        if (indicator != null) {
            missingId = R.id.tvText
            if (view.findViewById<View>(R.id.tvText) as TextView? != null) {
                missingId = R.id.wvBrowser
                val browser = view.findViewById<View>(R.id.wvBrowser) as WebView?
                if (browser != null) {
                    val layout = view as ConstraintLayout
                    binding = PayloadHolder(layout, indicator, browser)
                    setContentView(layout)

                    // Device data collection session used by the Wyze login page.
                    KaptchaConfig.merchantId = "YOUR_MERCHANT_ID"
                    // Environment 2 selects the ssl collector URL in the when below.
                    val environment = 2
                    KaptchaConfig.environment = environment
                    val appContext = applicationContext
                    val converter = ValueConverter(20)
                    val eventCallback = { _: String?, status: SessionStatus -> Log.d("LoginWyzeActivity", "Kount failure: $status"); Unit }
                    val listener = CollectorListener(0)
                    val successHandler = SuccessHandler(converter, 0)
                    val failureHandler = KountFailureHandler(eventCallback)
                    // The collector is a process-wide singleton made on first use; later launches
                    // reuse it and only update its context.
                    var collector = KountDataCollector.instance
                    if (collector == null) {
                        collector = KountDataCollector()
                        collector.environment = 0
                        collector.locationConfig = 1
                        collector.context = null
                        collector.executor = null
                        collector.callback = null
                        collector.executor = Executors.newSingleThreadExecutor()
                        KountDataCollector.instance = collector
                    }
                    collector.context = appContext
                    var codeChallenge = ""
                    // A session id, once set, is reused across launches; a new one is a UUID
                    // without hyphens, 32 hex characters.
                    if (KaptchaConfig.sessionId.isNullOrEmpty()) {
                        KaptchaConfig.sessionId = UUID.randomUUID().toString().replace("-", "")
                    }
                    val currentSessionId = KaptchaConfig.sessionId
                    if (currentSessionId != null && KaptchaValidator.isValid(environment, currentSessionId)) {
                        // The merchant id is checked only after the session id passes; either
                        // failure goes to the failure handler, which just logs the status.
                        if (!KaptchaValidator.isValid(1, KaptchaConfig.merchantId)) {
                            failureHandler.onFailure(KaptchaConfig.sessionId, SessionStatus.INVALID_MERCHANT)
                        } else {
                            collector.merchantId = KaptchaConfig.merchantId
                            val configuredEnvironment: Int = KaptchaConfig.environment!!
                            // The configured environment selects the collector URL; any value
                            // without a case leaves the URL null and the environment 0.
                            when (configuredEnvironment) {
                                1 -> {
                                    collector.collectorUrl = "https://tst.kaptcha.com/m.html"
                                    collector.environment = configuredEnvironment
                                }
                                2 -> {
                                    collector.collectorUrl = "https://ssl.kaptcha.com/m.html"
                                    collector.environment = configuredEnvironment
                                }
                                999999 -> {
                                    collector.collectorUrl = "https://mbl.kaptcha.com/m.html"
                                    collector.environment = configuredEnvironment
                                }
                                else -> {
                                    collector.environment = 0
                                    collector.collectorUrl = null
                                }
                            }
                            // Location config is 1 when fine location is granted and 2 otherwise.
                            val locationConfig =
                                if (ContextCompat.checkSelfPermission(appContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) 1 else 2
                            collector.locationConfig = locationConfig
                            val callbackSessionId = KaptchaConfig.sessionId
                            val callback = CollectionCallback(listener, collector, successHandler, failureHandler)
                            // With no context, the collection completes at once with
                            // CONTEXT_NOT_SET; otherwise a CollectionTask runs on the collector's
                            // single-thread executor.
                            if (collector.context as Context? == null) {
                                collector.complete(callback, null, callbackSessionId, false, SessionStatus.CONTEXT_NOT_SET)
                            } else {
                                (collector.executor as ExecutorService).execute(CollectionTask(collector, callbackSessionId, callback))
                            }
                        }
                    } else {
                        failureHandler.onFailure(KaptchaConfig.sessionId, SessionStatus.INVALID_SESSION)
                    }

                    // OAuth state and PKCE values
                    val sessionManager = RouteTracker.getInstance()
                    // Not null here, since it was filled in above whenever it was null or empty.
                    val sessionId = KaptchaConfig.sessionId!!
                    sessionManager.oauthState = RouteTracker.randomString()
                    val codeVerifier = RouteTracker.randomString()
                    val encodedCodeVerifier = Base64.encodeToString(
                        codeVerifier.toByteArray(),
                        Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
                    )
                    // NO_PADDING already leaves out '=', so trimEnd leaves the value as it is.
                    val unpaddedCodeVerifier = encodedCodeVerifier.trimEnd('=')
                    sessionManager.codeVerifier = unpaddedCodeVerifier
                    val state = sessionManager.oauthState as String
                    val sha256 = try {
                        MessageDigest.getInstance("SHA-256")
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                        null
                    }
                    if (sha256 != null) {
                        val encodedCodeChallenge = Base64.encodeToString(
                            sha256.digest(unpaddedCodeVerifier.toByteArray()),
                            Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
                        )
                        // The challenge is the SHA-256 digest of the verifier's bytes in URL-safe
                        // Base64; a 32-byte digest gives 43 characters.
                        codeChallenge = encodedCodeChallenge.trimEnd('=')
                    }
                    val oauthUrl = ("https://auth.wyze.com/oauth/authorize"
                        + "?response_type=code"
                        + "&client_id=YOUR_CLIENT_ID"
                        + "&redirect_uri=wyze://wyzeapp:8080/v2?id=wyze/auth/login"
                        + "&scope=authcode-read%20native%20openid%20email"
                        + "&kount_session_id=" + sessionId
                        + "&state=" + state
                        + "&code_challenge=" + codeChallenge
                        + "&code_challenge_method=S256")

                    // The whole authorize URL is Base64-encoded with the standard alphabet and no
                    // line breaks, then passed as the authUrl parameter of the login page, which
                    // is what the WebView loads.
                    val authUrl = "https://auth.wyze.com/app/login?authUrl=" + Base64.encodeToString(oauthUrl.toByteArray(), Base64.NO_WRAP)
                    Log.d("LoginWyzeActivity", "oauthUrl: $authUrl")

                    (binding.first as LoadingIndicator).visibility = View.VISIBLE
                    Log.i("LoginWyzeActivity", "Starting web view...")
                    (binding.second as WebView).apply {
                        // The client and settings are set before loadUrl so the first request
                        // already uses JavaScript and the custom user agent.
                        webViewClient = WebViewClientImpl(this@LoginWyzeActivity, 1)
                        settings.apply {
                            javaScriptEnabled = true
                            userAgentString = "wyze_android_2.50.0"
                        }
                        loadUrl(authUrl)
                    }

                    // Ensure session manager is current with latest Activity context.
                    RouteTracker.getInstance().getDataStore(this)
                    // Returning here skips the failure call below, which runs only when a view
                    // lookup failed.
                    return
                }
            }
        }
        ErrorUtils.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // As in the Tuya login, a destroy caused by recreation reports nothing; only a real finish
        // without a prior result reports a cancellation.
        if (isFinishing && !resultSent) {
            sendLoginResult(error = "Wyze login cancelled")
        }
    }

    // Reports the result once through the ResultReceiver from the intent;
    // without a receiver an error is shown as a toast instead.
    fun sendLoginResult(error: String?) {
        if (resultSent) return
        resultSent = true
        val receiver = intent.getParcelableExtra<ResultReceiver>("com.dalralix.dvr.wyze.LOGIN_RESULT")
        val resultCode = if (error == null) RESULT_OK else RESULT_CANCELED
        val resultData = Bundle()
        resultData.putString("error", error)
        receiver?.send(resultCode, resultData)
        // A toast appears only when no receiver exists and the activity is still running; the
        // cancellation sent from onDestroy happens while finishing, so it never shows one.
        if (receiver == null && error != null && !isFinishing) {
            Toast.makeText(this@LoginWyzeActivity, error, Toast.LENGTH_LONG).show()
        }
    }
}
