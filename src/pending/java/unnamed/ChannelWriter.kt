/*
 * Copies bytes from the session's read side into a writable channel until the session is closed
 * for read. It suspends while no bytes are available. When the channel accepts zero bytes, it
 * turns on write interest through the scope and waits on the flusher. On every exit it turns write
 * interest off and shuts down output when the channel is a SocketChannel.
 */
package unnamed

import java.io.EOFException
import java.nio.channels.ClosedChannelException
import java.nio.channels.SocketChannel
import java.nio.channels.WritableByteChannel

/** Suspends and writes channel packets */
class ChannelWriter(
    private val scope: WorkerScope,
    private val session: Session,
    private val flusher: Flusher,
    private val channel: WritableByteChannel
) {
    public suspend fun write(input: ChannelWriterContext) {
        val session = session
        // Write interest starts off and is turned off again in finally, so it is on only while
        // waiting for a full channel.
        scope.poolReleasedOnClose(Interest.WRITE, false)
        try {
            while (!session.isClosedForRead()) {
                // Waits for at least one byte instead of writing an empty buffer; the loop
                // condition then catches a close during the wait.
                if (session.availableForRead() == 0) {
                    session.awaitContent(1)
                    continue
                }
                var written = 0
                if (!session.awaitContent(1)) {
                    throw EOFException("Not enough bytes available: required 1 but ${session.availableForRead()} available")
                }
                CursorUtils.drainBufferInto(session.readBuffer()) { buffer -> written = channel.write(buffer) }

                // Zero bytes written means the channel cannot take more yet, so the loop suspends
                // until it is writable instead of retrying at once.
                if (written == 0) {
                    val interest = Interest.WRITE
                    scope.poolReleasedOnClose(interest, true)
                    // Wait until the channel accepts writes again
                    flusher.awaitInterest(scope, interest)
                }
            }
        } finally {
            scope.poolReleasedOnClose(Interest.WRITE, false)
            // Runs on every exit, including EOF, write errors and cancellation.
            closeOutput()
        }
    }

    private fun closeOutput() {
        if (channel !is SocketChannel) {
            return
        }
        val socket = channel
        try {
            // Uses the channel's own shutdownOutput when supported, otherwise the underlying
            // socket's; an already closed channel is ignored.
            if (NetworkFeatures.channelShutdownSupported) {
                socket.shutdownOutput()
                return
            }
            socket.socket().shutdownOutput()
        } catch (ex: ClosedChannelException) {
            // Socket was already closed - so ignore.
        }
    }
}
