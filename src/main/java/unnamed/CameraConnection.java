package unnamed;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The stream thread of a TUTK P2P camera session (CameraStreamSession.startStreamThread), built
 * from the session's own steps: canStart (credentials), an IOTC session to the camera's UID
 * (connectByUid with getPassword, which the sessions use for the UID), the AV client channel
 * (connectClient with getVendorId as account and getUsername as password), the session's own
 * command on the new channel (onStreamError, e.g. Wyze's authentication), sendInit, the stream
 * start in the session's connect mode, listening, the stream info request; then the audio thread
 * and the video frames (VideoFrameReceiver) until a stop, reconnecting after a pause when the
 * stream ends. While the session talks (state bit 4) it opens the talk channel once: sendTalkStart,
 * startServer (its index is the session's sessionId that the audio is sent on), onServerStarted,
 * startRecorder. sessionId is the AV channel index the session's commands go to, -1 while none.
 */
public final class CameraConnection extends Thread {
    public final CameraStreamSession session;
    public final AtomicBoolean stopped = new AtomicBoolean();
    public volatile int sessionId = -1;
    public volatile int iotcSessionId = -1;

    public CameraConnection(CameraStreamSession session) {
        this.session = session;
    }

    /** Ends the stream: the loop stops and the channels close. */
    public void shutdown() {
        this.stopped.set(true);
        interrupt();
    }

    private void fail(String message) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("n36");
        Throwable trace = new Throwable();
        if (logger.isLoggable(LogLevel.ERROR)) {
            logger.log(LogLevel.ERROR, "[P2P] [" + this.session.getDeviceName() + "] " + message, null, trace);
        }
        MultiHolder sink = this.session.frameSink;
        if (sink != null) {
            ((VideoDecoderListener) sink.first).onDecoderError(ErrorCode2.ERROR_FATAL, message);
        }
    }

    @Override
    public void run() {
        CameraStreamSession session = this.session;
        while (!this.stopped.get()) {
            if (!session.canStart(this.stopped)) {
                return;
            }
            int sid = IOTCAPIs.IOTC_Get_SessionID();
            AudioReceiveThread audio = null;
            try {
                int result = session.connectByUid(sid, session.getPassword());
                if (result < 0) {
                    fail("Connect failed: " + ProtocolHelpers.describeTutkError(result));
                } else {
                    this.iotcSessionId = sid;
                    int avIndex = session.connectClient(sid, session.getVendorId(), session.getUsername());
                    if (avIndex < 0) {
                        fail("AV client start failed: " + ProtocolHelpers.describeTutkError(avIndex));
                    } else {
                        this.sessionId = avIndex;
                        session.onClientStarted();
                        session.onStreamError(avIndex);
                        if (session.sendInit(avIndex)) {
                            session.sendStart(avIndex, session.getConnectMode());
                            session.sendListenStart(avIndex);
                            session.requestStreamInfo(avIndex);
                            session.streaming = true;
                            audio = new AudioReceiveThread(session, avIndex);
                            audio.start();
                            VideoFrameReceiver frames = new VideoFrameReceiver(session, avIndex);
                            boolean talking = false;
                            while (!this.stopped.get() && frames.receiveFrame()) {
                                if (!talking && ((CameraState2) session.state).has(4)) {
                                    talking = true;
                                    session.sendTalkStart(avIndex);
                                    int server = session.startServer(sid);
                                    if (server >= 0) {
                                        session.sessionId = server;
                                        session.onServerStarted(server);
                                        session.startRecorder(8000);
                                    } else {
                                        fail("Talk channel start failed: " + ProtocolHelpers.describeTutkError(server));
                                    }
                                }
                            }
                        }
                        AVAPIs.avClientStop(avIndex);
                    }
                }
            } finally {
                if (audio != null) {
                    audio.requestStop();
                }
                session.streaming = false;
                this.sessionId = -1;
                this.iotcSessionId = -1;
                IOTCAPIs.IOTC_Session_Close(sid);
            }
            if (!this.stopped.get()) {
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    // a shutdown interrupts the pause; the loop condition sees it
                }
            }
        }
    }
}
