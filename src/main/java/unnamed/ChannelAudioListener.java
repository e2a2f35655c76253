package unnamed;

/**
 * A session's entry in AudioFrameDispatcher's per-channel lists: remote audio of the channel goes
 * to {@code session}. One entry per session, so removing it unhooks exactly that session.
 */
public final class ChannelAudioListener {
    public final AgoraStreamSession session;

    public ChannelAudioListener(AgoraStreamSession session) {
        this.session = session;
    }
}
