package unnamed;

/**
 * What a Ring camera's delegate is told from its main thread (posted by DeferredTask2 kind 6, which
 * runs it only while the delegate's generation is unchanged): kind 1, the signalling web socket was
 * closed, so the session error path drops the session and reconnects.
 */
public final class DelegateAction implements Supplier2 {
    public final CameraDelegate delegate;
    public final byte kind;

    public DelegateAction(CameraDelegate delegate, byte kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        this.delegate.onSessionError("Signalling web socket closed");
        return kotlin.Unit.INSTANCE;
    }
}
