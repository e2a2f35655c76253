package unnamed;

import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngineEx;

/**
 * Work an AgoraStreamSession posts to its handler thread after a control call has changed its
 * state flags, so all engine work runs on that one thread in post order. kind: 0 video started,
 * 1 audio stopped, 2 talk stopped, 3 audio started, 4 teardown done, 5 video stopped (release),
 * 6 talk started.
 */
public final class SessionAction implements Runnable {
    public final AgoraStreamSession session;
    public final byte kind;

    public SessionAction(AgoraStreamSession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AgoraStreamSession session = this.session;
        CameraState2 state = (CameraState2) session.state;
        switch (this.kind) {
            case 4:
                // Torn down: a session nobody uses any more drops its pending reconnect.
                if (state.isIdle()) {
                    session.reconnectTimer.cancelTimeout();
                }
                return;
            case 1:
            case 3:
                applyPlaybackVolume(session);
                // fall through: audio alone keeps the channel open as well
            default:
                if (state.isIdle()) {
                    // Nothing is wanted any more: leave the channel once.
                    if (state.isConnected()) {
                        session.disconnect();
                    }
                } else if (!state.isConnected()) {
                    session.connect();
                }
        }
    }

    /**
     * Remote audio is heard only while audio is on (flag 2), as set when the channel is joined.
     */
    public static void applyPlaybackVolume(AgoraStreamSession session) {
        RtcEngineEx engine = session.engine;
        RtcConnection connection = session.connection;
        AgoraCredentials credentials = session.session;
        if (engine != null && connection != null && credentials != null) {
            engine.adjustUserPlaybackSignalVolumeEx(credentials.remoteUid, ((CameraState2) session.state).has(2) ? 100 : 0, connection);
        }
    }
}
