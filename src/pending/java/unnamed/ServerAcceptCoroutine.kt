/*
 * Runs a server's accept loop as a hand-written suspend state machine: it binds a socket through
 * acceptScope, hands it to holder, then accepts clients one at a time and launches a
 * HandleConnectionCoroutine for each in a child context of the outer scope. Before every
 * suspending call the locals are spilled into the fields and attempt is set, and the matching
 * resume branch restores them. Accept errors are retried every 100 ms while the socket's lifecycle
 * is open; the shutdown stages close the socket, finish and join the connection job, wait for the
 * socket to close and close the bound resource.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import java.io.Closeable
import java.io.IOException
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.nio.channels.ClosedChannelException
import java.nio.channels.SocketChannel

/**
 * The constructor values are copied unchanged into each instance that create builds. delayMs and
 * errorHandler reach every launched connection handler, and connectionScope is both added to the
 * connection context and finished and joined at shutdown.
 */
class ServerAcceptCoroutine(
    @JvmField val acceptScope: Function2<Any?, Any?, Any?>,
    @JvmField val server: ServerSocketHolder,
    @JvmField val holder: Session,
    @JvmField val connectionScope: NonFatalErrorSubscriber,
    @JvmField val delayMs: Long,
    @JvmField val errorHandler: ErrorCallback,
    continuation: Continuation?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * The resource bound in the first stage is kept here across suspensions, so the terminal
     * stages can close it with closeFinally whether the loop ends normally or with a failure.
     */
    @JvmField
    var closeable: Closeable? = null

    /**
     * Each call builds a fresh instance through create, with p1 as the outer scope and p2 as the
     * completion, and runs it from label 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (this.create(p2 as Continuation?, p1) as ServerAcceptCoroutine).invokeSuspend(Unit)
    }

    /**
     * The new instance starts with attempt 0. value is stored in state and later read as the
     * CoroutineScope whose context builds the connection context and is cancelled when the socket
     * is found closed.
     */
    override fun create(completion: Continuation?, value: Any?): Continuation {
        val serverAcceptCoroutine = ServerAcceptCoroutine(
            this.acceptScope, this.server, this.holder, connectionScope = this.connectionScope,
            delayMs = this.delayMs, errorHandler = this.errorHandler, continuation = completion,
        )
        serverAcceptCoroutine.state = value
        return (serverAcceptCoroutine as ServerAcceptCoroutine)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // stages of the accept loop, entered on resume or after a caught failure
        val afterBind = 0
        val acceptNext = 1
        val handleClient = 2
        val acceptFailed = 3
        val acceptStopped = 4
        val channelClosed = 5
        val channelStopped = 6
        val loopFailed = 7
        val loopStopped = 8
        val finished = 9
        val failed = 10

        // On a resume the outer scope comes back from state. The shutdown stages set state to null
        // because they no longer use it.
        val outerScope = state as CoroutineScope?
        val suspended = COROUTINE_SUSPENDED
        var resource: Closeable? = null
        var socket: TcpServerSocket? = null
        var job: JobHandle? = null
        var callback: RequestCallback? = null
        var connectionContext: CoroutineScope? = null
        var timeout = 0L
        var counter = 0
        var bound: Any? = null
        var accepted: Any? = null
        var acceptFailure: IOException? = null
        var channelClosure: ClosedChannelException? = null
        var loopFailure: Throwable? = null
        var failure: Throwable? = null
        var step: Int

        // attempt is the resume label. Each value picks the suspension point being returned to,
        // restores the locals spilled there and maps the result, or its failure, to the next loop
        // stage. For example, on label 2, if throwOnFailure throws an IOException the loop goes to
        // acceptFailed, while any other throwable goes to loopFailed.
        when (attempt.toInt()) {
            0 -> {
                Results.throwOnFailure(result)
                state = outerScope
                // The label is set before the call so that a later resume carrying the bound value
                // enters branch 1.
                attempt = 1
                bound = acceptScope.invoke(server, this)
                if (bound === suspended) {
                    return suspended
                }
                step = afterBind
            }
            1 -> {
                Results.throwOnFailure(result)
                bound = result
                step = afterBind
            }
            2 -> {
                // Restores the locals that acceptNext spilled just before awaitAccept suspended.
                counter = spilledCounter
                timeout = spilledTimeout
                connectionContext = scope as CoroutineScope?
                socket = serverChannel
                callback = spilledCallback
                job = spilledJob as JobHandle?
                resource = closeable
                step = try {
                    Results.throwOnFailure(result)
                    accepted = result
                    handleClient
                } catch (e: IOException) {
                    acceptFailure = e
                    acceptFailed
                } catch (e: Throwable) {
                    loopFailure = e
                    loopFailed
                }
            }
            // Resumes after the 100 ms retry delay. Success goes back to accepting, a
            // ClosedChannelException leads to the channelClosed shutdown, and any other failure
            // leads to loopFailed.
            3 -> {
                counter = spilledCounter
                timeout = spilledTimeout
                connectionContext = scope as CoroutineScope?
                socket = serverChannel
                callback = spilledCallback
                job = spilledJob as JobHandle?
                resource = closeable
                step = try {
                    Results.throwOnFailure(result)
                    acceptNext
                } catch (e: ClosedChannelException) {
                    channelClosure = e
                    channelClosed
                } catch (e: Throwable) {
                    loopFailure = e
                    loopFailed
                }
            }
            // During shutdown spilledJob carries the server socket instead of the job, because the
            // job has already been joined.
            4 -> {
                counter = spilledCounter
                socket = spilledJob as TcpServerSocket?
                resource = closeable
                step = try {
                    Results.throwOnFailure(result)
                    acceptStopped
                } catch (e: Throwable) {
                    failure = e
                    failed
                }
            }
            // Labels 5 and 7 resume after the socket has finished closing on a normal shutdown, so
            // only the resource is left to close.
            5, 7 -> {
                resource = closeable
                step = try {
                    Results.throwOnFailure(result)
                    finished
                } catch (e: Throwable) {
                    failure = e
                    failed
                }
            }
            6 -> {
                counter = spilledCounter
                socket = spilledJob as TcpServerSocket?
                resource = closeable
                step = try {
                    Results.throwOnFailure(result)
                    channelStopped
                } catch (e: Throwable) {
                    failure = e
                    failed
                }
            }
            // On the loop-failure path, scope holds the original failure. It is restored here so
            // it can be rethrown after the socket closes.
            8 -> {
                counter = spilledCounter
                val pending = scope as Throwable?
                socket = spilledJob as TcpServerSocket?
                resource = closeable
                step = try {
                    Results.throwOnFailure(result)
                    loopFailure = pending
                    loopStopped
                } catch (e: Throwable) {
                    failure = e
                    failed
                }
            }
            // After the final wait, the saved loop failure becomes the failure to rethrow. A
            // failed resume result replaces it instead.
            9 -> {
                loopFailure = scope as Throwable?
                resource = closeable
                step = try {
                    Results.throwOnFailure(result)
                    failure = loopFailure
                    failed
                } catch (e: Throwable) {
                    failure = e
                    failed
                }
            }
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        // Each pass runs one stage. continue dispatches on the new step, and the loop is left only
        // by a suspension, normal completion or a thrown failure.
        while (true) {
            when (step) {
                afterBind -> {
                    // The value bound by acceptScope must be both Closeable and a TcpServerSocket.
                    // A failed cast, or any exception up to building the context, goes to the
                    // failed stage, which closes the resource and rethrows.
                    resource = bound as Closeable?
                    try {
                        socket = resource as TcpServerSocket?
                        holder.complete(socket)
                        // An exception handler already in the outer context is reused. A handler
                        // logging to ServerLog.LOGGER is added only when none is present.
                        val existingHandler =
                            outerScope!!.coroutineContext[ExceptionHandlerKey.INSTANCE] as CoroutineExceptionHandler?
                        val handler: CoroutineExceptionHandler =
                            existingHandler ?: LoggingExceptionHandler(ServerLog.LOGGER)
                        // Every launched connection handler runs in this context: the outer
                        // context plus connectionScope, the chosen handler and the name "request".
                        connectionContext = ScopeFactory.create(
                            outerScope.coroutineContext + connectionScope + handler + CoroutineName("request")
                        )
                    } catch (e: Throwable) {
                        failure = e
                        step = failed
                        continue
                    }
                    timeout = delayMs
                    callback = errorHandler
                    counter = 0
                    job = connectionScope
                    step = acceptNext
                }
                acceptNext -> {
                    try {
                        try {
                            // Every local is spilled and attempt is set to 2 before the accept
                            // call, because awaitAccept may suspend and resume branch 2 rebuilds
                            // the locals from these fields.
                            state = outerScope
                            closeable = resource
                            spilledJob = job
                            spilledCallback = callback
                            serverChannel = socket
                            scope = connectionContext
                            spilledTimeout = timeout
                            spilledCounter = counter
                            attempt = 2
                            // take a pending connection at once, otherwise suspend until one arrives
                            val channel: SocketChannel? = socket!!.channel.accept()
                            // An IOException from accept, wrap or awaitAccept is handled by
                            // acceptFailed, while any other throwable goes to loopFailed.
                            accepted = if (channel != null) socket.wrap(channel) else socket.awaitAccept(this)
                            if (accepted === suspended) {
                                return suspended
                            }
                            step = handleClient
                            continue
                        } catch (e: IOException) {
                            acceptFailure = e
                        }
                    } catch (e: Throwable) {
                        loopFailure = e
                        step = loopFailed
                        continue
                    }
                    step = acceptFailed
                }
                handleClient -> {
                    try {
                        // Each accepted client gets its own input and output ByteChannel, attached
                        // before the connection object is built.
                        val client = accepted as ClientSocket
                        try {
                            val input = ByteChannel(false)
                            client.attachForReading(input)
                            val output = ByteChannel(false)
                            client.attachForWriting(output)
                            // Addresses that are not InetSocketAddress reach the connection as
                            // null through the safe casts.
                            val remoteAddress: SocketAddress? = client.remoteAddress.toJavaAddress()
                            val localAddress: SocketAddress? = client.localAddress.toJavaAddress()
                            val connection = ServerConnection(
                                input,
                                output,
                                remoteAddress as? InetSocketAddress,
                                localAddress as? InetSocketAddress,
                            )
                            // The handler is launched without waiting on it, so the loop returns
                            // to accepting at once. CompletionCallback, holding the client, is
                            // registered through invokeOnCompletion on the launched job.
                            Builders.launch(
                                connectionContext!!,
                                ConnectionDispatcher.INSTANCE,
                                null,
                                HandleConnectionCoroutine(timeout, connection, callback!!, null),
                                2,
                            ).invokeOnCompletion(CompletionCallback(client, 15))
                            step = acceptNext
                            continue
                        } catch (e: ClosedChannelException) {
                            channelClosure = e
                        }
                    } catch (e: Throwable) {
                        loopFailure = e
                        step = loopFailed
                        continue
                    }
                    step = channelClosed
                }
                acceptFailed -> {
                    try {
                        // A failed accept is retried only while the server socket's lifecycle is
                        // not completed. Once it is completed, the failure is treated as the
                        // socket being closed.
                        if (!socket!!.lifecycle.isCompleted()) {
                            val logger = ServerLog.LOGGER
                            if (logger.isTraceEnabled()) {
                                logger.trace("Failed to accept connection; retry in 100 ms", acceptFailure)
                            }
                            val retryDelay = Durations.toDuration(100, DurationUnit.MILLISECONDS)
                            state = outerScope
                            closeable = resource
                            spilledJob = job
                            spilledCallback = callback
                            serverChannel = socket
                            scope = connectionContext
                            spilledTimeout = timeout
                            spilledCounter = counter
                            attempt = 3
                            // When the delay returns without suspending, the retry starts at once
                            // in the same pass. Otherwise resume branch 3 continues it.
                            if (Delays.delay(retryDelay, this) !== suspended) {
                                step = acceptNext
                                continue
                            }
                            return suspended
                        }
                        ServerLog.LOGGER.trace("Server socket closed", acceptFailure)
                        // The outer scope's job is cancelled before the socket is closed and the
                        // connection job is joined.
                        Jobs.cancel(outerScope!!.coroutineContext, null)
                    } catch (e: ClosedChannelException) {
                        channelClosure = e
                        step = channelClosed
                        continue
                    } catch (e: Throwable) {
                        loopFailure = e
                        step = loopFailed
                        continue
                    }
                    try {
                        // This is the shutdown order shared by the three exit paths: close the
                        // socket, finish the connection job, then suspend in join until it
                        // completes. The labels 4, 6 and 8 tell the paths apart on resume.
                        socket!!.close()
                        job!!.finish()
                        state = null
                        closeable = resource
                        // spilledJob is reused to hold the socket for the next stage, and the
                        // fields that are no longer needed are cleared.
                        spilledJob = socket
                        spilledCallback = null
                        serverChannel = null
                        scope = null
                        spilledCounter = counter
                        attempt = 4
                        if (job.join(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                        step = failed
                        continue
                    }
                    step = acceptStopped
                }
                acceptStopped -> {
                    try {
                        state = null
                        closeable = resource
                        spilledJob = null
                        spilledCallback = null
                        serverChannel = null
                        spilledCounter = counter
                        attempt = 5
                        // Waits for the socket to report that it is closed; resume label 5 then
                        // leads to finished.
                        if (Sockets.awaitClosed(socket, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                        step = failed
                        continue
                    }
                    step = finished
                }
                // Reached when accepting or client setup finds the channel closed. It logs,
                // cancels the outer scope and runs the same shutdown as acceptFailed, using labels
                // 6 and 7.
                channelClosed -> {
                    try {
                        ServerLog.LOGGER.trace("Server socket closed", channelClosure)
                        Jobs.cancel(outerScope!!.coroutineContext, null)
                    } catch (e: Throwable) {
                        loopFailure = e
                        step = loopFailed
                        continue
                    }
                    try {
                        socket!!.close()
                        job!!.finish()
                        state = null
                        closeable = resource
                        spilledJob = socket
                        spilledCallback = null
                        serverChannel = null
                        scope = null
                        spilledCounter = counter
                        attempt = 6
                        if (job.join(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                        step = failed
                        continue
                    }
                    step = channelStopped
                }
                channelStopped -> {
                    try {
                        state = null
                        closeable = resource
                        spilledJob = null
                        spilledCallback = null
                        serverChannel = null
                        spilledCounter = counter
                        attempt = 7
                        if (Sockets.awaitClosed(socket, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                        step = failed
                        continue
                    }
                    step = finished
                }
                // An unexpected throwable inside the loop still closes the socket and joins the
                // job first. The failure is kept in scope across the join and the closing wait so
                // that it survives both resumes.
                loopFailed -> {
                    try {
                        socket!!.close()
                        job!!.finish()
                        state = null
                        closeable = resource
                        spilledJob = socket
                        spilledCallback = null
                        serverChannel = null
                        scope = loopFailure
                        spilledCounter = counter
                        attempt = 8
                        if (job.join(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                        step = failed
                        continue
                    }
                    step = loopStopped
                }
                loopStopped -> {
                    try {
                        state = null
                        closeable = resource
                        spilledJob = null
                        spilledCallback = null
                        serverChannel = null
                        scope = loopFailure
                        spilledCounter = counter
                        attempt = 9
                        if (Sockets.awaitClosed(socket, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                        step = failed
                        continue
                    }
                    // the loop's failure is rethrown once the socket has been shut down
                    failure = loopFailure
                    step = failed
                }
                finished -> {
                    // On a normal end the resource is closed with no cause and the coroutine
                    // returns Unit.
                    ElementSource.closeFinally(resource, null)
                    return Unit
                }
                else -> {
                    // The failed stage rethrows the recorded failure and closes the resource in
                    // finally, passing that failure to closeFinally.
                    try {
                        throw failure!!
                    } finally {
                        ElementSource.closeFinally(resource, failure)
                    }
                }
            }
        }
    }

    /**
     * Holds the outer CoroutineScope from create; it is cleared to null once shutdown starts.
     */
    @JvmField
    var state: Any? = null

    /**
     * Resume label read at the top of invokeSuspend. It is 0 on a fresh instance and 1 to 9 after
     * the matching suspension.
     */
    @JvmField
    var attempt: Byte = 0

    /**
     * Holds the server socket while accepting. The shutdown stages clear it and carry the socket
     * in spilledJob instead.
     */
    @JvmField
    var serverChannel: TcpServerSocket? = null

    /**
     * Holds the connection context while accepting and the loop failure on the loopFailed path, so
     * its type depends on attempt.
     */
    @JvmField
    var scope: Any? = null

    /**
     * Holds the connection job while accepting and the server socket during shutdown.
     */
    @JvmField
    var spilledJob: Any? = null

    @JvmField
    var spilledCallback: RequestCallback? = null

    /**
     * Per-connection timeout taken from delayMs and passed to each HandleConnectionCoroutine.
     */
    @JvmField
    var spilledTimeout: Long = 0

    @JvmField
    var spilledCounter: Int = 0
}
