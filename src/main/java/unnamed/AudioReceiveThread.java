/*
 * Runs a dedicated thread that pulls audio frames for one P2P AV session through AVAPIs and hands
 * them to the owning session's listener. Each loop pass checks the network, waits while the
 * session is not playing, polls the audio buffer, then receives one frame. The first good frame
 * fixes the codec context that every later frame reuses. The listener gets onOpened before the
 * loop and onClosed after it. requestStop, called from another thread, ends the loop through a
 * volatile flag plus an interrupt.
 */
package unnamed;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.tutk.IOTC.AVAPIs;

public final class AudioReceiveThread extends Thread implements StoppableTask {
    /**
     * Volatile, so a stop requested from another thread is seen at the next loop check.
     */
    public volatile boolean stopRequested;
    /**
     * Wall-clock time of the stop request, returned by getStopTime; it stays zero until
     * requestStop runs.
     */
    public long stopTimeMillis;
    public final CameraStreamSession owner;
    public final int sessionId;
    /**
     * Capacity of the audio payload buffer, 51200 bytes; the same value is passed as the receive
     * limit.
     */
    public final char outBufferSize;
    /**
     * Capacity of the frame-info header buffer, 1024 bytes, also passed to avRecvAudioData as its
     * limit.
     */
    public final short frameBufferSize;

    public AudioReceiveThread(CameraStreamSession cameraStreamSession, int sessionId) {
        this.owner = cameraStreamSession;
        this.sessionId = sessionId;
        this.outBufferSize = (char) 51200;
        this.frameBufferSize = (short) 1024;
    }

    @Override
    public final void requestStop() {
        // The flag is set before the interrupt, so a sleep cut short by it reaches the loop check
        // and exits instead of sleeping again.
        this.stopTimeMillis = System.currentTimeMillis();
        this.stopRequested = true;
        interrupt();
    }

    @Override
    public final long getStopTime() {
        return this.stopTimeMillis;
    }

