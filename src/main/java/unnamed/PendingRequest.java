package unnamed;

/**
 * A data-channel request of WyzeWebRtcClient awaiting its reply, keyed by resource id in pendingRequests: the callback
 * the reply goes to and when the request was sent (elapsedRealtime).
 */
public final class PendingRequest {
    public final ResultCallback5 callback;
    public final long sentAt;

    public PendingRequest(ResultCallback5 callback, long sentAt) {
        this.callback = callback;
        this.sentAt = sentAt;
    }
}
