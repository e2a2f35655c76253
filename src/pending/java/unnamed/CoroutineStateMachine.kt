/*
 * Runs eight suspendable bodies behind one class, each continued through q after a suspension. o
 * builds a fresh instance for the same body from the spilled fields plus a new completion, and D
 * creates that instance and starts it by calling q with k68.a. Across a suspension, a body keeps
 * the locals it needs in spilledFirst and spilledSecond, sets label to its next resume point and
 * returns gj1.COROUTINE_SUSPENDED when the callee suspends. The bodies await camera closures and
 * then close all cameras, collect stored state as a flow, start a shared flow by mode, watch a
 * file's directory, run a channel-backed node, send a device command and then write a reboot
 * property, await a deferred value, and start a worker.
 */
package unnamed

import android.os.Build
import android.util.Log
import com.fenrevo.iotvideo.IoTVideoSdk
import java.io.File

/**
 * Several coroutine bodies merged into one class: [caseId] selects the body,
 * [label] is the point at which the body resumes after a suspension.
 */
class CoroutineStateMachine : lo7, i63<Any?, Any?, Any?> {
    /**
     * Resume point within the selected body, where 0 means first entry. Any value a body does not
     * handle reaches the kk.s branch, and q returns null.
     */
    @JvmField
    var label: Byte = 0

    @JvmField
    val caseId: Byte

    /**
     * Holds a local that must survive a suspension, such as the iterator in case 0, the cached
     * state in case 1 or the unregister handle in case 3. For cases 2 and 5 to 7 it holds a
     * constructor argument instead.
     */
    @JvmField
    var spilledFirst: Any? = null

    /**
     * Holds either the second local kept across a suspension or a constructor input, such as the
     * collector, scope, node or device id. Cases 0, 1 and 3 set it to null before their last
     * suspension.
     */
    @JvmField
    var spilledSecond: Any? = null

    /**
     * Target of the body, such as the backend, store, shared flow, file, owner, command text,
     * config or foreground updater. It is set only in constructors, and o copies it into every new
     * instance.
     */
    @JvmField
    val spilledThird: Any?

    constructor(target: Any?, completion: oh1?, caseId: Byte) : super(2, completion) {
        // Used by cases 0, 1 and 3, which need only the target plus, for 1 and 3, the value that o
        // stores in spilledSecond.
        this.caseId = caseId
        spilledThird = target
    }

    constructor(node: nc0?, owner: pj1?, completion: oh1?) : super(2, completion) {
        // Case 4 only: the node goes in spilledSecond and the owner in spilledThird, while o later
        // puts the scope value in spilledFirst.
        caseId = 4
        spilledSecond = node
        spilledThird = owner
    }

    constructor(first: Any?, second: Any?, third: Any?, completion: oh1?, caseId: Byte) : super(2, completion) {
        // Used by cases 2, 5, 6 and 7, which carry two extra inputs; o passes the current
        // spilledFirst and spilledSecond so the new instance starts with the same inputs.
        this.caseId = caseId
        spilledFirst = first
        spilledSecond = second
        spilledThird = third
    }

    override fun D(first: Any?, second: Any?): Any? {
        // Builds a fresh instance through o from the completion and the first argument, then runs
        // it from label 0 by passing k68.a to q.
        return (o(second as oh1, first) as CoroutineStateMachine).q(k68.a)
    }

    /**
     * Returns a new instance at label 0, so the receiver's own progress is left as it is. The
     * value argument is kept only for cases 1, 3 and 4, and any caseId above 6 yields a case 7
     * instance.
     */
    override fun o(completion: oh1, value: Any?): oh1 {
        val target = spilledThird
        return when (caseId.toInt()) {
            0 -> CoroutineStateMachine(target, completion, 0)
            1 -> {
                val machine = CoroutineStateMachine(target, completion, 1)
                machine.spilledSecond = value
                machine
            }
            2 -> CoroutineStateMachine(spilledFirst, spilledSecond, target, completion, 2)
            3 -> {
                val machine = CoroutineStateMachine(target, completion, 3)
                machine.spilledSecond = value
                machine
            }
            4 -> {
                val machine = CoroutineStateMachine(spilledSecond as nc0, target as pj1, completion)
                machine.spilledFirst = value
                machine
            }
            5 -> CoroutineStateMachine(spilledFirst, spilledSecond, target, completion, 5)
            6 -> CoroutineStateMachine(spilledFirst, spilledSecond, target, completion, 6)
            else -> CoroutineStateMachine(spilledFirst, spilledSecond, target, completion, 7)
        }
    }

