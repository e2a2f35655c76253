package unnamed;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Base of the app's SDP observers (PeerSdpObserver, SdpSetObserver): each callback a subclass does
 * not handle itself is logged, failures at ERROR and the rest at INFO.
 */
public abstract class LoggingSdpObserver implements SdpObserver {

    @Override
    public void onCreateSuccess(SessionDescription description) {
        log(LogLevel.INFO, "[WebRTC] SDP created (" + description.type + ")");
    }

    @Override
    public void onSetSuccess() {
        log(LogLevel.INFO, "[WebRTC] SDP set");
    }

    @Override
    public void onCreateFailure(String error) {
        log(LogLevel.ERROR, "[WebRTC] Failed to create SDP: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        log(LogLevel.ERROR, "[WebRTC] Failed to set SDP: " + error);
    }

    private static void log(LogLevel level, String message) {
        Logger2.INSTANCE.setTag("");
        if (Logger2.INSTANCE.isLoggable(level)) {
            Logger2.INSTANCE.log(level, message, null, new Throwable());
        }
    }
}
