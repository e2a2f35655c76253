package unnamed

/**
 * Suspends on [DeferredSession.execute] of [receiver] and returns its result.
 */
suspend fun callDeferredSession(receiver: DeferredSession): Any? {
    // Suspends until execute completes; any exception it throws reaches the caller unchanged.
    return receiver.execute()
}
