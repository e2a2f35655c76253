package unnamed;

import java.io.IOException;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Small tasks of the camera sessions, one kind each (the kind byte is the caller's):
 * 0, the Wyze WebRTC session's SDP answer timeout (PeerSignalingTask arms it when the offer goes
 *    out; disconnect cancels it): if the session's connection still has no remote description, the
 *    listener is told no answer came;
 * 10, the Wyze session's created offer, applied on the main thread as the local description
 *    (PeerSdpObserver kind 0 then sends it);
 * 18, ReolinkSession's reboot command, run with the open Reolink client; the camera's reboot
 *    message is not in the code, so it fails plainly (withSession logs the failure).
 * The Play services copy that stood under this name is SessionTask.2.java.
 */
public final class SessionTask implements Runnable, Converter {
    public final Object owner;
    public final PeerConnection connection;
    public final SessionDescription description;
    public final byte kind;

    public SessionTask(Object owner, byte kind) {
        this(owner, null, null, kind);
    }

    public SessionTask(WyzeWebRtcClient owner, PeerConnection connection, SessionDescription description, byte kind) {
        this((Object) owner, connection, description, kind);
    }

    private SessionTask(Object owner, PeerConnection connection, SessionDescription description, byte kind) {
        this.owner = owner;
        this.connection = connection;
        this.description = description;
        this.kind = kind;
    }

    @Override
    public void run() {
        WyzeWebRtcClient session = (WyzeWebRtcClient) this.owner;
        switch (this.kind) {
            case 10:
                this.connection.setLocalDescription(new PeerSdpObserver(session, this.connection, (byte) 0), this.description);
                return;
            default: {
                PeerConnection current = session.peerConnection;
                if (current != null && current.getRemoteDescription() == null) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("qj8");
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(LogLevel.WARN)) {
                        logger.log(LogLevel.WARN, "[Wyze] No SDP answer within the timeout", null, trace);
                    }
                    session.listener.notifyMessage("No SDP answer from the camera");
                }
            }
        }
    }

    @Override
    public Object convert(Object client) {
        throw sneakyThrow(new IOException("Reolink reboot command is not in the code"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
