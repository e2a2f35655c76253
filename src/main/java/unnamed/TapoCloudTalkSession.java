package unnamed;

import java.io.IOException;

/**
 * TapoTalkStream's cloud talk (stream format 8), as its callers use it: while it opens (opening), the talk
 * session being set up (pendingSession), then the open one (activeSession), each a TapoTalkSession over the
 * camera's P2P or relay connection; talk audio goes to the open session.
 * How the cloud talk is opened is not in the code
 * (TalkDrainWorker fails plainly in cloud mode), so nothing builds one yet.
 */
public final class TapoCloudTalkSession {
    public volatile boolean opening;
    public volatile TapoTalkSession pendingSession;
    public volatile TapoTalkSession activeSession;

    public final void sendAudio(String sessionId, byte[] data) throws IOException {
        TapoTalkSession session = this.activeSession;
        if (session == null) {
            throw new IOException("Tapo cloud talk session is not open");
        }
        session.sendAudio(sessionId, data);
    }

    /** Asks the pending and the open talk session to stop; their connections are closed by the caller. */
    public final void close() {
        this.opening = false;
        TapoTalkSession pending = this.pendingSession;
        TapoTalkSession active = this.activeSession;
        this.pendingSession = null;
        this.activeSession = null;
        for (TapoTalkSession session : new TapoTalkSession[]{pending, active}) {
            if (session != null) {
                try {
                    session.requestStop();
                } catch (Exception e) {
                    // the connection may already be gone
                }
            }
        }
    }
}
