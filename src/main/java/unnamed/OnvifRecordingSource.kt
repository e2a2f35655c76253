/*
 * Lists recordings stored on an ONVIF camera and forwards live-session calls to a lazily created
 * OnvifCameraSession. Query methods give defaults until the session exists, while forwarding
 * methods create it on first use. A single-thread executor runs submitted tasks and is shut down
 * on disconnect or release only once the session's stateFlags reach zero. getRecordings finds or
 * resolves a Profile G profile, searches with FindEvents, and falls back to FindRecordings (and,
 * for a lone recording, GetRecordingSummary). It then turns the newest clips into MP4 CloudEvents
 * backed by per-token replay URIs.
 */
package unnamed

import com.dalralix.dvr.camera.CommandCloudStorage

import android.content.Context
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.protocols.onvif.OnvifReplayMediaSourceHandler
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal open class OnvifRecordingSource : VendorCameraBase() {

    /**
     * Null until getDelegate first runs; isAvailable, getValue, isActive, hasAlarms and describe
     * answer with fixed defaults while it is null.
     */
    private var delegate: OnvifCameraSession? = null
    private val mediaSource = MediaSourceBinding(this)
    /**
     * Built on demand by getExecutor and set back to null after shutdown, so the next getExecutor
     * call builds a new pool.
     */
    private var executor: ThreadPoolExecutor? = null

    final override fun getName() = "Camera"

    final override fun getChannelCount(): Int = 109

    final override fun getPorts(): Int = 6

    final override fun getStatus(): AlertSource = mediaSource

    /**
     * Before any session exists the source reports itself available.
     */
    final override fun isAvailable(): Boolean = delegate?.isAvailable() ?: true

    final override fun getValue(): Float = delegate?.value ?: 0f

    final override fun getRecordCount(): Int {
            // The profile check only runs when isReady() is true, so no profile lookup happens
            // before that.
            val hasProfile = isReady() && OnvifRecordingClient.loadProfile(context, cameraSettings) != null
            // Bit flags: with a cached profile the result is 0x28 or 64 = 104, otherwise 40.
            return 0x28 or (if (hasProfile) 64 else 0)
        }

    /**
     * Creates the session on first use and reuses it afterwards. Throws if modelSettings is null
     * at that point. Public (not internal) so the Java command tasks reach it by this name.
     */
    fun getDelegate() = delegate ?: OnvifCameraSession(
        context,
        cameraSettings,
        modelSettings!!,
        flags.toInt(),
    ).also { delegate = it }

    /**
     * Bit 1 of the session flags; false while no session exists.
     */
    final override fun isActive() = delegate?.hasFlag(1) ?: false

    /**
     * Bit 2 of the session flags; false while no session exists.
     */
    final override fun hasAlarms() = delegate?.hasFlag(2) ?: false

    final override fun describe(sa: CloudEvent) = sa.url

    final override fun describe(): String? = delegate?.describe()

    final override fun addListener(listener: VideoDecoderListener) = getDelegate().addListener(listener)

    final override fun onPlaybackRequested(callbacks: AudioCodecCallbacks, options: ArloErrorHandler) = getDelegate().onPlaybackRequested(callbacks, options)

    final override fun onReset() = getDelegate().onReset()

    /**
     * The executor is only stopped when a session exists and its stateFlags are 0; with no
     * session, or with any flag set, the pool stays alive.
     */
    final override fun onDisconnect() {
        delegate?.onDisconnect()
        executor?.let { currentExecutor ->
            val currentDelegate = delegate
            if (currentDelegate != null && currentDelegate.stateFlags == 0) {
                currentExecutor.shutdown()
                executor = null
            }
        }
    }

    /**
     * Same shutdown rule as onDisconnect, applied after the session is released.
     */
    final override fun release() {
        delegate?.release()
        executor?.let { currentExecutor ->
            val currentDelegate = delegate
            if (currentDelegate != null && currentDelegate.stateFlags == 0) {
                currentExecutor.shutdown()
                executor = null
            }
        }
    }

    fun getExecutor(): ExecutorService {
        // One worker and a queue of four: with one task running and four waiting, a sixth
        // submission is dropped without an exception because of DiscardPolicy.
        return executor ?: ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, ArrayBlockingQueue(4), ThreadPoolExecutor.DiscardPolicy()).also {
            executor = it
        }
    }

    fun submitTask(g: Converter) {
        // Goes through getExecutor, so it can recreate a pool shut down earlier; the task is
        // silently lost if the queue is full.
        getExecutor().submit(TaskDispatcher4(g, this, 29.toByte()))
    }

    /**
     * Returns null when the camera lacks Profile G or FindRecordings yields no SearchToken;
     * otherwise it returns at most 50 events, newest first, possibly none.
     */
    final override fun getRecordings(startTime: Long, endTime: Long): ArrayList<CloudEvent>? {
        val ctx = context
        val settings = cameraSettings
        val activeSearch = OnvifRecordingClient.activeSearchKeys
        val logPrefix = CoreUtils.cameraLogPrefix(settings)

        // A profile stored by an earlier call skips the capability, service and scope requests
        // below.
        val cachedProfile = OnvifRecordingClient.loadProfile(ctx, settings)
        val profile = if (cachedProfile != null) {
            cachedProfile
        } else {
            val caps = OnvifHelper.getDeviceCapabilities(ctx, settings)
            // Falls back to the standard device service path when capabilities give no URL or an
            // empty one.
            val xaddr = caps.deviceUrl?.takeIf { it.isNotEmpty() } ?: "/onvif/device_service"
            val services = OnvifHelper.getServices(ctx, settings, xaddr)
            val scopes = OnvifHelper.getScopes(ctx, settings, xaddr)
            val resolved = OnvifRecordingClient.resolveProfile(caps, services, scopes)
            // The result is stored before the null check, so an unsupported result is stored as
            // well.
            OnvifRecordingClient.saveProfile(ctx, settings, resolved)
            if (resolved == null) {
                ErrorLog.report("Camera does not support ONVIF Profile G (recordings on camera)")
                return null
            }
            resolved
        }

        val currentTime = System.currentTimeMillis()
        val eventCacheKey = OnvifRecordingClient.profileKey(settings)
        // Keys in activeSearch are cameras whose FindEvents timed out before; for them, the search
        // goes straight to FindRecordings.
        val segments = if (eventCacheKey !in activeSearch) {
            try {
                val events = OnvifRecordingClient.findEvents(ctx, settings, profile.searchUrl, startTime, endTime)
                Logger2.setTag("zf5")
                Logger2.logLazy { logPrefix + "Found " + events.size + " events between " + startTime + " and " + endTime }
                OnvifRecordingClient.buildSegments(events, startTime, endTime, currentTime) as List<RecordingClip>
            } catch (e: SocketTimeoutException) {
                ProtocolUtils.newThrowableWithMessage(Logger2, "zf5").also {
                    if (Logger2.isLoggable(LogLevel.WARN)) {
                        Logger2.log(LogLevel.WARN, logPrefix + "FindEvents timed out. Using FindRecordings instead.", null, it)
                    }
                }
                activeSearch.add(eventCacheKey)
                emptyList<RecordingClip>()
            } catch (e: InterruptedIOException) {
                throw e
            } catch (e: OnvifException) {
                throw e
            } catch (e: IOException) {
                ProtocolUtils.newThrowableWithMessage(Logger2, "zf5").also {
                    if (Logger2.isLoggable(LogLevel.WARN)) {
                        Logger2.log(LogLevel.WARN, Strings.concatWithMessage(logPrefix, "FindEvents failed: ", e.message), null, it)
                    }
                }
                emptyList<RecordingClip>()
            }
        } else {
            emptyList<RecordingClip>()
        }

        // No segments, whether from no events, a skipped search or a failure, triggers the
        // recording search.
        val clips = if (segments.isNotEmpty()) {
            segments
        } else {
            val searchXml = OnvifHttp.sendRequest(
                ctx,
                settings,
                profile.searchUrl,
                "http://www.onvif.org/ver10/search/wsdl/FindRecordings",
                "<FindRecordings xmlns=\"http://www.onvif.org/ver10/search/wsdl\"><Scope/><KeepAliveTime>PT60S</KeepAliveTime></FindRecordings>",
                20000,
            )
            val searchToken = OnvifRecordingClient.extractTagValue(searchXml, "SearchToken")
            // Without a token there is nothing to poll, so the method reports the camera's error
            // text and returns null.
            if (searchToken == null) {
                ErrorLog.report("FindRecordings failed: ${OnvifRecordingClient.extractErrorMessage(searchXml)}")
                return null
            }
            val recordings = ArrayList<kotlin.Triple<String, Long, Long>>()
            try {
                // RecordingsCollector fills recordings with triples of token, start and end as
                // results arrive, up to 100 per request.
                OnvifRecordingClient.pollSearchResults(
                    ctx,
                    settings,
                    profile.searchUrl,
                    "http://www.onvif.org/ver10/search/wsdl/GetRecordingSearchResults",
                    String.format(
                        "<GetRecordingSearchResults xmlns=\"http://www.onvif.org/ver10/search/wsdl\"><SearchToken>%1\$s</SearchToken><MaxResults>100</MaxResults><WaitTime>PT5S</WaitTime></GetRecordingSearchResults>",
                        OnvifHttp.escapeXml(searchToken),
                    ),
                    RecordingsCollector(recordings, 0.toByte()),
                )
            } finally {
                // Runs even if polling throws, so the search opened by FindRecordings is always
                // ended.
                OnvifRecordingClient.endSearch(ctx, settings, profile.searchUrl, searchToken)
            }
            ProtocolUtils.newThrowableWithMessage(Logger2, "zf5").also {
                if (Logger2.isLoggable(LogLevel.INFO)) {
                    Logger2.log(LogLevel.INFO, StringBuilder(logPrefix).append("No events found. Recordings: ").append(recordings).toString(), null, it)
                }
            }
            val resultClips: List<RecordingClip> = OnvifRecordingClient.clipSegments(startTime, endTime, recordings) as List<RecordingClip>
            // Only when exactly one recording exists and none of it overlaps the window is the
            // summary's data range tried in its place, under that recording's token.
            if (resultClips.isEmpty() && recordings.size == 1) {
                val summary = getPair(ctx, settings, profile)
                ProtocolUtils.newThrowableWithMessage(Logger2, "zf5").also {
                    if (Logger2.isLoggable(LogLevel.INFO)) {
                        Logger2.log(LogLevel.INFO, StringBuilder(logPrefix).append("Recording summary: ").append(summary).toString(), null, it)
                    }
                }
                if (summary != null) {
                    OnvifRecordingClient.clipSegments(
                        startTime,
                        endTime,
                        listOf(kotlin.Triple(recordings[0].first, summary.first, summary.second)),
                    ) as List<RecordingClip>
                } else {
                    resultClips
                }
            } else {
                resultClips
            }
        }

        // getOrPut treats a stored null as absent, so a token whose lookup failed is requested
        // again for its next clip.
        val replayUris = HashMap<String, String?>()
        val events = ArrayList<CloudEvent>()
        // Sorting by start descending and taking 50 keeps the newest clips; replay URIs are only
        // fetched for these.
        clips.sortedByDescending { it.startMs }.take(50).forEach { clip ->
            val token = clip.recordingToken
            val endMs = clip.endMs
            val startMs = clip.startMs

            val replayUrl = replayUris.getOrPut(token) {
                val replayXml = OnvifHttp.sendRequest(
                    ctx,
                    settings,
                    profile.replayUrl,
                    "http://www.onvif.org/ver10/replay/wsdl/GetReplayUri",
                    String.format(
                        "<GetReplayUri xmlns=\"http://www.onvif.org/ver10/replay/wsdl\"><StreamSetup><Stream xmlns=\"http://www.onvif.org/ver10/schema\">RTP-Unicast</Stream><Transport xmlns=\"http://www.onvif.org/ver10/schema\"><Protocol>RTSP</Protocol></Transport></StreamSetup><RecordingToken>%1\$s</RecordingToken></GetReplayUri>",
                        OnvifHttp.escapeXml(token),
                    ),
                    20000,
                )
                // Encoded CR/LF entities are stripped from the URI text before it is checked and
                // normalized.
                val u = OnvifRecordingClient.extractTagValue(replayXml, "Uri")?.replace("&#xD;&#xA;", "")
                if (u != null && u.isNotEmpty()) {
                    OnvifHttp.fixUri(ctx, settings, u, false).also { normalized ->
                        Logger2.setTag("zf5")
                        Logger2.logLazy { CoreUtils.cameraLogPrefix(settings) + "Replay URI of '" + token + "': " + u + " -> " + normalized }
                    }
                } else {
                    ProtocolUtils.newThrowableWithMessage(Logger2, "zf5").also {
                        if (Logger2.isLoggable(LogLevel.WARN)) {
                            Logger2.log(
                                LogLevel.WARN,
                                "${CoreUtils.cameraLogPrefix(settings)}Replay URI of '$token' not found: ${OnvifRecordingClient.extractErrorMessage(replayXml)}",
                                null,
                                it,
                            )
                        }
                    }
                    // A null here makes the elvis below skip this clip without adding an event.
                    null
                }
            } ?: return@forEach

            // Missing credentials become empty strings for the media handler and thumbnail
            // interceptor.
            val u = settings.username ?: ""
            val p = settings.password ?: ""
            val ca = OnvifReplayMediaSourceHandler(startMs, endMs, replayUrl, u, p)
            // Thumbnail time is 5 s into the clip, kept before the end: start 0, end 60000 gives
            // 5000; start 1000, end 3000 gives min(6000, 2999) = 2999.
            val min = Math.min(5000L + startMs, endMs - 1)
            events += CloudEvent(
                CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, startMs).apply {
                    this.type = clip.motionType
                    // The clip duration in milliseconds, e.g. 60000 for a one-minute clip.
                    this.duration = (endMs - startMs).toInt()
                    this.url = replayUrl
                    this.mediaSourceHandler = ca
                    // The host lies under the reserved .invalid domain and embeds the thumbnail
                    // time; the interceptor gets the same time, replay URL and credentials.
                    this.imageUrl = Strings.concatWithLong(min, "http://onvif-replay-thumbnail.invalid/", ".jpg")
                    this.imageInterceptor = ReplayThumbnailInterceptor(min, replayUrl, u, p)
                },
            )
        }
        return events
    }

    /**
     * Returns the recording's DataFrom and DataUntil times, or null on a timeout or when either
     * value is missing or can't be parsed; other I/O errors propagate.
     */
    private fun getPair(
        ctx: Context,
        settings: CameraSettings?,
        profile: OnvifProfile,
    ): Pair<Long, Long>? {
        var summaryXml: String? = null
        try {
            summaryXml = OnvifHttp.sendRequest(
                ctx,
                settings,
                profile.searchUrl,
                "http://www.onvif.org/ver10/search/wsdl/GetRecordingSummary",
                "<GetRecordingSummary xmlns=\"http://www.onvif.org/ver10/search/wsdl\"/>",
                20000,
            )
        } catch (e: SocketTimeoutException) {
            ProtocolUtils.newThrowableWithMessage(Logger2, "zf5").also { tf ->
                if (Logger2.isLoggable(LogLevel.WARN)) {
                    Logger2.log(
                        LogLevel.WARN,
                        CoreUtils.cameraLogPrefix(settings) + "GetRecordingSummary timed out",
                        null,
                        tf,
                    )
                }
            }
            return null
        }
        val from = OnvifRecordingClient.parseTimestamp(
            OnvifRecordingClient.extractTagValue(summaryXml, "DataFrom"),
        )
        // DataUntil is only parsed when DataFrom parsed, so a bad start leaves both unused.
        val to = from?.let {
            OnvifRecordingClient.parseTimestamp(
                OnvifRecordingClient.extractTagValue(summaryXml, "DataUntil"),
            )
        }
        val range = if (from != null && to != null) Pair(from, to) else null
        // A null range logs the camera's error text from the summary response.
        if (range == null) {
            ProtocolUtils.newThrowableWithMessage(Logger2, "zf5").also {
                if (Logger2.isLoggable(LogLevel.WARN)) {
                    Logger2.log(
                        LogLevel.WARN,
                        Strings.concatWithMessage(
                            CoreUtils.cameraLogPrefix(settings),
                            "GetRecordingSummary failed: ",
                            OnvifRecordingClient.extractErrorMessage(summaryXml),
                        ),
                        null,
                        it,
                    )
                }
            }
        }
        return range
    }

    /**
     * Adds no members; every behaviour comes from OnvifRecordingSource.
     */
    class OnvifRecordingSourceImpl : OnvifRecordingSource()
}
