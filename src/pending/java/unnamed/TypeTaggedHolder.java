package unnamed;

/**
 * The Ring WebRTC session's link back to its CameraDelegate (payload) with the delegate's session
 * generation (counter) at the time the session was made (kind 6). Results of an older session
 * are dropped by comparing counter with the delegate's generation.
 */
public final class TypeTaggedHolder {
    public final Object payload;
    public final int counter;
    public final byte kind;

    public TypeTaggedHolder(Object payload, int counter, byte kind) {
        this.payload = payload;
        this.counter = counter;
        this.kind = kind;
    }

    /** Reports connect progress (percent) to the delegate's video listener on its main thread. */
    public final void notifyListener(final int progress) {
        final CameraDelegate delegate = (CameraDelegate) this.payload;
        delegate.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate.generation == counter) {
                    VideoDecoderListener listener = delegate.videoListener;
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
            }
        });
    }
}
