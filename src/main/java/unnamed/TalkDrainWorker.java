package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * TapoTalkStream's connection worker (createStream): opens the camera's talk stream (port 8800, digest login in
 * TapoTalkStream.connect), asks for a talk session id, starts the thread that drains what the camera sends back,
 * then starts recording into onAudioSamples (8 kHz, the rate the talk muxer's timestamps count in). Cloud mode
 * (stream format 8) needs the cloud talk session, whose opening is not in the code: it fails plainly. A failure
 * stops the talk (onStop), as a failed send does.
 */
public final class TalkDrainWorker extends Thread implements StoppableTask {
    public final TapoTalkStream owner;
    public volatile boolean stopRequested;
    public volatile long stopTimeMillis;

    public TalkDrainWorker(TapoTalkStream owner) {
        super("TapoTalk");
        this.owner = owner;
    }

    @Override
    public final void requestStop() {
        this.stopTimeMillis = System.currentTimeMillis();
        this.stopRequested = true;
        this.interrupt();
    }

    @Override
    public final long getStopTime() {
        return this.stopTimeMillis;
    }

    @Override
    public final void run() {
        TapoTalkStream stream = this.owner;
        LogLevel errorLevel = LogLevel.ERROR;
        AudioPanel panel = (AudioPanel) stream.getListener();
        if (panel != null) {
            panel.setSendState(AudioState.AUDIO_STATE_CONNECTING);
        }
        try {
            // lets the IOException be caught from callees that throw it without declaring it
            if (false) {
                throw (IOException) null;
            }
            if (stream.isCloudMode()) {
                throw new IOException("Tapo cloud talk session is not in the code");
            }
            SocketUtils.checkNetwork(stream.context);
            Socket s = stream.connect(stream.settings.host);
            if (s == null || this.stopRequested) {
                throw new IOException("Stopped");
            }
            String sid = stream.requestSessionId(s);
            if (sid == null || this.stopRequested) {
                throw new IOException("Stopped");
            }
            stream.sessionId = sid;
            stream.startDrainThread(s);
            Logger2 logger = Logger2.INSTANCE;
            LogLevel infoLevel = LogLevel.INFO;
            Throwable trace = new Throwable();
            if (logger.isLoggable(infoLevel)) {
                Logger2.INSTANCE.log(infoLevel, "[Tapo] [uid " + stream.settings.serverUrl + "] Talk started", null, trace);
            }
            stream.startAudio(8000);
            return;
        } catch (Exception failure) {
            if (!this.stopRequested) {
                Logger2 logger = Logger2.INSTANCE;
                Throwable trace = new Throwable();
                if (logger.isLoggable(errorLevel)) {
                    Logger2.INSTANCE.log(errorLevel, "[Tapo] [uid " + stream.settings.serverUrl + "] Talk failed: " + failure.getMessage(), null, trace);
                }
                if (panel != null) {
                    panel.onMessage(failure.getMessage());
                }
                // as a failed send does (onAudioSamples): stop the talk, so it can be started again
                stream.onStop();
            }
        }
    }
}
