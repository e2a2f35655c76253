package unnamed;

import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;

/**
 * A small holder whose role depends on its kind. Kind 6: the Ring WebRTC session's link back to its
 * CameraDelegate (payload) with the delegate's session generation (session) at the time the
 * session was made; results of an older session are dropped. Kind 7: the answer to
 * RaltaraCameraSource's access-token request (payload = the source, session = the connect attempt
 * it was made for). Other parts add their kinds here.
 */
public final class TypeTaggedHolder implements AppLinkCallback {
    public final byte kind;
    public final Object payload;
    public final int session;

    public TypeTaggedHolder(Object payload, int session, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.session = session;
    }

    /** The device can be played: the source starts its player for this attempt. */
    @Override
    public final void onSuccess() {
        RaltaraCameraSource source = (RaltaraCameraSource) payload;
        source.mainHandler.post(new DispatchTask4(source, session, (byte) 9));
    }

    /** Gateway registration failed: reported as AT_ACCESS_ID_NULL if the attempt is current. */
    @Override
    public final void onRegisterFailed() {
        RaltaraCameraSource source = (RaltaraCameraSource) payload;
        source.mainHandler.post(new DeferredTask2(session, source, this, (byte) 9));
    }

    /** A renewed access id and token go to the running player. */
    @Override
    public final void onTokenExpired(long accessId, String accessToken) {
        IoTVideoPlayer player = ((RaltaraCameraSource) payload).player;
        if (player != null) {
            player.updateAccessIdAndToken(accessId, accessToken);
        }
    }

    /** Kind 6: reports connect progress (percent) to the delegate's video listener on its main thread. */
    public final void notifyListener(final int progress) {
        final CameraDelegate delegate = (CameraDelegate) this.payload;
        delegate.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate.generation == session) {
                    VideoDecoderListener listener = delegate.videoListener;
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
            }
        });
    }
}