    /**
     * Dispatches on caseId to pick the body, then on label to pick the resume point. A return of
     * gj1.COROUTINE_SUSPENDED means the body continues through a later q call with the callee's
     * result.
     */
    override fun q(result: Any?): Any? {
        when (caseId.toInt()) {
            0 -> {
                val suspended = gj1.COROUTINE_SUSPENDED
                val iterator: Iterator<*>
                when (label.toInt()) {
                    0 -> {
                        hr8.P(result)
                        val backend = spilledThird as pg0
                        // The awaiter collection is read while holding backend.f; the iteration
                        // below then runs outside that lock.
                        val awaiters = synchronized(backend.f) { backend.g }
                        iterator = awaiters.iterator()
                    }
                    1 -> {
                        // Resuming after awaiter.a suspended: the iterator and the current awaiter
                        // come back from the spilled fields, and a false result is logged the same
                        // way as inside the loop.
                        val awaiter = spilledSecond as ch0
                        iterator = spilledFirst as Iterator<*>
                        hr8.P(result)
                        if (!(result as Boolean)) {
                            Log.w("CXCP", "Failed to await closure from $awaiter!")
                        }
                    }
                    2 -> {
                        hr8.P(result)
                        return k68.a
                    }
                    else -> {
                        kk.s("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Each awaiter is spilled with the iterator before a is called, so a suspension
                // resumes at label 1 and the loop continues with the next awaiter. Example with
                // three awaiters where the second suspends: q returns, resumes at label 1, logs if
                // the second returned false, then awaits the third.
                while (iterator.hasNext()) {
                    val awaiter = iterator.next() as ch0
                    Log.d("CXCP", "Camera2Backend#shutdownAsync: Awaiting closure from $awaiter")
                    spilledFirst = iterator
                    spilledSecond = awaiter
                    label = 1
                    val closed = awaiter.a(this)
                    if (closed === suspended) {
                        return suspended
                    }
                    if (!(closed as Boolean)) {
                        Log.w("CXCP", "Failed to await closure from $awaiter!")
                    }
                }
                Log.d("CXCP", "Camera2Backend#shutdownAsync: Closing all cameras (if any)")
                val devices = (spilledThird as pg0).d
                val unit = k68.a
                devices.a.a.i.m0(unit)
                // When t returns a u11 for the close-all request, the failure is logged and
                // closeAllDone is given k68.a directly. This way the A call below has a value even
                // though the request was rejected.
                val request = hm6()
                val closeAllDone = request.a
                if ((devices.f.G0 as h90).t(request) is u11) {
                    Log.e("CXCP", "Camera close all request failed!")
                    closeAllDone.m0(unit)
                }
                // The locals are cleared before the final suspension because label 2 needs only
                // the result, which lets the iterator and awaiter be released.
                spilledFirst = null
                spilledSecond = null
                label = 2
                if (closeAllDone.A(this) === suspended) {
                    return suspended
                }
                return k68.a
            }
            1 -> {
                val unit = k68.a
                val store = spilledThird as ss1
                val collector = spilledSecond as gz2
                val suspended = gj1.COROUTINE_SUSPENDED
                val cached: iq1
                // Label 3 resumes after the first cached value was sent to the collector, while
                // labels 0 to 2 must first read the current state from the store.
                if (label.toInt() == 3) {
                    cached = spilledFirst as iq1
                    hr8.P(result)
                } else {
                    val readResult: Any?
                    when (label.toInt()) {
                        0, 1 -> {
                            hr8.P(result)
                            if (label.toInt() == 0) {
                                gt8.j(store.c.X)
                                spilledSecond = collector
                                label = 1
                            }
                            spilledSecond = collector
                            label = 2
                            // store.h reads the current state; its result, whether returned
                            // directly or delivered later at label 2, is then cast to zg7.
                            readResult = store.h(this)
                            if (readResult === suspended) {
                                return suspended
                            }
                        }
                        2 -> {
                            hr8.P(result)
                            readResult = result
                        }
                        4 -> {
                            hr8.P(result)
                            return unit
                        }
                        else -> {
                            kk.s("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }
                    val state = readResult as zg7
                    // Only an iq1 carries a value to emit. An ae6 rethrows its stored error, a vv2
                    // ends the body without emitting, z58 and q95 report an internal error and
                    // return null, and any other kind goes to t31.b.
                    if (state !is iq1) {
                        if (state is z58) {
                            kk.s("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        if (state is ae6) {
                            throw state.b
                        }
                        if (state is vv2) {
                            return unit
                        }
                        if (state is q95) {
                            kk.s("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        t31.b()
                        return null
                    }
                    // The cached state is spilled before cached.b is sent, so the label 3 resume
                    // can still use it to build the update flow.
                    cached = state
                    spilledSecond = collector
                    spilledFirst = cached
                    label = 3
                    if (collector.d(cached.b, this) === suspended) {
                        return suspended
                    }
                }
                // Wraps the store's update source in successive stages (mz2 with versioning, a d6
                // filter, a mapper built from the cached state, wr1 and an sr1 stage on the store)
                // and collects the result into the same collector.
                val updates = store.h.Y as dh7
                val versioned = nr1(store, null, 1)
                val withUpdates = mz2(versioned, updates, 1)
                val skipper = d6(2, null, 3)
                val filtered = mz2(withUpdates, skipper, 4)
                val mapper = fr(cached, null, 8)
                val mapped = sz2(filtered, mapper, 0)
                val distinct = wr1(mapped, 0)
                val onCompletion = sr1(store, null)
                val dataFlow = mz2(distinct, onCompletion, 0)
                spilledSecond = null
                spilledFirst = null
                label = 4
                // A collector that is a du7 throws its stored X instead of being collected.
                if (collector is du7) {
                    throw collector.X
                }
                if (dataFlow.b(collector, this) === suspended) {
                    return suspended
                }
                return unit
            }
            2 -> {
                val unit = k68.a
                val collector = spilledSecond as ez2
                val shared = spilledThird as f67
                val suspended = gj1.COROUTINE_SUSPENDED
                when (label.toInt()) {
                    0 -> {
                        hr8.P(result)
                        // spilledFirst picks the start mode. x67.a collects the shared flow at
                        // once (label 1). x67.b first waits through oo4.m on the subscription flow
                        // (label 2), then collects (label 3). Any other mode drives collection
                        // from a command flow built with the subscriptions (label 4).
                        val started = spilledFirst as ug7
                        if (started === x67.a) {
                            label = 1
                            if (collector.b(shared, this) === suspended) {
                                return suspended
                            }
                            return unit
                        }
                        if (started !== x67.b) {
                            val subscriptions = shared.h()
                            val commands = tg7(started, null)
                            val commandFlow = p11(commands, subscriptions, bg2.X, -2, v80.SUSPEND)
                            val skipper = d6(2, null, 6)
                            val distinct = hr8.p(hr8.p(sz2(commandFlow, skipper, 0)))
                            val collect = bl(collector, shared, null, 10)
                            // Label is set to 4 before the stream is built and collected, so a
                            // suspended collection resumes in the branch that just returns k68.a.
                            label = 4
                            val transform = xz2(collect, null)
                            if (nu3.g(p11(transform, distinct, bg2.X, -2, v80.SUSPEND), 0).b(x95.X, this) === suspended) {
                                return suspended
                            }
                            return unit
                        }
                        val subscriptions = shared.h()
                        val firstSubscriber = e03(2, null)
                        label = 2
                        if (oo4.m(subscriptions, firstSubscriber, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        hr8.P(result)
                        return unit
                    }
                    // Resuming after the subscription wait falls through to the collect step
                    // below.
                    2 -> hr8.P(result)
                    3, 4 -> {
                        hr8.P(result)
                        return unit
                    }
                    else -> {
                        kk.s("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                label = 3
                if (collector.b(shared, this) === suspended) {
                    return suspended
                }
                return unit
            }
            3 -> {
                val scope = spilledSecond as mt5
                val suspended = gj1.COROUTINE_SUSPENDED
                val unregister: md3
                when (label.toInt()) {
                    0 -> {
                        hr8.P(result)
                        val file = spilledThird as File
                        val listener = i8(file, scope, 15)
                        // Observers are kept per canonical parent directory path, so files in the
                        // same directory share one u45. The map and the listener list are changed
                        // only under u45.b.
                        val dirPath = file.parentFile.canonicalFile.path
                        synchronized(u45.b) {
                            val observers = u45.c
                            var observer = observers.get(dirPath)
                            if (observer == null) {
                                observer = u45(dirPath)
                                observers.put(dirPath, observer)
                            }
                            val fileObserver = observer as u45
                            fileObserver.a.add(listener)
                            // Watching starts only when the first listener is added. Example: two
                            // files in one directory add listeners to the same u45, and only the
                            // first add calls startWatching.
                            if (fileObserver.a.size == 1) {
                                fileObserver.startWatching()
                            }
                        }
                        // The unregister handle is spilled so the label 1 resume can still pass it
                        // to rq3 for ct5.f.
                        unregister = md3(dirPath, listener, 1)
                        spilledSecond = scope
                        spilledFirst = unregister
                        label = 1
                        if (scope.G0.b(this, k68.a) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        unregister = spilledFirst as md3
                        hr8.P(result)
                    }
                    2 -> {
                        hr8.P(result)
                        return k68.a
                    }
                    else -> {
                        kk.s("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val stopWatching = rq3(unregister, 4)
                spilledSecond = null
                spilledFirst = null
                label = 2
                if (ct5.f(scope, stopWatching, this) === suspended) {
                    return suspended
                }
                return k68.a
            }
            4 -> {
                val scope = spilledFirst as ep8
                val suspended = gj1.COROUTINE_SUSPENDED
                when (label.toInt()) {
                    0 -> {
                        hr8.P(result)
                        val node = spilledSecond as nc0
                        val owner = spilledThird as pj1
                        // Runs a gb0 built from the owner, the node and the scope's channel X with
                        // d(true). Only scope is spilled across that suspension.
                        val channel = scope.X
                        spilledFirst = scope
                        label = 1
                        if (gb0(owner, node, channel, 8193L).d(true, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> hr8.P(result)
                    2 -> {
                        hr8.P(result)
                        return k68.a
                    }
                    else -> {
                        kk.s("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The channel is read again from scope because only scope survives the first
                // suspension; e on it is the body's last step.
                val channel = scope.X
                spilledFirst = null
                label = 2
                if (channel.e(this) === suspended) {
                    return suspended
                }
                return k68.a
            }
            5 -> {
                // Here spilledSecond holds the device id, spilledFirst the client and spilledThird
                // the command text.
                val deviceId = spilledSecond as String
                val suspended = gj1.COROUTINE_SUSPENDED
                when (label.toInt()) {
                    0 -> {
                        hr8.P(result)
                        // commandDone is handed to CommandCallback and awaited with A, so the
                        // property write below starts only after that wait yields.
                        val commandDone: zy3 = qb1()
                        val service = IotCommandService.instance.value as IotCommandService
                        val client = spilledFirst as IotVideoClient
                        val sessionKey = client.sessionKey
                        val command = spilledThird as String
                        service.sendCommand(CommandCallback(commandDone, client, 4), sessionKey, deviceId, command)
                        label = 1
                        if (commandDone.A(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> hr8.P(result)
                    2 -> {
                        hr8.P(result)
                        return k68.a
                    }
                    else -> {
                        kk.s("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A second qb1 goes to WritePropertyCallback. The property target is the device id
                // prefixed with a fixed string, and the body ends once this completion yields.
                val completion = qb1()
                IoTVideoSdk.getMessageMgr().writeProperty(
                    "_@.".plus(deviceId),
                    "Action.executeCmd.stVal",
                    "\"reboot\"",
                    WritePropertyCallback(completion)
                )
                label = 2
                if (completion.A(this) === suspended) {
                    return suspended
                }
                return k68.a
            }
            6 -> {
                val suspended = gj1.COROUTINE_SUSPENDED
                val deferred: Any?
                when (label.toInt()) {
                    0 -> {
                        hr8.P(result)
                        val owner = spilledFirst as z88
                        val values = spilledSecond as Map<*, *>
                        val config = spilledThird as ce1
                        label = 1
                        // owner.l may return its result directly or suspend and deliver it at
                        // label 1. Either way the result is cast to n02 and awaited with h0.
                        deferred = owner.l(values, config, this)
                        if (deferred === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        hr8.P(result)
                        deferred = result
                    }
                    2 -> {
                        hr8.P(result)
                        return k68.a
                    }
                    else -> {
                        kk.s("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                label = 2
                if ((deferred as n02).h0(this) === suspended) {
                    return suspended
                }
                return k68.a
            }
            else -> {
                // Handles caseId 7 and any other value. For a workSpec with q set on API levels
                // below 31, it first runs tq3 on the executor taken from runtimeExtras, then logs
                // and starts the worker.
                val worker = spilledSecond as mh4
                val wrapper = spilledFirst as oo8
                val workSpec = wrapper.a
                val suspended = gj1.COROUTINE_SUSPENDED
                when (label.toInt()) {
                    0 -> {
                        hr8.P(result)
                        val context = wrapper.b
                        val foregroundUpdater = spilledThird as in8
                        val runtimeExtras = wrapper.e
                        label = 1
                        // outcome stays k68.a unless kt4.T suspends, so when q is false or the API
                        // level is 31 or above, the body goes straight on to starting the worker.
                        var outcome: Any? = k68.a
                        // only needed before API 31
                        if (workSpec.q && Build.VERSION.SDK_INT < 31) {
                            val executor = runtimeExtras.H0 as pd3
                            val foreground = kt4.T(
                                dl9.k(executor),
                                tq3(worker, workSpec, foregroundUpdater, context, null, 5),
                                this
                            )
                            if (foreground === suspended) {
                                outcome = foreground
                            }
                        }
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    1 -> hr8.P(result)
                    2 -> {
                        hr8.P(result)
                        // Unlike the other bodies, label 2 returns the delivered result itself
                        // rather than k68.a.
                        return result
                    }
                    else -> {
                        kk.s("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                ql4.d().a(po8.a, "Starting work for ${workSpec.c}")
                val future = worker.startWork()
                label = 2
                // The future from startWork goes to po8.a with label already 2, so a suspended
                // wait resumes in the branch that returns its result.
                return po8.a(future, worker, this)
            }
        }
    }
}