    @Override
    public final void run() {
        LogLevel logLevel2 = LogLevel.ERROR;
        CameraStreamSession cameraStreamSession = this.owner;
        Logger2 logging = Logger2.INSTANCE;
        logging.setTag("n36");
        Throwable throwable = new Throwable();
        LogLevel logLevel22 = LogLevel.INFO;
        boolean isEnabled = logging.isLoggable(logLevel22);
        int sessionId = this.sessionId;
        if (isEnabled) {
            String concatIntPair = ProtocolUtils.concatIntPair(sessionId, "[P2P] [", "] Audio thread started");
            Logger2.INSTANCE.log(logLevel22, concatIntPair, null, throwable);
        }
        // Both buffers are allocated once and reused for every frame. The listener receives
        // audioBuffer itself, so it must consume the bytes before the next receive overwrites
        // them.
        byte[] frameInfo = new byte[this.frameBufferSize];
        byte[] audioBuffer = new byte[this.outBufferSize];
        try {
            AudioCodecCallbacks audioCodecCallbacks = cameraStreamSession.listener;
            if (audioCodecCallbacks != null) {
                audioCodecCallbacks.onOpened();
            }
            // One-element array passed to avRecvAudioData as an out parameter for the frame index.
            int[] frameIndex = new int[1];
            // Stays null until the first positive receive builds it, then is kept for the rest of
            // the thread's life.
            AudioCodecContext audioCodecContext = null;
            while (!this.stopRequested) {
                try {
                    // When checkNetwork throws NoNetworkException, the listener gets its message
                    // and the loop waits 5 s before retrying. An interrupt during the wait only
                    // cuts the wait short.
                    SocketUtils.checkNetwork(cameraStreamSession.context);
                } catch (NoNetworkException p) {
                    AudioCodecCallbacks audioCodecCallbacks4 = cameraStreamSession.listener;
                    if (audioCodecCallbacks4 != null) {
                        audioCodecCallbacks4.onMessage(p.getMessage());
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException unused) {
                    }
                    continue;
                }
                // While the session is not playing, the loop idles in 1 s steps without touching
                // the AV session.
                if (!cameraStreamSession.isPlaying()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException unused) {
                    }
                    continue;
                }
                // A negative result ends the thread after logging the described error; a
                // non-negative value is not used beyond this check.
                int avCheckAudioBuf = AVAPIs.avCheckAudioBuf(sessionId);
                if (avCheckAudioBuf < 0) {
                    Logger2 logging2 = Logger2.INSTANCE;
                    logging2.setTag("n36");
                    Throwable throwable2 = new Throwable();
                    if (logging2.isLoggable(logLevel2)) {
                        String str = "[P2P] [" + sessionId + "] avCheckAudioBuf() failed: '" + ProtocolHelpers.describeTutkError(avCheckAudioBuf) + "'";
                        Logger2.INSTANCE.log(logLevel2, str, null, throwable2);
                    }
                    break;
                }
                // Returns the payload size in bytes or a negative code. Remote close, remote
                // timeout and the unusable-session code -20010 end the loop. -20014 retries at
                // once without logging. -20001 logs a too-small buffer but keeps looping.
                int avRecvAudioData = AVAPIs.avRecvAudioData(this.sessionId, audioBuffer, this.outBufferSize, frameInfo, this.frameBufferSize, frameIndex);
                LogLevel logLevel23 = LogLevel.WARN;
                if (avRecvAudioData == -20015) {
                    Logger2 logging2 = Logger2.INSTANCE;
                    logging2.setTag("n36");
                    Throwable throwable2 = new Throwable();
                    if (logging2.isLoggable(logLevel23)) {
                        String str = "[P2P] [" + sessionId + "] AV_ER_SESSION_CLOSE_BY_REMOTE";
                        Logger2.INSTANCE.log(logLevel23, str, null, throwable2);
                    }
                    break;
                } else if (avRecvAudioData == -20016) {
                    Logger2 logging2 = Logger2.INSTANCE;
                    logging2.setTag("n36");
                    Throwable throwable2 = new Throwable();
                    if (logging2.isLoggable(logLevel23)) {
                        String str = "[P2P] [" + sessionId + "] AV_ER_REMOTE_TIMEOUT_DISCONNECT";
                        Logger2.INSTANCE.log(logLevel23, str, null, throwable2);
                    }
                    break;
                } else if (avRecvAudioData == -20010) {
                    Logger2 logging2 = Logger2.INSTANCE;
                    logging2.setTag("n36");
                    Throwable throwable2 = new Throwable();
                    if (logging2.isLoggable(logLevel23)) {
                        String str = "[P2P] [" + sessionId + "] Session cant be used anymore";
                        Logger2.INSTANCE.log(logLevel23, str, null, throwable2);
                    }
                    break;
                } else if (avRecvAudioData == -20014) {
                    continue;
                } else if (avRecvAudioData == -20001) {
                    Logger2 logging2 = Logger2.INSTANCE;
                    logging2.setTag("n36");
                    Throwable throwable2 = new Throwable();
                    if (logging2.isLoggable(logLevel2)) {
                        String str = "[P2P] [" + sessionId + "] Buffer to receive audio frame is too small";
                        Logger2.INSTANCE.log(logLevel2, str, null, throwable2);
                    }
                } else if (avRecvAudioData > 0) {
                    // Codec setup runs once. A negative codec id read from the frame info sends an
                    // unsupported-codec status to the listener and stops the thread.
                    if (audioCodecContext == null) {
                        short parseCodecId = cameraStreamSession.getCodecId(frameInfo);
                        Logger2 logging3 = Logger2.INSTANCE;
                        logging3.setTag("n36");
                        Throwable throwable3 = new Throwable();
                        if (logging3.isLoggable(logLevel22)) {
                            String str = "[P2P] [" + sessionId + "] Audio codec: " + AudioCodecFactory.describe(parseCodecId);
                            Logger2.INSTANCE.log(logLevel22, str, null, throwable3);
                        }
                        if (parseCodecId < 0) {
                            AudioCodecCallbacks audioCodecCallbacks2 = cameraStreamSession.listener;
                            if (audioCodecCallbacks2 != null) {
                                audioCodecCallbacks2.onStatus("P2P unsupported audio codec");
                            }
                            break;
                        }
                        int parseSampleRate = cameraStreamSession.getSampleRate(frameInfo);
                        // The base rate is doubled when any bit of frameInfo[2] above bit 0 is
                        // set. For example, a base of 8000 with frameInfo[2] = 2 gives 16000,
                        // while frameInfo[2] = 1 keeps 8000.
                        int scaledSampleRate = parseSampleRate * ((frameInfo[2] >> 1 & 255) != 0 ? 2 : 1);
                        audioCodecContext = new AudioCodecContext(parseCodecId);
                        short s;
                        // The channel count is 2 only when frameInfo[2] is exactly 1, and 1
                        // otherwise. So frameInfo[2] = 3 yields a doubled rate with one channel.
                        if ((frameInfo[2] & 255) == 1) {
                            s = (short) 2;
                        } else {
                            s = (short) 1;
                        }
                        audioCodecContext.setCodecParams(parseCodecId, scaledSampleRate, parseSampleRate, s, (short) -1);
                    }
                    AudioCodecCallbacks audioCodecCallbacks3 = cameraStreamSession.listener;
                    if (audioCodecCallbacks3 != null) {
                        // Only the first avRecvAudioData bytes of the buffer are valid. The
                        // timestamp is the local receive time in microseconds from
                        // System.nanoTime, not a value carried in the stream.
                        audioCodecCallbacks3.onAudioFrame(audioCodecContext, audioBuffer, 0, avRecvAudioData, System.nanoTime() / 1000L);
                    }
                    // The volume control receives the frame's byte count, not the audio bytes
                    // themselves.
                    cameraStreamSession.volumeControl.addSample(avRecvAudioData);
                }
            }
        } catch (Exception e) {
            // Any Exception thrown inside the loop is logged here, then execution falls through to
            // the same shutdown path as a normal stop.
            Logger2 logging2 = Logger2.INSTANCE;
            Throwable throwable2 = ProtocolUtils.newThrowableWithMessage(logging2, "n36");
            if (logging2.isLoggable(logLevel2)) {
                String str = Util.concatWithInt("[P2P] [", "] Unexpected error: ", e.getMessage(), sessionId);
                Logger2.INSTANCE.log(logLevel2, str, null, throwable2);
            }
        }
        // onClosed runs after every loop exit, whether by stop request, break or a caught
        // Exception.
        AudioCodecCallbacks audioCodecCallbacks5 = cameraStreamSession.listener;
        if (audioCodecCallbacks5 != null) {
            audioCodecCallbacks5.onClosed();
        }
        Logger2 logging4 = Logger2.INSTANCE;
        Throwable throwable4 = ProtocolUtils.newThrowableWithMessage(logging4, "n36");
        if (logging4.isLoggable(logLevel22)) {
            String concatIntPair = ProtocolUtils.concatIntPair(sessionId, "[P2P] [", "] Audio thread stopped");
            Logger2.INSTANCE.log(logLevel22, concatIntPair, null, throwable4);
        }
    }
}
