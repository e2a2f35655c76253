// The rest of RequestContinuation: library internals merged into it (WorkManager constraint tracking, CameraX
// availability/feature queries and buffer budget, DataStore, Coil, Ktor server socket, Firebase sessions settings,
// Room inserts) and repeats of ArchiveEventLoader's load (kind 15) and AdvancedImageView.fadeInBitmap (kind 19); not built.
// The app bodies (kinds 5 and 16) are in RequestContinuation.kt.
package unnamed

import android.graphics.Bitmap
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.dalralix.dvr.R
import com.dalralix.dvr.transfer.ExportCameraSettingsActivity
import com.dalralix.dvr.view.AdvancedImageView

import java.net.InetSocketAddress
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

// Several suspend lambdas merged into one class: [kind] selects the body,
// [captured] and [receiver] hold the values each body works on.
class RequestContinuation : SuspendLambdaBase, BinarySuspendFunction {

    /**
     * Step flag for each body: false until the body reaches its one suspension point, true
     * afterwards. It is set before the suspending call so that a later resume takes the
     * after-suspension branch instead of starting the body again.
     */
    @JvmField
    var started: Boolean = false

    /**
     * Chooses the body in both create and invokeSuspend. create passes the same kind to the copy
     * it builds, so one instance never switches bodies. Any value above 28 becomes 29 in create
     * and runs the else branch.
     */
    @JvmField
    val kind: Byte

    /**
     * Holds either the lambda argument that create stores or a fixed object given to a
     * constructor. Bodies that null it before suspending stop holding that object. Bodies that
     * write a scope or iterator back into it need that value again after resume.
     */
    @JvmField
    var captured: Any? = null

    /**
     * Stays fixed for the life of the instance and is passed unchanged to every copy made by
     * create.
     */
    @JvmField
    val receiver: Any?

    constructor(database: RecordDatabase, completion: CoroutineContinuation?, ids: List<*>) : super(2, completion) {
        kind = 13
        captured = database
        receiver = ids
    }

    /**
     * captured starts as null here. For the kinds built this way, create fills it with the lambda
     * argument.
     */
    constructor(receiver: Any?, completion: CoroutineContinuation?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.receiver = receiver
    }

    /**
     * Both values are fixed. create copies them, and the lambda argument is dropped.
     */
    constructor(captured: Any?, receiver: Any?, completion: CoroutineContinuation?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.captured = captured
        this.receiver = receiver
    }

    /**
     * options is not stored. Only the coordinator and the task reach the kind-10 body.
     */
    constructor(coordinator: SyncCoordinator, options: SyncOptions?, task: SyncTask, completion: CoroutineContinuation?) : super(2, completion) {
        kind = 10
        captured = coordinator
        receiver = task
    }

