package unnamed

/**
 * Channel that delegates all implementation to [delegate]
 * and invokes [completion] after each [receive] that completes normally.
 */
class DelegatingChannel<T>(
    val delegate: Channel4<T>,
    val completion: ChannelCompletion
) : Channel4<T> by delegate {
    /**
     * completion runs only when delegate.receive returns; a thrown exception skips it.
     */
    override suspend fun receive() {
        delegate.receive()
        completion.complete()
    }
}
