/*
 * Pulls one video frame per call from a P2P AV channel through AVAPIs.avRecvFrameData2 into a
 * reusable 1,000,000-byte buffer. Frames of type 0 or 1 go to the session along with a codec
 * context built from the first frame's header. The header, buffer and one-element arrays are
 * reused on every call, so calls from more than one thread at a time would overwrite each other's
 * data. receiveFrame returns true while reception should go on, and false on session close, a
 * fatal receive result, an unsupported codec or a gap of over 8 seconds since the last frame.
 */
package unnamed;

import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.tutk.IOTC.AVAPIs;

public final class VideoFrameReceiver {
    public final CameraStreamSession session;
    public final int channel;
    public final byte[] header;
    public final byte[] frameBuffer;
    /**
     * Single-element arrays act as out-parameters that avRecvFrameData2 fills with the latest
     * frame's number, payload size, timestamp and flags.
     */
    public final int[] frameNumber, frameSize, frameTimestamp, frameFlags;
    /**
     * Created lazily from the first received frame and reused for every later frame; it stays null
     * while the codec byte is unsupported, so each later call checks the byte again.
     */
    public VideoCodecContext codecContext;
    public long lastFrameTime;

    public VideoFrameReceiver(CameraStreamSession session, int channel) {
        this.session = session;
        this.channel = channel;
        header = new byte[64];
        frameBuffer = new byte[1000000];
        // Starting the clock at construction means the 8-second no-video check also covers a
        // stream that never delivers a first frame.
        lastFrameTime = System.currentTimeMillis();
        frameNumber = new int[1];
        frameSize = new int[1];
        frameTimestamp = new int[1];
        frameFlags = new int[1];
    }

    /**
     * A positive result refreshes lastFrameTime. Results -20013 and -20014 only log, and -20012
     * waits 30 ms; all three then fall through to the timeout check and return true unless no
     * frame has arrived for over 8 seconds.
     */
    public final boolean receiveFrame() {
        long now = System.currentTimeMillis();
        int nRet = 0;
        try {
            nRet = AVAPIs.avRecvFrameData2(channel, frameBuffer, frameBuffer.length, frameSize, frameTimestamp, header, 64, frameFlags, frameNumber);
            if (nRet > 0) {
                // Byte 2 of the header holds the frame type; only types 0 and 1 are forwarded
                // below.
                int frameType = header[2];
                lastFrameTime = now;
                int videoCodec;
                if (codecContext == null) {
                    // Map the camera's codec byte to a VideoCodecContext codec id (-1 = unsupported)
                    switch (header[0]) {
                        case 78:
                        case 0:
                        case 75:
                            videoCodec = 1;
                            break;
                        case 79:
                            videoCodec = 0;
                            break;
                        case 76:
                            videoCodec = 3;
                            break;
                        case 80:
                            videoCodec = 7;
                            break;
                        default:
                            videoCodec = -1;
                            break;
                    }
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("n36");
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(LogLevel.INFO)) {
                        Logger2.INSTANCE.log(LogLevel.INFO, "[P2P] [" + channel + "] Video codec: " + LogUtil.codecName((short) videoCodec), null, trace);
                    }
                    // An unsupported codec is reported as fatal to the sink's first element when a
                    // sink exists, and ends reception without creating a context.
                    if (videoCodec < 0) {
                        if (session.frameSink != null)
                            ((VideoDecoderListener) session.frameSink.first).onDecoderError(ErrorCode2.ERROR_FATAL, "P2P unsupported video codec " + header[0]);
                        return false;
                    } else {
                        codecContext = new VideoCodecContext((short) videoCodec);
                    }
                }
                if (frameType == 0) {
                    int isIFrame = header[0];
                }
                // The payload size in frameSize[0] is added as a sample for every received frame,
                // including types that are not forwarded.
                session.volumeControl.addSample(frameSize[0]);
                if (frameType == 1 || frameType == 0) {
                    // The timestamp passed on is the local monotonic clock in microseconds, not
                    // the camera's frameTimestamp; the boolean is true only for type 1.
                    session.onVideoFrame(frameBuffer, frameSize[0], frameType == 1, System.nanoTime() / 1000, codecContext);
                }
            } else if (nRet == -20012) {
                // Wait briefly before the next attempt
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ignored) {
                }
            } else if (nRet == -20013) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("n36");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN, "[P2P] [" + channel + "] Incomplete video frame number " + frameNumber[0], null, trace);
                }
            } else if (nRet == -20014) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("n36");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN, "[P2P] [" + channel + "] Lost video frame number " + frameNumber[0], null, trace);
                }
            } else if (nRet == -20015) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("n36");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, "[P2P] [" + channel + "] AV_ER_SESSION_CLOSE_BY_REMOTE", null, trace);
                }
                return false;
            } else if (nRet == -20016) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("n36");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, "[P2P] [" + channel + "] AV_ER_REMOTE_TIMEOUT_DISCONNECT", null, trace);
                }
                return false;
            } else if (nRet == -20010) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("n36");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, "[P2P] [" + channel + "] Session cant be used anymore", null, trace);
                }
                return false;
            } else if (nRet == -22) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("n36");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, "[P2P] [" + channel + "] Remote server already closes this IOTC session", null, trace);
                }
                return false;
            } else if (nRet == -20001) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("n36");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR, "[P2P] [" + channel + "] Buffer to receive frame is too small", null, trace);
                }
                return false;
            } else if (nRet <= 0) {
                return false;
            }
        } catch (Exception ignored) {
        }
        // Worked example: last frame at 1,000 ms and now 9,500 ms gives a gap of 8,500, which is
        // over 8,000, so the stream is reported as dead and false is returned.
        if (nRet < 0) {
            long timeSinceLastFrame = now - lastFrameTime;
            if (timeSinceLastFrame > 8000) {
                String p = BitReader2.getProcessName(session.context);
                // A process whose name contains ":BackgroundAudio" skips the timeout and keeps
                // receiving; a null process name does not skip it.
                if (p == null || !kotlin.text.StringsKt.contains(p, ":BackgroundAudio", false)) {
                    Logger2 logger = Logger2.INSTANCE;
                    Throwable trace = LogHelper.tagAndTrace(logger, "n36");
                    if (logger.isLoggable(LogLevel.WARN)) {
                        Logger2.INSTANCE.log(LogLevel.WARN, "[P2P] [" + channel + "] No video received within " + timeSinceLastFrame + " msec. Stream restart needed.", null, trace);
                    }
                    return false;
                }
            }
        }
        return true;
    }
}
