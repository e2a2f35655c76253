/*
 * Wraps another channel-like source and keeps its own buffer: each read first moves every byte the
 * source holds into that buffer. bytesConsumed plus bytesRead always equals the total bytes pulled
 * from the source. Closing and cancelling are passed straight to the source.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class BufferedByteReadChannel(private val source: CoroutineScope) : CoroutineScope {
    private var bytesRead: Long = 0
    private var bytesConsumed: Long = 0
    private val buffer = ByteBuffer2()

    override fun getClosedCause(): Throwable? {
        return this.source.getClosedCause()
    }

    override fun cancel(cause: Throwable?) {
        this.source.cancel(cause)
    }

    /**
     * Counters are brought up to date before the move so that bytesRead then counts only bytes
     * still buffered plus those just moved.
     */
    private fun transferFromSource() {
        updateCounters()
        val source = this.source.getBuffer()
        val location = this.buffer.transferFrom(source)
        this.bytesRead += location
    }

    /**
     * Bytes the reader removed move from bytesRead to bytesConsumed. Example: consumed 10, read 6,
     * buffer now 2 gives total 16, consumed 14, read 2.
     */
    private fun updateCounters() {
        val total = this.bytesConsumed + this.bytesRead
        val buffer = this.buffer
        this.bytesConsumed = total - buffer.size
        this.bytesRead = buffer.size
    }

    override fun getBuffer(): ByteBuffer2 {
        transferFromSource()
        return this.buffer
    }

    /**
     * Returns true right away if the buffer already holds count bytes; otherwise suspends on the
     * source and pulls again when it succeeds.
     */
    override suspend fun awaitAtLeast(count: Int): Boolean {
        transferFromSource()
        if (this.buffer.size >= count) {
            return true
        }
        if (this.source.awaitAtLeast(count)) {
            transferFromSource()
            return true
        }
        return false
    }

    /**
     * Counts as closed only once both this buffer is empty and the source is closed.
     */
    override fun isClosedForRead(): Boolean {
        return this.buffer.exhausted() && this.source.isClosedForRead()
    }
}
