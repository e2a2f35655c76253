package unnamed;

import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngineEx;

/**
 * Kind 0: sends one JSON command of an AgoraStreamSession to the camera over the channel's data
 * stream (its id is kept in lastCommand). Runs on the session's handler thread, so commands go out
 * in post order. Without a joined channel or data stream the command is dropped.
 */
public final class CommandTask implements Runnable {
    public final AgoraStreamSession session;
    public final String command;
    public final byte kind;

    public CommandTask(AgoraStreamSession session, String command, byte kind) {
        this.session = session;
        this.command = command;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AgoraStreamSession session = this.session;
        RtcEngineEx engine = session.engine;
        RtcConnection connection = session.connection;
        int streamId = session.lastCommand;
        if (engine == null || connection == null || streamId < 0) {
            return;
        }
        int result = engine.sendStreamMessageEx(streamId, this.command.getBytes(kotlin.text.Charsets.UTF_8), connection);
        if (result < 0) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("i76");
            LogLevel level = LogLevel.ERROR;
            Throwable marker = new Throwable();
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Wyze] Agora command not sent: '" + io.agora.rtc2.RtcEngine.getErrorDescription(result) + "'", null, marker);
            }
        }
    }
}
