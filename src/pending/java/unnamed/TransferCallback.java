/*
 * Passes transfer events to one of two targets, chosen by the type byte. Type 0 sends them to a
 * TransferTracker and any other value to a PacketHeader. For type 0, progress and failure events
 * build a LoadEventInfo from the chunk's request and response, notify the tracker's media event
 * dispatcher, and then update the tracker or report the error to it. For other types, a progress
 * event resumes the header while NetUtils.sntpRunning is set and otherwise reports an error to the
 * header's tracker. onFinished acts only for type 0.
 */
package unnamed;

import java.io.IOException;
import java.util.ConcurrentModificationException;

public final class TransferCallback implements TransferListener {

    // 0: target is a TransferTracker, otherwise a PacketHeader
    public final byte type;
    public final Object target;

    /**
     * The target comes first and the type byte second. The caller must pass a target whose class
     * matches the type, or the casts below throw.
     */
    public TransferCallback(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }


    @Override
    public final void onFinished(DataTransfer dataRequest, long j, long j2, boolean z) {
        switch (this.type) {
            case 0:
                // The transfer must be a ChunkRequest; otherwise the cast throws
                // ClassCastException.
                ChunkRequest chunkRequest = (ChunkRequest) dataRequest;
                ((TransferTracker) this.target).handleFinished(chunkRequest, j, j2);
                return;
            default:
                return;
        }
    }


    @Override
    public final void onProgress(DataTransfer dataRequest, long j, long j2) {
        switch (this.type) {
            case 0:
                ChunkRequest chunkRequest = (ChunkRequest) dataRequest;
                TransferTracker transferTracker = (TransferTracker) this.target;
                // The third LoadInfo argument is the first event value, and the second value
                // becomes bytesLoaded.
                LoadInfo loadInfo = new LoadInfo(chunkRequest.requestId, chunkRequest.dataSpec, j);
                loadInfo.uri = chunkRequest.response.uri;
                loadInfo.responseHeaders = chunkRequest.response.headers;
                loadInfo.bytesLoaded = j2;
                loadInfo.bytesRead = chunkRequest.response.bytes;
                LoadEventInfo loadEventInfo = new LoadEventInfo(loadInfo);
                transferTracker.sessionHandler.getClass();
                transferTracker.mediaEventDispatcher.notifyLoadCompleted(loadEventInfo, chunkRequest.mediaType);
                // The stored duration is the chunk's time offset minus the first event value. For
                // example, 10000 minus 4000 gives 6000.
                transferTracker.lastDurationMs = (Long) chunkRequest.timeOffset - j;
                transferTracker.updateProgress(true);
                return;
            default:
                PacketHeader packetHeader = (PacketHeader) this.target;
                boolean running;
                // The flag is read while holding NetUtils.LOCK_B, and the resume or error runs
                // after the lock is released.
                synchronized (NetUtils.LOCK_B) {
                    running = NetUtils.sntpRunning;
                }
                if (!running) {
                    // The reported IOException carries a ConcurrentModificationException as its
                    // cause.
                    IOException iOException = new IOException(new ConcurrentModificationException());
                    ((TransferTracker) packetHeader.tracker).reportError(iOException);
                } else {
                    packetHeader.resume();
                }
                return;
        }
    }


    private final void ignoreEvent(DataTransfer chunkRequest, long j, long j2, boolean z) {
    }


    @Override
    public final TypedTimestamp onFailure2(DataTransfer dataRequest, long j, long j2, IOException iOException, int i) {
        TypedTimestamp action;
        switch (this.type) {
            case 0:
                // Both branches return PRIORITY_HIGH, so the outcome of a failure does not depend
                // on the type.
                action = TransferActions.PRIORITY_HIGH;
                ChunkRequest chunkRequest = (ChunkRequest) dataRequest;
                TransferTracker transferTracker = (TransferTracker) this.target;
                LoadInfo loadInfo = new LoadInfo(chunkRequest.requestId, chunkRequest.dataSpec, j);
                loadInfo.uri = chunkRequest.response.uri;
                loadInfo.responseHeaders = chunkRequest.response.headers;
                loadInfo.bytesLoaded = j2;
                loadInfo.bytesRead = chunkRequest.response.bytes;
                // The error is sent to the dispatcher before it is reported to the tracker.
                transferTracker.mediaEventDispatcher.notifyLoadError(new LoadEventInfo(loadInfo), chunkRequest.mediaType, iOException, true);
                transferTracker.sessionHandler.getClass();
                transferTracker.reportError(iOException);
                return action;
            default:
                action = TransferActions.PRIORITY_HIGH;
                ((TransferTracker) ((PacketHeader) this.target).tracker).reportError(iOException);
                return action;
        }
    }


}
