package unnamed;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * Engine events of one AgoraStreamSession's channel. They arrive on Agora's threads, so what they
 * change is posted to the session's handler thread; each carries the attempt it belongs to.
 */
public final class AgoraEventHandler extends IRtcEngineEventHandler {
    public final AgoraStreamSession session;

    public AgoraEventHandler(AgoraStreamSession session) {
        this.session = session;
    }

    private void log(LogLevel level, String message) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("i76");
        Throwable marker = new Throwable();
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Wyze] " + message, null, marker);
        }
    }

    private void reconnectLater(final String reason) {
        final int attempt = this.session.attemptCount;
        this.session.handler.post(() -> {
            if (attempt == session.attemptCount) {
                session.reconnect(reason);
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        log(LogLevel.INFO, "Agora joined channel as uid " + uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        AgoraCredentials credentials = this.session.session;
        if (credentials != null && uid == credentials.remoteUid) {
            log(LogLevel.WARN, "Agora camera left the channel (reason " + reason + ")");
            reconnectLater("Camera left the Agora channel");
        }
    }

    @Override
    public void onConnectionLost() {
        log(LogLevel.WARN, "Agora connection lost");
        reconnectLater("Agora connection lost");
    }

    @Override
    public void onError(int err) {
        log(LogLevel.ERROR, "Agora error " + err + ": " + io.agora.rtc2.RtcEngine.getErrorDescription(err));
    }
}
