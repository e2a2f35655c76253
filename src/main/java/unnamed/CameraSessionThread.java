/*
 * Runs one connection to a camera through the native PPPP API on its own thread and keeps it going
 * until a stop is requested. Each pass of the outer loop initialises the native layer and
 * connects. On failure it reports to the camera's listener and retries a second later. On success
 * it starts the I-frame and P-frame threads, sends the start command, then polls every 500 ms to
 * start or stop audio as login state changes. Every 10 seconds it checks the session is alive, and
 * on failure hands the camera a fresh CameraSessionThread. requestStop, called from another
 * thread, ends the loops through the shared stopRequested flag, the native break and an interrupt.
 */
package unnamed;

import com.dalralix.dvr.core.DefaultSettings;
import com.p2p.pppp_api.PPPP_APIs;
import com.tnp.model.st_PPPP_Session;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CameraSessionThread extends Thread implements StoppableTask {
    public final YiCameraStream camera;
    /**
     * Built once per CameraSessionThread and started when a connection succeeds; the byte argument
     * tells the I-frame and P-frame readers apart.
     */
    public final YiFrameThread iFrameThread;
    public final YiFrameThread pFrameThread;
    /**
     * Created only while the camera reports a login, and set back to null when the login ends or a
     * stop is requested.
     */
    public YiAudioPacketHandler audioThread;
    /**
     * Written by run and read by requestStop on another thread, hence volatile; -1 means there is
     * no open session.
     */
    public volatile int sessionId = -1;
    /**
     * Set only when a stop is requested, so getStopTime reports when stopping began, not the last
     * time data moved.
     */
    public long lastActiveTime;
    /**
     * Within this class it is only ever set to true, which ends the 500 ms poll loop and the outer
     * retry loop.
     */
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);

    public CameraSessionThread(YiCameraStream camera) {
        super();
        this.camera = camera;
        this.iFrameThread = new YiFrameThread(camera, ((byte)0));
        this.pFrameThread = new YiFrameThread(camera, ((byte)1));
    }

    @Override
    public final void requestStop() {
        this.lastActiveTime = System.currentTimeMillis();
        this.stopRequested.set(true);
        this.iFrameThread.requestStop();
        this.pFrameThread.requestStop();
        if(this.audioThread != null) {
            this.audioThread.requestStop();
        }

        this.audioThread = null;
        try {
            // Breaking by uid makes a PPPP_WakeUp_And_Connect that is still blocked in run give
            // up, not just an open session.
            PPPP_APIs.PPPP_Connect_Break(this.camera.credentials.uid);
        }
        catch(UnsatisfiedLinkError error) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("");
            LogLevel errorLevel = LogLevel.ERROR;
            Throwable throwable = new Throwable();
            if(logger.isLoggable(errorLevel)) {
                String message = "[Yi] Failed to cancel native connection: " + error.getMessage();
                Logger2.INSTANCE.log(errorLevel, message, null, throwable);
            }
        }
        finally {
            // Wakes run out of its 500 ms or 1000 ms sleep so it sees stopRequested right away
            // instead of after the next tick.
            this.interrupt();
        }
    }

    @Override
    public final long getStopTime() {
        return this.lastActiveTime;
    }

    @Override
    public final void run() {
        LogLevel errorLevel = LogLevel.ERROR;
        LogLevel warnLevel = LogLevel.WARN;
        ErrorCode2 fatalError = ErrorCode2.ERROR_FATAL;
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("");
        LogLevel infoLevel = LogLevel.INFO;
        Throwable startTrace = new Throwable();
        if(logger.isLoggable(infoLevel)) {
            String message = Strings.concat("[Yi] [uid ", this.camera.settings.serverUrl, "] Thread started");
            Logger2.INSTANCE.log(infoLevel, message, null, startTrace);
        }
        try {
            // A successful connection stays in the inner loop until stopRequested is set, so the
            // outer loop in practice repeats only after a failed connect.
            do {
                try {
                    // If the native layer cannot start, a fatal error goes to the listener and the
                    // thread ends without retrying.
                    ByteUtils2.initPppp();
                } catch(Exception exception) {
                    VideoDecoderListener listener = this.camera.callback;
                    if(listener != null) {
                        listener.onDecoderError(fatalError, exception.getMessage());
                    }

                    return;
                }

                long connectStart = System.currentTimeMillis();
                Logger2 loopLogger = Logger2.INSTANCE;
                loopLogger.setTag("");
                Throwable connectTrace = new Throwable();
                if(loopLogger.isLoggable(infoLevel)) {
                    String message = "[Yi] [uid " + this.camera.settings.serverUrl + "] Connecting UID '" + this.camera.credentials.uid + "'...";
                    Logger2.INSTANCE.log(infoLevel, message, null, connectTrace);
                }
                YiCredentials info = this.camera.credentials;
                // Any negative result is an error code. A value of zero or more is the session
                // handle shared with the frame and audio threads.
                this.sessionId = PPPP_APIs.PPPP_WakeUp_And_Connect(info.uid, ((byte)75), 0, info.serverString, info.licenseKey);
                if(this.sessionId > -1) {
                    loopLogger.setTag("");
                    Throwable connectedTrace = new Throwable();
                    if(loopLogger.isLoggable(infoLevel)) {
                        String message = "[Yi] [uid " + this.camera.settings.serverUrl + "] Connected within " + (System.currentTimeMillis() - connectStart) + " msec";
                        Logger2.INSTANCE.log(infoLevel, message, null, connectedTrace);
                    }

                    st_PPPP_Session session = new st_PPPP_Session();
                    // The mode and remote address go into the camera's sessionInfo only when the
                    // check returns 0; otherwise only a warning is logged and the session is still
                    // used.
                    int checkResult = PPPP_APIs.PPPP_Check(this.sessionId, session);
                    if(checkResult == 0) {
                        this.camera.sessionInfo.mode = session.getMode();
                        this.camera.sessionInfo.remoteIp = session.getRemoteIP();
                        this.camera.sessionInfo.remotePort = session.getRemotePort();
                    }
                    else {
                        loopLogger.setTag("");
                        Throwable checkTrace = new Throwable();
                        if(loopLogger.isLoggable(warnLevel)) {
                            loopLogger.log(warnLevel, "[Yi] [uid " + this.camera.settings.serverUrl + "] Failed to get check (" + ByteUtils2.errorCodeName(checkResult) + ")", null, checkTrace);
                        }
                    }

                    BitReader2.configureThread(this.iFrameThread, this.camera.channel, 1, this.camera.settings, "" + " - IFrame");
                    // Each child thread must get the session id before start(), because it reads
                    // from that session.
                    this.iFrameThread.sessionId = this.sessionId;
                    this.iFrameThread.start();
                    BitReader2.configureThread(this.pFrameThread, this.camera.channel, 1, this.camera.settings, "" + " - PFrame");
                    this.pFrameThread.sessionId = this.sessionId;
                    this.pFrameThread.start();
                    // The second byte is 1 when the DefaultSettings instance is not active and 0
                    // when it is; the other bytes are fixed.
                    byte[] startCommand = {1, (byte)(!DefaultSettings.getInstance(this.camera.context).isActive() ? 1 : 0), 1, 0};
                    this.camera.sendLoginCommand(this.sessionId, 9029, startCommand);
                    this.camera.handleCommand(this.sessionId);
                    long lastCheckTime = System.currentTimeMillis();
                    boolean audioStarted = false;
                    while(!this.stopRequested.get()) {
                        // Audio follows the login state. The first poll that finds a login starts
                        // an audio thread and sends command 768; losing the login sends 769 and
                        // stops it.
                        if(this.camera.isLoggedIn() && !audioStarted) {
                            CoreUtils.assertNull(this.audioThread, null);
                            this.audioThread = new YiAudioPacketHandler(this.camera);
                            BitReader2.configureThread(this.audioThread, this.camera.channel, 0, this.camera.settings, "" + " - Audio");
                            this.audioThread.sessionId = this.sessionId;
                            this.audioThread.start();
                            this.camera.sendLoginCommand(this.sessionId, 768, new byte[8]);
                            audioStarted = true;
                        }
                        else if(!this.camera.isLoggedIn() && audioStarted) {
                            this.camera.sendLoginCommand(this.sessionId, 769, new byte[8]);
                            if(this.audioThread != null) {
                                this.audioThread.requestStop();
                            }

                            this.audioThread = null;
                            audioStarted = false;
                        }

                        // The 10-second timer is measured from the previous check, so with the 500
                        // ms sleep a check runs roughly every 20 polls.
                        if(System.currentTimeMillis() - lastCheckTime > 10000L) {
                            lastCheckTime = System.currentTimeMillis();
                            int aliveResult = PPPP_APIs.PPPP_Check(this.sessionId, new st_PPPP_Session());
                            if(aliveResult < 0) {
                                Logger2 checkLogger = Logger2.INSTANCE;
                                checkLogger.setTag("");
                                Throwable failTrace = new Throwable();
                                if(checkLogger.isLoggable(errorLevel)) {
                                    String message = "[Yi] [uid " + this.camera.settings.serverUrl + "] PPPP_Check failed (" + ByteUtils2.errorCodeName(aliveResult) + "). Restarting...";
                                    Logger2.INSTANCE.log(errorLevel, message, null, failTrace);
                                }

                                // Replace the owner's session thread with a fresh one
                                YiCameraStream owner = this.camera;
                                // If the owner's worker is this thread, that requestStop sets
                                // stopRequested and ends this loop; the replacement thread then
                                // makes its own connection.
                                CameraSessionThread previous = owner.worker;
                                if(previous != null) {
                                    previous.requestStop();
                                }

                                CameraSessionThread restarted = new CameraSessionThread(owner);
                                BitReader2.configureThread(restarted, owner.channel, 1, owner.settings, "");
                                owner.worker = restarted;
                                restarted.start();
                            }
                        }

                        // An interrupt from requestStop only cuts the sleep short; the while
                        // condition then sees the stop flag.
                        try {
                            Thread.sleep(500L);
                        }
                        catch(InterruptedException ignored) {
                        }
                    }

                    if(this.sessionId > 0) {
                        int closeResult = PPPP_APIs.PPPP_Close(this.sessionId);
                        if(closeResult != 0) {
                            Logger2 closeLogger = Logger2.INSTANCE;
                            closeLogger.setTag("");
                            Throwable closeTrace = new Throwable();
                            if(closeLogger.isLoggable(warnLevel)) {
                                closeLogger.log(warnLevel, "[Yi] [uid " + this.camera.settings.serverUrl + "] Failed to close session (" + ByteUtils2.errorCodeName(closeResult) + ")", null, closeTrace);
                            }
                        }

                        this.sessionId = -1;
                    }

                    // The native layer is released after each successful session, to match the
                    // initPppp call at the top of each pass.
                    ByteUtils2.releasePppp();
                }
                else {
                    // Session id -3006 is reported as the camera being offline; any other error is
                    // reported with its code name.
                    String s = this.sessionId == -3006 ? "Yi camera offline" : "Failed to get session (" + ByteUtils2.errorCodeName(this.sessionId) + ")";
                    loopLogger.setTag("");
                    Throwable failTrace = new Throwable();
                    if(loopLogger.isLoggable(errorLevel)) {
                        String message = "[Yi] [uid " + this.camera.settings.serverUrl + "] " + s;
                        Logger2.INSTANCE.log(errorLevel, message, null, failTrace);
                    }
                    VideoDecoderListener listener = this.camera.callback;
                    if(listener != null) {
                        listener.onDecoderError(fatalError, s);
                    }

                    // The one-second pause keeps a failing connect from retrying in a tight loop
                    // and flooding the listener with errors.
                    try {
                        Thread.sleep(1000L);
                    }
                    catch(InterruptedException ignored) {
                    }
                }
            }
            while(!this.stopRequested.get());
        }
        catch(UnsatisfiedLinkError error) {
            VideoDecoderListener listener = this.camera.callback;
            if(listener != null) {
                listener.onDecoderError(fatalError, "Failed loading Yi native code");
            }
        }

        Logger2 stopLogger = Logger2.INSTANCE;
        stopLogger.setTag("");
        Throwable stopTrace = new Throwable();
        if(stopLogger.isLoggable(infoLevel)) {
            String message = Strings.concat("[Yi] [uid ", this.camera.settings.serverUrl, "] Thread stopped");
            Logger2.INSTANCE.log(infoLevel, message, null, stopTrace);
        }
    }
}