    /**
     * Kind 22. The loader's result is thrown away: the body always ends with Unit, whether it
     * resumed or finished at once.
     */
    private fun loadUri(o: Any?): Any? {
        if (started) {
            ResultChecks.throwOnFailure(o)
        } else {
            ResultChecks.throwOnFailure(o)
            val loader = (captured as UriLoadRequest).loader
            val uri = receiver as Uri
            started = true
            val result = loader.load(uri, this)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        return Unit
    }

    /**
     * Kind 23. fetcher and response are read before the branch because the step after suspension
     * needs them as well.
     */
    private fun buildRequest(o: Any?): Any? {
        var result = o
        val fetcher = receiver as NetworkFetcher
        val response = captured as NetworkResponse
        if (started) {
            ResultChecks.throwOnFailure(o)
        } else {
            ResultChecks.throwOnFailure(o)
            val body = response.body
            // A response with no body stops here. The null return is only reached if illegalState
            // returns instead of throwing.
            if (body == null) {
                Failures.illegalState("body == null")
                return null
            }
            // Writes the same response back to captured so it is still there when the body resumes
            // after readBody.
            captured = response
            started = true
            result = fetcher.readBody(body, this)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        val source = result as ImageSource
        // The MIME type comes from the fetcher's URL and the Content-Type header. The result is
        // always marked as coming from the network.
        val mimeType = NetworkFetcher.resolveMimeType(fetcher.url, response.headers.contentType())
        return FetchedSource(source, mimeType, DataOrigin.NETWORK)
    }

    /**
     * Kind 24. Fallback sent when no capability callback arrives within 1000 ms.
     */
    private fun timeoutConstraint(o: Any?): Any? {
        if (started) {
            ResultChecks.throwOnFailure(o)
        } else {
            // If the delay ends in failure, throwOnFailure rethrows on resume, the log line and
            // the send are skipped, and nothing is sent.
            ResultChecks.throwOnFailure(o)
            started = true
            val result = Delays.delay(1000L, this)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        // trySend does not suspend, and its result is ignored. If the channel is already closed,
        // the value is simply not delivered.
        WorkLogger.get().debug(NetworkRequestTags.TAG,
                "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms")
        (receiver as ChannelProducer).trySend(ConstraintsUnmet(7))
        return Unit
    }

    /**
     * Kind 25. prefs is read before the branch. captured is cleared before suspending, so during
     * the transform only the local holds the input.
     */
    private fun markCompleted(o: Any?): Any? {
        var result = o
        val prefs = captured as MutablePrefs?
        if (started) {
            ResultChecks.throwOnFailure(o)
        } else {
            ResultChecks.throwOnFailure(o)
            val transform = receiver as BinarySuspendFunction
            captured = null
            started = true
            result = transform.invoke(prefs, this)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        // The transform's result, not the input, is the object whose frozen flag is set. The flag
        // is set only after the transform has finished.
        val updated = result as MutablePrefs
        (updated.state.frozen as AtomicBoolean).set(true)
        return updated
    }

    /**
     * Kind 26. Returns whatever execute produces, both when it completes at once and when the body
     * resumes.
     */
    private fun delegateCall(o: Any?): Any? {
        if (started) {
            ResultChecks.throwOnFailure(o)
            return o
        }
        ResultChecks.throwOnFailure(o)
        val executor = captured as RequestExecutor
        val request = receiver as ExecutionRequest
        started = true
        val result = executor.execute(request, this)
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        if (result === suspended) {
            return suspended
        }
        return result
    }

    /**
     * Kind 27. Every settings value is optional, and a missing key leaves that value null.
     */
    private fun parseSettings(o: Any?): Any? {
        val settings = receiver as RemoteSettingsSource
        var cacheDuration: Int? = null
        if (started) {
            ResultChecks.throwOnFailure(o)
        } else {
            ResultChecks.throwOnFailure(o)
            val json = captured as JSONObject
            Log.d("FirebaseSessions", "Fetched settings: $json")
            var sessionsEnabled: Boolean? = null
            var samplingRate: Double? = null
            var sessionTimeout: Int? = null
            if (json.has("app_quality")) {
                val appQuality = json.get("app_quality") as JSONObject
                // Values read before a parse error are kept, later ones stay null.
                try {
                    sessionsEnabled = if (appQuality.has("sessions_enabled")) appQuality.get("sessions_enabled") as Boolean else null
                    samplingRate = if (appQuality.has("sampling_rate")) appQuality.get("sampling_rate") as Double else null
                    sessionTimeout = if (appQuality.has("session_timeout_seconds")) appQuality.get("session_timeout_seconds") as Int else null
                    // cache_duration is the only value with a fallback. When it is missing or
                    // unreadable, the default from RemoteSettingsSource is used.
                    if (appQuality.has("cache_duration")) {
                        cacheDuration = appQuality.get("cache_duration") as Int
                    }
                } catch (e: JSONException) {
                    Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
                }
            }
            val cache = settings.settingsCache
            val duration = cacheDuration ?: RemoteSettingsSource.defaultCacheDuration
            // The fetch time is stored in seconds, alongside the parsed values.
            val now = CurrentTime.now().seconds
            val configs = SessionConfigValues(sessionsEnabled, samplingRate, sessionTimeout, duration, now)
            started = true
            val result = cache.updateConfigs(configs, this)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        return Unit
    }

    /**
     * Kind 28. The block's return value is ignored, and the first run always reports a suspension.
     * The block must therefore resume this continuation itself, or the caller never continues.
     */
    private fun dispatchEvent(o: Any?): Any? {
        if (started) {
            ResultChecks.throwOnFailure(o)
            return Unit
        }
        ResultChecks.throwOnFailure(o)
        val scope = captured as CoroutineScopeRef
        val block = receiver as ScopeBlock
        started = true
        block.invoke(scope, this)
        return SuspendMarker.COROUTINE_SUSPENDED
    }

    /**
     * Kind 17. Returns a Boolean that is true only when the query code is 1. Code 2 and any other
     * code both give false.
     */
    private fun isSupported(o: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        var result = o
        if (started) {
            ResultChecks.throwOnFailure(o)
        } else {
            ResultChecks.throwOnFailure(o)
            val controller = (captured as CameraComponent).configController as SessionConfigController
            val sessionConfig = (receiver as FeatureQueryArgs).sessionConfig
            started = true
            // The closed check and the session read happen under the controller's lock, so a close
            // that runs at the same time cannot slip between them. A closed controller throws
            // instead of querying.
            val featureQuery = synchronized(controller.lock) {
                if (controller.closed) {
                    throw IllegalStateException("Check failed.")
                }
                (controller.graph.sessionRef.get() as ActiveSession).featureQuery
            }
            if (featureQuery == null) {
                Failures.illegalState("Required value was null.")
                return null
            }
            result = featureQuery.queryCombination(sessionConfig, this)
            if (result === suspended) {
                return suspended
            }
        }
        // receiver is read again after the branch because locals from the first run do not survive
        // a resume.
        val args = receiver as FeatureQueryArgs
        val status = result as SupportResult
        val code = status.code
        // The stream descriptions are built only when this tag is loggable, so the per-output loop
        // costs nothing otherwise.
        if (LogLevels.isLoggable(3, "CXCP")) {
            val groups = args.sessionConfig.outputConfigs as Iterable<OutputGroup>
            val streams = ArrayList<Any?>(CollectionSizes.sizeOrDefault(groups, 10))
            for (group in groups) {
                val outputs = group.outputs as Iterable<StreamSpec>
                val descriptions = ArrayList<Any?>(CollectionSizes.sizeOrDefault(outputs, 10))
                for (spec in outputs) {
                    val size = spec.size
                    val format = FormatNames.nameOf(spec.format)
                    val profile = spec.dynamicRangeProfile
                    descriptions.add("size=" + size + ", format=" + format + ", dynamicRangeProfile" + profile)
                }
                streams.add(descriptions)
            }
            Log.d("CXCP",
                    "FeatureCombinationQueryImpl#isSupported: result = "
                    + (if (code == 1) "SUPPORTED" else if (code == 2) "UNSUPPORTED" else "UNKNOWN") + " for sessionParameters = " + args.sessionConfig.sessionParameters
                    + " and streams = " + streams)
        }
        return status.code == 1
    }

    /**
     * Kind 18. Nothing here suspends. The socket is opened, configured and bound in one run, and
     * started is set only to keep the step pattern.
     */
    private fun openServerSocket(o: Any?): Any? {
        val selectorHost = captured as SelectorHost?
        if (started) {
            ResultChecks.throwOnFailure(o)
            return o
        }
        ResultChecks.throwOnFailure(o)
        val options = HashMap<Any?, Any?>()
        val optionsCopy = HashMap(options)
        val address = receiver as HostPort
        val hostName = address.host
        val port = address.port
        captured = null
        started = true
        val socketAddress = InetSocketAddress(hostName, port)
        HashMap(optionsCopy)
        val socketOptions = SocketOptions()
        // A null captured fails here with a NullPointerException.
        val provider = selectorHost!!.provider
        val channel = provider.openServerSocketChannel()
        // If applying options, switching to non-blocking mode or binding throws, the channel is
        // closed before the error is rethrown, so a failed setup leaves no open channel behind.
        val server = try {
            ServerSocketSupport.applyOptions(channel, socketOptions)
            channel.configureBlocking(false)
            val bound = BoundServerSocket(channel, selectorHost)
            val boundChannel = bound.channel
            // Both bind paths use the same address and a backlog of 511.
            if (ServerSocketSupport.bindSupported) {
                boundChannel.bind(socketAddress, 511)
            } else {
                boundChannel.socket().bind(socketAddress, 511)
            }
            bound
        } catch (e: Throwable) {
            channel.close()
            throw e
        }
        return server
    }

    /**
     * Kind 20. editInProgress marks an edit that is still running. It is set before updateData and
     * cleared on every exit: a failed resume, a throw while starting, a failed cast, or a normal
     * return.
     */
    private fun editPreferences(o: Any?): Any? {
        var result = o
        val storage = captured as PreferenceStorage
        val editing = storage.editInProgress
        if (started) {
            try {
                ResultChecks.throwOnFailure(o)
            } catch (e: Throwable) {
                editing.set(false)
                throw e
            }
        } else {
            ResultChecks.throwOnFailure(o)
            val current = editing.get()
            // A nested edit from inside an edit callback is refused before the flag is touched, so
            // the outer edit keeps its flag.
            if (current == true) {
                Failures.illegalState("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                return null
            }
            editing.set(true)
            try {
                val dataStore = storage.dataStore
                val transform = EditTransform(receiver as SuspendAction, null)
                started = true
                result = dataStore.updateData(MergedSuspendBlock(transform, null, 17.toByte()), this)
            } catch (e: Throwable) {
                editing.set(false)
                throw e
            }
            // The flag stays true while updateData is suspended. It is cleared only when the body
            // resumes.
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        val prefs = try {
            result as MutablePrefs?
        } catch (e: Throwable) {
            editing.set(false)
            throw e
        }
        editing.set(false)
        return prefs
    }

    /**
     * Kind 21. Reads only the first value of the preferences data. If the data has no value, or
     * the key is missing, the result is null.
     */
    private fun readValue(o: Any?): Any? {
        var result = o
        if (started) {
            ResultChecks.throwOnFailure(o)
        } else {
            ResultChecks.throwOnFailure(o)
            val data = (captured as PreferenceStorage).dataStore.data
            started = true
            result = FlowTerminal.firstOrNull(data, this)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        val prefs = result as MutablePrefs?
        if (prefs != null) {
            val key = receiver as PrefKey
            var value: Any? = prefs.preferencesMap.get(key)
            // Byte arrays are handed out as copies.
            if (value is ByteArray) {
                // A caller that writes into the returned array does not change the value held in
                // the preferences map.
                value = Arrays.copyOf(value, value.size)
            }
            if (value != null) {
                return value
            }
        }
        return null
    }

    /**
     * The first argument is the lambda value and the second is the completion. A fresh instance
     * runs from its start with Unit as the first resume value, so this instance's own started flag
     * is never reused.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(completion as CoroutineContinuation, value) as RequestContinuation).invokeSuspend(Unit)
    }

    /**
     * Always returns a new instance, so started begins false. Kinds 0–3, 5–9, 11, 12, 15, 18, 19,
     * 23, 25, 27 and 28 put the lambda value into captured. Kind 4 drops both the value and
     * captured. The other kinds copy captured and ignore the value.
     */
    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation {
        val target = receiver
        when (kind.toInt()) {
            0 -> {
                val next = RequestContinuation(target, completion, 0.toByte())
                next.captured = value
                return next
            }
            1 -> {
                val next = RequestContinuation(target, completion, 1.toByte())
                next.captured = value
                return next
            }
            2 -> {
                val next = RequestContinuation(target, completion, 2.toByte())
                next.captured = value
                return next
            }
            3 -> {
                val next = RequestContinuation(target, completion, 3.toByte())
                next.captured = value
                return next
            }
            4 -> return RequestContinuation(target, completion, 4.toByte())
            5 -> {
                val next = RequestContinuation(target, completion, 5.toByte())
                next.captured = value
                return next
            }
            6 -> {
                val next = RequestContinuation(target, completion, 6.toByte())
                next.captured = value
                return next
            }
            7 -> {
                val next = RequestContinuation(target, completion, 7.toByte())
                next.captured = value
                return next
            }
            8 -> {
                val next = RequestContinuation(target, completion, 8.toByte())
                next.captured = value
                return next
            }
            9 -> {
                val next = RequestContinuation(target, completion, 9.toByte())
                next.captured = value
                return next
            }
            10 -> return RequestContinuation(captured as SyncCoordinator, null, target as SyncTask, completion)
            11 -> {
                val next = RequestContinuation(target, completion, 11.toByte())
                next.captured = value
                return next
            }
            12 -> {
                val next = RequestContinuation(target, completion, 12.toByte())
                next.captured = value
                return next
            }
            13 -> return RequestContinuation(captured as RecordDatabase, completion, target as List<*>)
            14 -> return RequestContinuation(captured, target, completion, 14.toByte())
            15 -> {
                val next = RequestContinuation(target, completion, 15.toByte())
                next.captured = value
                return next
            }
            16 -> return RequestContinuation(captured, target, completion, 16.toByte())
            17 -> return RequestContinuation(captured, target, completion, 17.toByte())
            18 -> {
                val next = RequestContinuation(target, completion, 18.toByte())
                next.captured = value
                return next
            }
            19 -> {
                val next = RequestContinuation(target, completion, 19.toByte())
                next.captured = value
                return next
            }
            20 -> return RequestContinuation(captured, target, completion, 20.toByte())
            21 -> return RequestContinuation(captured, target, completion, 21.toByte())
            22 -> return RequestContinuation(captured, target, completion, 22.toByte())
            23 -> {
                val next = RequestContinuation(target, completion, 23.toByte())
                next.captured = value
                return next
            }
            24 -> return RequestContinuation(captured, target, completion, 24.toByte())
            25 -> {
                val next = RequestContinuation(target, completion, 25.toByte())
                next.captured = value
                return next
            }
            26 -> return RequestContinuation(captured, target, completion, 26.toByte())
            27 -> {
                val next = RequestContinuation(target, completion, 27.toByte())
                next.captured = value
                return next
            }
            28 -> {
                val next = RequestContinuation(target, completion, 28.toByte())
                next.captured = value
                return next
            }
            else -> return RequestContinuation(captured, target, completion, 29.toByte())
        }
    }

    /**
     * Every branch calls throwOnFailure on o first, so a failed resume is rethrown before any step
     * after the suspension runs. When a body returns COROUTINE_SUSPENDED, it will be called again
     * with the result of the suspended call.
     */
    override fun invokeSuspend(o: Any?): Any? {
        when (kind.toInt()) {
            // Kind 0. The listener is added under tracker.lock, so registering the receiver and
            // reading the first state happen once, even when several collectors start at once.
            0 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    val producer = captured as ChannelProducer
                    val controller = receiver as BroadcastConstraintController
                    val listener = ConstraintListener(controller, producer)
                    val tracker = controller.tracker
                    synchronized(tracker.lock) {
                        // A listener that is already in the set gets no initial state, because add
                        // returns false for duplicates.
                        if (tracker.listeners.add(listener)) {
                            // The first listener registers the broadcast receiver.
                            if (tracker.listeners.size == 1) {
                                tracker.currentState = tracker.readState()
                                WorkLogger.get().debug(TrackerTags.TAG, tracker.javaClass.simpleName + ": initial state = " + tracker.currentState)
                                WorkLogger.get().debug(ReceiverTags.TAG, tracker.javaClass.simpleName + ": registering receiver")
                                tracker.appContext.registerReceiver(tracker.broadcastReceiver, tracker.intentFilter())
                            }
                            // Each new listener gets the current state right away instead of
                            // waiting for the next broadcast.
                            val state: ConstraintState = if (controller.isConstrained(tracker.currentState)) ConstraintsUnmet(controller.stopReason()) else ConstraintsSatisfied.INSTANCE
                            producer.trySend(state)
                        }
                    }
                    val controller1 = receiver as BroadcastConstraintController
                    val closer = MergedAction(controller1, listener, 1.toByte())
                    started = true
                    // Suspends until the producer closes, then runs closer with the same
                    // controller and listener that were added above.
                    if (ProducerScopes.awaitClose(producer, closer, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            // Kind 1. The callback is registered before awaitClose, and closer receives the same
            // manager and callback. captured is cleared so only the local producer stays
            // referenced while suspended.
            1 -> {
                val devices = receiver as CameraDevices
                val producer = captured as ChannelProducer?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    val callback = CameraAvailabilityCallback(producer, 1.toByte())
                    val manager = (devices.cameraManagerProvider as InstanceProvider).get() as CameraManager
                    val executor = (devices.threads as CameraThreads).lazyExecutor.value as Executor
                    manager.registerAvailabilityCallback(executor, callback)
                    val closer = MergedAction(manager, callback, 2.toByte())
                    captured = null
                    started = true
                    if (ProducerScopes.awaitClose(producer, closer, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            // Kind 2. Same pattern as kind 1: the listener is registered on the source's executor,
            // and closer receives the source together with that listener.
            2 -> {
                val source = receiver as CameraAvailabilitySource
                val producer = captured as ChannelProducer?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    val listener = CameraAvailabilityListener(producer, source)
                    val manager = source.cameraManager
                    val executor = source.threads.lazyExecutor.value as Executor
                    manager.registerAvailabilityCallback(executor, listener)
                    val closer = MergedAction(source, listener, 3.toByte())
                    captured = null
                    started = true
                    if (ProducerScopes.awaitClose(producer, closer, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            // Kind 3. The listener is registered before the first ids are sent, so a change after
            // the snapshot still reaches the producer.
            3 -> {
                val producer = captured as ChannelProducer?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    val listener = CameraAvailabilityListener(receiver as CameraIdMonitor, producer)
                    val manager = (receiver as CameraIdMonitor).cameraManagerProvider.get() as CameraManager
                    manager.registerAvailabilityCallback(listener, (receiver as CameraIdMonitor).handlerSource.handler())
                    val monitor = receiver as CameraIdMonitor
                    val cached = synchronized(monitor.lock) {
                        monitor.cachedIds
                    }
                    val monitor1 = receiver as CameraIdMonitor
                    // Cached ids are sent when present. Otherwise the ids are queried, and a null
                    // result sends nothing until the listener fires.
                    if (cached != null) {
                        CameraIdMonitor.emitIds(producer, cached)
                    } else {
                        val ids = monitor1.queryCameraIds()
                        if (ids != null) {
                            CameraIdMonitor.emitIds(producer, ids)
                        }
                    }
                    val closer = MergedAction(manager, listener, 4.toByte())
                    captured = null
                    started = true
                    if (ProducerScopes.awaitClose(producer, closer, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            // Kind 4. captured holds the tick iterator across each suspension in hasNext.
            4 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                var count = 0
                val poller: TickIterator
                var hasNext: Any?
                if (started) {
                    poller = captured as TickIterator
                    ResultChecks.throwOnFailure(o)
                    hasNext = o
                } else {
                    ResultChecks.throwOnFailure(o)
                    val ticks = (receiver as BufferBudgetMonitor).ticks
                    poller = TickIterator(ticks)
                    captured = poller
                    started = true
                    hasNext = poller.hasNext(this)
                    if (hasNext === suspended) {
                        return suspended
                    }
                }
                // On every tick, sum the memory the pools need and try to reclaim buffers when over budget.
                do {
                    if (!(hasNext as Boolean)) {
                        return Unit
                    }
                    poller.next()
                    val iterator = (receiver as BufferBudgetMonitor).pools.iterator()
                    while (iterator.hasNext()) {
                        val pool = iterator.next() as BufferPool
                        val groups = pool.streamGraph.groups()
                        val entries = pool.buffers.entries.iterator()
                        if (entries.hasNext()) {
                            val entry = entries.next() as Map.Entry<*, *>
                            val key = entry.key as StreamId
                            val id = key.value
                            val buffer = entry.value as StreamBuffer?
                            if (!groups.isEmpty()) {
                                for (group in groups as ArrayList<StreamGroup>) {
                                    if (group.streams.contains(key) && ++count < 0) {
                                        CountChecks.throwCountOverflow()
                                        throw NullPointerException()
                                    }
                                }
                            }
                            throw NullPointerException()
                        }
                    }
                    var total = 0L
                    for (pool in (receiver as BufferBudgetMonitor).pools as CopyOnWriteArrayList<BufferPool>) {
                        val groupIterator = pool.streamGraph.groups().iterator()
                        var poolBytes = 0L
                        while (groupIterator.hasNext()) {
                            for (stream in (groupIterator.next() as StreamGroup).streams as List<StreamId>) {
                                val id = stream.value
                                val config = pool.streamConfigs.find(id)
                                val format: StreamFormat?
                                if (config != null && !config.formats.isEmpty()) {
                                    val formats = config.formats
                                    val buffer = pool.buffers.get(stream) as StreamBuffer?
                                    format = ListHelpers.first(formats) as StreamFormat?
                                } else {
                                    format = null
                                }
                                if (format != null) {
                                    val size = format.size
                                    poolBytes += FrameSizes.byteCount(format.format, size.width, size.height)
                                }
                            }
                        }
                        // Only pools with a known frame size add frame memory: three reserved
                        // frames plus a frame count clamped to between 2 and maxFrames. With 1000
                        // bytes per frame and a count of 4, the pool adds 3000 + 4000 = 7000
                        // bytes.
                        if (pool.frameStats.bytesPerFrame > 0L) {
                            val reserved = pool.frameStats.bytesPerFrame * 3L
                            val frameBytes = pool.frameStats.bytesPerFrame
                            if (frameBytes <= 0L) {
                                Failures.illegalState("Check failed.")
                                return null
                            }
                            val frames = Ranges.coerceIn((4611686018427387903L / frameBytes).toInt(), 2, pool.maxFrames)
                            poolBytes = poolBytes + reserved + pool.frameStats.bytesPerFrame * frames
                        }
                        total += poolBytes
                    }
                    if (total > 0L && Long.MAX_VALUE - ((receiver as BufferBudgetMonitor).limits.maxBytes.read() as Number).toLong() < total) {
                        val monitor = receiver as BufferBudgetMonitor
                        if (Long.MAX_VALUE - (monitor.limits.maxBytes.read() as Number).toLong() < total) {
                            val size = monitor.pools.size
                            if (size != 0) {
                                val preferred = monitor.preferredPool.value as BufferPool?
                                for (index in 0 until size) {
                                    val counter = monitor.counter
                                    val next = RoundRobinCounter.indexUpdater.getAndIncrement(counter)
                                    val candidate = CyclicLists.elementAt(monitor.pools, next, size) as BufferPool?
                                    if (candidate != null && candidate !== preferred) {
                                        val candidateCounter = candidate.counter
                                        val pending = candidate.pendingBuffers
                                        val pendingSize = pending.size
                                        if (pendingSize != 0) {
                                            for (slot in 0 until pendingSize) {
                                                if (CyclicLists.elementAt(pending, RoundRobinCounter.indexUpdater.getAndIncrement(candidateCounter), pendingSize) != null) {
                                                    Unimplemented.raise()
                                                    return null
                                                }
                                            }
                                        }
                                    }
                                }
                                if (preferred != null && monitor.pools.contains(preferred)) {
                                    val preferredCounter = preferred.counter
                                    val pending = preferred.pendingBuffers
                                    val pendingSize = pending.size
                                    if (pendingSize != 0) {
                                        for (slot in 0 until pendingSize) {
                                            if (CyclicLists.elementAt(pending, RoundRobinCounter.indexUpdater.getAndIncrement(preferredCounter), pendingSize) != null) {
                                                Unimplemented.raise()
                                                return null
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The count restarts for each tick.
                    count = 0
                    captured = poller
                    started = true
                    hasNext = poller.hasNext(this)
                } while (hasNext !== suspended)
                return suspended
            }

            // Kinds 6, 7, 8, 9 and 11 forward captured to one suspending call. They clear captured
            // first, so the suspended instance holds only the local.
            6 -> {
                val producer = captured as ChannelProducer?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    val feeder = receiver as ChannelFeeder
                    captured = null
                    started = true
                    if (feeder.feed(producer, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            7 -> {
                val collector = captured as ValueCollector?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    val source = receiver as FlowSourceRef
                    captured = null
                    started = true
                    if (source.collectTo(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            8 -> {
                val receiveScope = captured as ReceiveScope?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    val source = receiver as EventSource
                    // A null receive scope fails here with a NullPointerException.
                    val events = receiveScope!!.events
                    captured = null
                    started = true
                    if (FlowForwarding.emitAll(source, events, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            9 -> {
                val target = captured as DeliveryTarget?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    val handler = DefaultHandlers.listHandler
                    val items = receiver as List<*>
                    captured = null
                    started = true
                    if (handler.deliver(items, target, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            // Kind 10. Returns the coroutineScope result unchanged, both when it completes at once
            // and after a resume.
            10 -> {
                val coordinator = captured as SyncCoordinator
                val result: Any?
                if (started) {
                    ResultChecks.throwOnFailure(o)
                    result = o
                } else {
                    ResultChecks.throwOnFailure(o)
                    val block = SyncBlock(receiver as SyncTask, coordinator, null)
                    started = true
                    result = ScopeBuilders.coroutineScope(this, block)
                }
                return result
            }

            11 -> {
                val request = captured as SyncRequest?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    val coordinator = receiver as SyncCoordinator
                    captured = null
                    started = true
                    if (coordinator.handle(request, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            12 -> {
                val update = captured as PendingUpdate?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    // Only a NamedUpdate with metadata registers its payload, and registration
                    // happens before the action runs.
                    if (update is NamedUpdate) {
                        val node = update.metadata.value as JsonNode?
                        val name = if (node != null) {
                            node.optString("name")
                        } else {
                            null
                        }
                        if (name != null) {
                            (receiver as NameRegistry).register(name, update.payload)
                        }
                    }
                    // A null update fails here with a NullPointerException.
                    val action = update!!.action
                    captured = null
                    started = true
                    if (action.run(this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            // Kind 13. insertAll returns a deferred value. Its awaited result is returned, and a
            // suspension is passed through.
            13 -> {
                var result: Any? = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                    result = o
                } else {
                    ResultChecks.throwOnFailure(o)
                    val pending = (captured as RecordDatabase).recordDao().insertAll(receiver as List<*>)
                    started = true
                    val inserted = (pending as DeferredResult).await(this)
                    if (inserted !== result) {
                        result = inserted
                    }
                }
                return result
            }

            14 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    // Kind 14. The task gets at most 5000 ms.
                    val timeout = Durations.of(5000L, DurationUnitKind.MILLISECONDS)
                    val task = MergedTask(receiver, null, 7.toByte())
                    started = true
                    if (Timeouts.withTimeout(Delays.toDelayMillis(timeout), task, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            // Kind 15. The scope is kept in captured because the job comparison after loading
            // needs it again after resume.
            15 -> {
                val jobKey = JobElementKey.KEY
                val fragment = receiver as ArchiveListFragment
                val loading = fragment.loading
                val recordings = fragment.recordings
                val scope = captured as CoroutineScopeRef
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                try {
                    val loaded: Any?
                    if (started) {
                        ResultChecks.throwOnFailure(o)
                        loaded = o
                    } else {
                        ResultChecks.throwOnFailure(o)
                        val context = fragment.requireContext()
                        val dispatcher = IoDispatcher.INSTANCE
                        val loader = MergedBlock(context, fragment, null, 9.toByte())
                        captured = scope
                        started = true
                        // Listing files runs on the IO dispatcher. Everything after it runs back
                        // in the calling context.
                        loaded = ContextSwitch.withContext(dispatcher, loader, this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    }
                    val files = loaded as ArrayList<*>
                    recordings.clear()
                    fragment.mergeRecordings(files, recordings)
                    val log = AppLog.instance
                    log.tag("rm2")
                    log.lazyDebug(MergedAction(files, fragment, 12.toByte()))
                    fragment.adapter.refresh()
                    val errorView: View = fragment.errorView
                    val empty = recordings.isEmpty()
                    val hidden = 8
                    // errorView shows only when the list is empty, and recyclerView only when it
                    // is not, so exactly one of them is visible.
                    errorView.visibility = if (empty) 0 else 8
                    if (recordings.isEmpty()) {
                        val emptyView = fragment.errorView
                        val locale = Locale.ENGLISH
                        val format = fragment.requireContext().getString(R.string.archive_empty)
                        // The message format uses Locale.ENGLISH, and "MP4" fills its placeholder.
                        emptyView.a(String.format(locale, format, *arrayOf<Any>("MP4")) + fragment.storageHint())
                    }
                    val recyclerView: View = fragment.recyclerView
                    recyclerView.visibility = if (!recordings.isEmpty()) 0 else hidden
                } catch (e: Throwable) {
                    val job = fragment.refreshJob
                    // Another active refresh job keeps the loading state.
                    if ((if (job == null || job === scope.context().get(jobKey) || !job.isActive()) null else job) != null) {
                        throw e
                    }
                    loading.set(false)
                    fragment.swipeLayout.setRefreshing(false)
                    fragment.onRefreshFinished()
                    throw e
                }
                // Loading state is cleared only when no other refresh job is active. A job
                // identical to this coroutine's own job counts as no other job.
                val job = fragment.refreshJob
                if ((if (job == null || job === scope.context().get(jobKey) || !job.isActive()) null else job) == null) {
                    loading.set(false)
                    fragment.swipeLayout.setRefreshing(false)
                    fragment.onRefreshFinished()
                }
                return Unit
            }

            17 -> return isSupported(o)

            18 -> return openServerSocket(o)

            // Kind 19. On resume, o is the blended frame. It is applied only while the fade is
            // below full alpha and still running; otherwise the fade is stopped.
            19 -> {
                val view = receiver as AdvancedImageView
                val scope = captured as CoroutineScopeRef
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                    val bitmap = o as Bitmap?
                    if (view.fadeAlpha() < 1.0f && view.mIsFadeInAnimationInProgress && bitmap != null) {
                        view.setFadeFrame(bitmap, false)
                    } else {
                        view.stopFadeIn()
                    }
                } else {
                    ResultChecks.throwOnFailure(o)
                }
                // Renders fade-in frames off the main thread while the fade is running.
                while (true) {
                    // The loop ends only when the scope is inactive or no source bitmap remains.
                    if (ScopeChecks.isActive(scope)) {
                        val source = view.fadeSourceBitmap
                        if (source != null) {
                            val width = source.width
                            val height = source.height
                            var config = source.config
                            // A null config falls back to ARGB_8888, because createBitmap needs a
                            // config.
                            if (config == null) {
                                config = Bitmap.Config.ARGB_8888
                            }
                            // Each frame gets a new bitmap the size of the source, and blending
                            // runs on the default dispatcher.
                            val target = Bitmap.createBitmap(width, height, config)
                            val alpha = view.fadeAlpha()
                            val dispatcher = DefaultDispatcher.INSTANCE
                            val blend = BlendBitmapBlock(source, alpha, target, null)
                            captured = scope
                            started = true
                            val next = ContextSwitch.withContext(dispatcher, blend, this)
                            if (next === suspended) {
                                return suspended
                            }
                            val blended = next as Bitmap?
                            if (view.fadeAlpha() < 1.0f && view.mIsFadeInAnimationInProgress && blended != null) {
                                view.setFadeFrame(blended, false)
                                continue
                            }
                            view.stopFadeIn()
                            continue
                        }
                    }
                    return Unit
                }
            }

            20 -> return editPreferences(o)

            21 -> return readValue(o)

            22 -> return loadUri(o)

            23 -> return buildRequest(o)

            24 -> return timeoutConstraint(o)

            25 -> return markCompleted(o)

            26 -> return delegateCall(o)

            27 -> return parseSettings(o)

            28 -> return dispatchEvent(o)

            else -> {
                var result: Any? = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.throwOnFailure(o)
                    result = o
                } else {
                    ResultChecks.throwOnFailure(o)
                    val handler = (captured as HandlerOwner).handler
                    val event = receiver as HandlerEvent
                    started = true
                    val handled = handler.handle(event, this)
                    if (handled !== result) {
                        result = handled
                    }
                }
                return result
            }
        }
    }
}
