// The rest of DecoderEventTask: library internals merged into it (OkHttp HTTP/2 push-stream cancel: mode 0 with its
// constructor); no app caller; not built.
package unnamed;

final class DecoderEventTask {
    public DecoderEventTask(Http2Connection owner, int codecType, Buffer2 payload, int flags, boolean ignored) {
        this.mode = 0;
        this.owner = owner;
        this.codecType = codecType;
        this.payload = payload;
        this.flags = flags;
    }


    Object invoke() {
        switch (mode) {
            case 0: {
                Http2Connection connection = (Http2Connection) this.owner;
                int streamId = this.codecType;
                Buffer2 buffer = (Buffer2) this.payload;
                int byteCount = this.flags;

                try {
                    // The calls below declare no checked exception but may still throw IOException
                    if (false) {
                        throw (IOException) null;
                    }
                    // Throws NullPointerException when pushObserver is null, before any bytes are
                    // skipped.
                    connection.pushObserver.getClass();
                    buffer.skip(byteCount);
                    // If resetStream throws IOException, the stream id is not removed from
                    // pendingPushes.
                    connection.frameWriter.resetStream(streamId, ErrorCode.CANCEL);
                    // Only the pending-set update runs under the connection lock.
                    synchronized (connection) {
                        connection.pendingPushes.remove(streamId);
                    }
                } catch (IOException e) {
                }

                return Unit.INSTANCE;
            }
        }
    }
}
