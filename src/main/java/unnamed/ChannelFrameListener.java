package unnamed;

/**
 * A session's entry in FrameDispatcher's per-channel lists: encoded video of the channel goes to
 * {@code stream}. One entry per session, so removing it unhooks exactly that session.
 */
public final class ChannelFrameListener {
    public final AgoraStreamSession stream;

    public ChannelFrameListener(AgoraStreamSession stream) {
        this.stream = stream;
    }
}
