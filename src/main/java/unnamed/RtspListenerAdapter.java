/*
 * Receives RTSP client callbacks for one camera stream and forwards them to the owning camera
 * object, picking the branch from the type byte set in the constructor. Connection progress goes
 * to the owner: 70 in onConnecting and 90 in onStreamInfo. onStreamInfo also builds the video
 * codec context kept in state and the audio codec context kept in cache. Each later video frame
 * goes to the owner's VideoDecoderListener with state, and each audio frame goes to the owner's
 * audio callbacks with cache, so frames carry the negotiated codec data only after onStreamInfo
 * has run. onDisconnected clears cache, which stops audio delivery until stream info arrives
 * again.
 */
package unnamed;

import android.util.Log;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

/**
 * One adapter class whose behaviour is chosen by type, with owner and state meaning different
 * things per type. Type 2 keeps an ArloCamera and type 3 a CameraStreamHandler for the RTSP
 * callbacks (the logger-getter types are in RtspListenerAdapter.2.java, not built). Every
 * callback sends any type other than 2 to the default branch, which casts owner to
 * CameraStreamHandler, so callbacks must only reach type 2 or 3 instances.
 */
public final class RtspListenerAdapter implements RtspCallback {
    /**
     * Holds the current AudioCodecContext (or null) for the camera types. It is volatile so the unlocked first read in the getters sees a fully
     * published value.
     */
    public volatile Object cache;
    public final byte type;
    /**
     * Holds the VideoCodecContext passed with every video frame. Both constructors start it as a
     * codec-1 context and onStreamInfo replaces it, so frames that arrive earlier carry codec 1
     * and no parameter sets.
     */
    public Object state;
    /**
     * The camera these callbacks report to. Its listener, callbacks, session and meter fields are
     * read afresh and null-checked on each callback, so they can be set or cleared while the
     * stream runs.
     */
    public final Object owner;

    /**
     * Both constructors start state as a codec-1 context; the other constructor differs only in
     * type and owner.
     */
    public RtspListenerAdapter(CameraStreamHandler cameraStreamHandler) {
        this.type = 3;
        this.owner = cameraStreamHandler;
        this.state = new VideoCodecContext((short) 1);
    }

    public RtspListenerAdapter(ArloCamera arloCamera) {
        this.type = 2;
        this.owner = arloCamera;
        this.state = new VideoCodecContext((short) 1);
    }

    private final void skipPayloadFirst(byte []payload) { }

    private final void skipPayloadSecond(byte []payload) { }

    private final void noop() { }

    @Override
    public final void onVideoFrame(final int payloadSize, final long timestampUs, final byte []payload) {
        switch (this.type) {
            case 2:
                {
                    ArloCamera arloCamera = (ArloCamera) owner;
                    arloCamera.bitrateMeter.addSample(payloadSize);
                    final VideoDecoderListener listener = arloCamera.listener;
                    if (listener != null) {
                        listener.onFrameDecoded(payload, 0, payloadSize, timestampUs, (VideoCodecContext) state);
                    }
                    return;
                }
            default:
                {
                    ((CameraStreamHandler) owner).bufferMonitor.addSample(payloadSize);
                    final VideoDecoderListener listener2 = ((CameraStreamHandler) owner).listener;
                    if (listener2 != null) {
                        listener2.onFrameDecoded(payload, 0, payloadSize, timestampUs, (VideoCodecContext) state);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onStreamInfo(StreamInfoPair streams) {
        byte type = this.type;
        AudioCodecContext audioCodecContext = null;
        // The video codec number stays 1 when there is no video track, or when the track's codec
        // is neither 1 nor 2.
        int codec = 1;
        switch (type) {
            case 2:
                {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("ky5");
                    ArloCamera arloCamera = (ArloCamera) owner;
                    LogLevel logLevel = LogLevel.INFO;
                    Throwable throwable = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = Strings.concat("[Arlo] [uid ", arloCamera.settings.serverUrl, "] RTSP connected");
                        Logger2.INSTANCE.log(logLevel, message, null, throwable);
                    }
                    ((ArloCamera) owner).notifyProgress(90);
                    VideoTrackInfo videoInfo = (VideoTrackInfo) streams.first;
                    if (videoInfo != null) {
                        byte videoType = videoInfo.codec;
                        // Maps track codec 1 to 7 and 2 to 9. For example, 2 fails the first test
                        // and matches the second, giving 9, while 3 fails both and gives 1.
                        codec = videoType != 1 ? videoType != 2 ? 1 : 9 : 7;
                    }
                    VideoCodecContext videoCodecContext = new VideoCodecContext((short) codec);
                    // Because state is replaced before the listener call, the parameter-set buffer
                    // below and every later frame carry this new context.
                    state = videoCodecContext;
                    if (videoInfo != null) {
                        // All three header arrays are stored even for codecs other than 7; only
                        // the joined buffer drops the VPS.
                        videoCodecContext.h264HeaderSps = videoInfo.sps;
                        videoCodecContext.h264HeaderPps = videoInfo.pps;
                        videoCodecContext.h265HeaderVps = videoInfo.vps;
                        logger.setTag("ky5");
                        ArloCamera camera = (ArloCamera) owner;
                        // The debug line's own text is not in the sources; it names the track's codec.
                        logger.logLazy(() -> "[Arlo] [uid " + camera.settings.serverUrl + "] RTSP video codec " + videoInfo.codec);
                        byte[] sps = videoInfo.sps;
                        byte[] pps = videoInfo.pps;
                        // Nothing is sent when SPS or PPS is missing, although the context still
                        // keeps whatever headers were present.
                        if (sps != null && pps != null) {
                            // Parameter sets (VPS for codec 7 only, then SPS and PPS) are sent as one buffer.
                            byte[] vps;
                            if (codec == 7) {
                                vps = videoInfo.vps;
                            } else {
                                vps = null;
                            }
                            int vpsLength;
                            if (vps != null) {
                                vpsLength = vps.length;
                            } else {
                                vpsLength = 0;
                            }
                            // Example: a 20-byte VPS, 10-byte SPS and 4-byte PPS under codec 7
                            // give total 34, with the VPS at 0–19, the SPS at 20–29 and the PPS at
                            // 30–33. Under codec 9 the VPS is skipped and total is 14.
                            int total = sps.length + vpsLength + pps.length;
                            byte[] sps_pps = new byte[total];
                            if (vps != null) {
                                System.arraycopy(vps, 0, sps_pps, 0, vpsLength);
                            }
                            System.arraycopy(sps, 0, sps_pps, vpsLength, sps.length);
                            System.arraycopy(pps, 0, sps_pps, vpsLength + sps.length, pps.length);
                            VideoDecoderListener decoderListener = ((ArloCamera) owner).listener;
                            if (decoderListener != null) {
                                // Sent with timestamp 0 and the new state, through the same
                                // listener method used for video frames.
                                decoderListener.onFrameDecoded(sps_pps, 0, total, 0L, (VideoCodecContext) state);
                            }
                        }
                    }
                    AudioStreamInfo audioStream = (AudioStreamInfo) streams.second;
                    if (audioStream != null) {
                        // Every type-2 audio track gets the same fixed setup: codec 11, the fixed
                        // 32000 argument and a last argument of 1. Only the sample rate, channels
                        // and extra data come from the stream, and the track's codec id is not
                        // checked.
                        audioCodecContext = new AudioCodecContext((short) 11);
                        audioCodecContext.setCodecParams((short) 11, 32000, audioStream.sampleRate, (short) audioStream.channels, (short) 1);
                        audioCodecContext.extraData = audioStream.extraData;
                    }
                    // Written even when there is no audio track, so a context from an earlier
                    // connection is replaced by null and onAudioFrame then drops audio.
                    cache = audioCodecContext;
                    return;
                }
            default:
                {
                    Logger2 logger = Logger2.INSTANCE;
                    // Follows the same sequence as the type-2 branch, except that progress goes
                    // through notifyStatus and the audio codec is mapped from the stream instead
                    // of fixed.
                    logger.setTag("k56");
                    CameraStreamHandler cameraStreamHandler = (CameraStreamHandler) owner;
                    LogLevel logLevel = LogLevel.INFO;
                    Throwable throwable = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = Strings.concat("[Tapo] [uid ", cameraStreamHandler.settings.serverUrl, "] RTSP connected");
                        Logger2.INSTANCE.log(logLevel, message, null, throwable);
                    }
                    ((CameraStreamHandler) owner).notifyStatus(90);
                    VideoTrackInfo videoInfo = (VideoTrackInfo) streams.first;
                    Integer videoType;
                    if (videoInfo != null) {
                        videoType = (int) videoInfo.codec;
                    } else {
                        videoType = null;
                    }
                    // The boxed codec is null when there is no video track, leaving codec at 1;
                    // otherwise 1 maps to 7 and 2 maps to 9, as in the type-2 branch.
                    if (videoType != null && videoType.intValue() == 1) {
                        codec = 7;
                    } else if (videoType != null && videoType.intValue() == 2) {
                        codec = 9;
                    }
                    VideoCodecContext videoCodecContext = new VideoCodecContext((short) codec);
                    state = videoCodecContext;
                    if (videoInfo != null) {
                        byte[] sps = videoInfo.sps;
                        videoCodecContext.h264HeaderSps = sps;
                        byte[] pps = videoInfo.pps;
                        videoCodecContext.h264HeaderPps = pps;
                        byte[] vps = videoInfo.vps;
                        // The context keeps the VPS here even though the local is nulled below for
                        // codecs other than 7.
                        videoCodecContext.h265HeaderVps = vps;
                        if (sps != null && pps != null) {
                            // Parameter sets (VPS for codec 7 only, then SPS and PPS) are sent as one buffer.
                            if (codec != 7) {
                                vps = null;
                            }
                            int vpsLength;
                            if (vps != null) {
                                vpsLength = vps.length;
                            } else {
                                vpsLength = 0;
                            }
                            int total = sps.length + vpsLength + pps.length;
                            byte[] sps_pps2 = new byte[total];
                            if (vps != null) {
                                System.arraycopy(vps, 0, sps_pps2, 0, vpsLength);
                            }
                            System.arraycopy(sps, 0, sps_pps2, vpsLength, sps.length);
                            System.arraycopy(pps, 0, sps_pps2, vpsLength + sps.length, pps.length);
                            VideoDecoderListener p22 = ((CameraStreamHandler) owner).listener;
                            if (p22 != null) {
                                p22.onFrameDecoded(sps_pps2, 0, total, 0L, (VideoCodecContext) state);
                            }
                        }
                    }
                    AudioStreamInfo audioStream = (AudioStreamInfo) streams.second;
                    if (audioStream != null) {
                        CameraStreamHandler handler = (CameraStreamHandler) owner;
                        // A result of -1 is treated as unsupported: the track is only logged as a
                        // warning, audioCodecContext stays null, and onAudioFrame drops its
                        // frames.
                        short mappedCodec = RtpAudioCodecs.codecOf(audioStream.codecId);
                        if (mappedCodec == -1) {
                            logger.setTag("k56");
                            LogLevel warnLevel = LogLevel.WARN;
                            Throwable warnThrowable = new Throwable();
                            if (logger.isLoggable(warnLevel)) {
                                String message = "[Tapo] [uid " + handler.settings.serverUrl + "] Unsupported RTSP audio codec " + audioStream.codecId;
                                Logger2.INSTANCE.log(warnLevel, message, null, warnThrowable);
                            }
                        } else {
                            audioCodecContext = new AudioCodecContext(mappedCodec);
                            // Unlike the type-2 context, this uses the mapped codec for both codec
                            // arguments and passes 0 and -1 where that branch passes 32000 and 1.
                            audioCodecContext.setCodecParams(mappedCodec, 0, audioStream.sampleRate, (short) audioStream.channels, (short) -1);
                            audioCodecContext.extraData = audioStream.extraData;
                        }
                    }
                    cache = audioCodecContext;
                    return;
                }
        }
    }

    @Override
    public final void onDisconnecting() {
        switch (this.type) {
            case 2:
                {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("ky5");
                    ArloCamera arloCamera = (ArloCamera) owner;
                    Throwable throwable = new Throwable();
                    LogLevel logLevel = LogLevel.INFO;
                    if (logger.isLoggable(logLevel)) {
                        String message = Strings.concat("[Arlo] [uid ", arloCamera.settings.serverUrl, "] RTSP disconnecting");
                        Logger2.INSTANCE.log(logLevel, message, null, throwable);
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onAudioFrame(final int payloadSize, final long timestampUs, final byte []payload) {
        switch (this.type) {
            case 2:
                {
                    // cache is read once into a local, so a concurrent onDisconnected that clears
                    // it cannot make the null check and the call see different values.
                    AudioCodecContext audioCodecContext = (AudioCodecContext) cache;
                    if (audioCodecContext != null) {
                        AudioCodecCallbacks audioListener = ((ArloCamera) owner).callbacks;
                        if (audioListener != null) {
                            audioListener.onAudioFrame(audioCodecContext, payload, 0, payloadSize, System.currentTimeMillis());
                        }
                    }
                    return;
                }
            default:
                {
                    AudioCodecContext audioCodecContext = (AudioCodecContext) cache;
                    if (audioCodecContext != null) {
                        ((CameraStreamHandler) owner).bufferMonitor.addSample(payloadSize);
                        AudioCodecCallbacks audioListener = ((CameraStreamHandler) owner).session;
                        if (audioListener != null) {
                            audioListener.onAudioFrame(audioCodecContext, payload, 0, payloadSize, System.currentTimeMillis());
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public final void onDisconnected() {
        switch (this.type) {
            case 2:
                {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("ky5");
                    ArloCamera arloCamera = (ArloCamera) owner;
                    LogLevel logLevel = LogLevel.INFO;
                    Throwable throwable = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = Strings.concat("[Arlo] [uid ", arloCamera.settings.serverUrl, "] RTSP disconnected");
                        Logger2.INSTANCE.log(logLevel, message, null, throwable);
                    }
                    cache = null;
                    return;
                }
            default:
                {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("k56");
                    CameraStreamHandler cameraStreamHandler = (CameraStreamHandler) owner;
                    LogLevel logLevel = LogLevel.INFO;
                    Throwable throwable = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = Strings.concat("[Tapo] [uid ", cameraStreamHandler.settings.serverUrl, "] RTSP disconnected");
                        Logger2.INSTANCE.log(logLevel, message, null, throwable);
                    }
                    cache = null;
                    return;
                }
        }
    }

    @Override
    public final void onConnecting() {
        byte type = this.type;
        Object target = owner;
        switch (type) {
            case 2:
                {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("ky5");
                    ArloCamera arloCamera = (ArloCamera) target;
                    Throwable throwable = new Throwable();
                    LogLevel logLevel = LogLevel.INFO;
                    if (logger.isLoggable(logLevel)) {
                        String message = Strings.concat("[Arlo] [uid ", arloCamera.settings.serverUrl, "] RTSP connecting");
                        Logger2.INSTANCE.log(logLevel, message, null, throwable);
                    }
                    arloCamera.notifyProgress(70);
                    return;
                }
            default:
                ((CameraStreamHandler) target).notifyStatus(70);
                return;
        }
    }

    @Override
    public final void onFailed(final String message) {
        switch (this.type) {
            case 2:
                {
                    Log.e("ky5", Strings.concat("[Arlo] [uid ", ((ArloCamera) owner).settings.serverUrl, "] RTSP failed with message \"", message, "\""));
                    return;
                }
            default:
                {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("k56");
                    CameraStreamHandler cameraStreamHandler = (CameraStreamHandler) owner;
                    LogLevel logLevel = LogLevel.ERROR;
                    Throwable throwable = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String text = Strings.concat("[Tapo] [uid ", cameraStreamHandler.settings.serverUrl, "] RTSP failed with message \"", message, "\"");
                        Logger2.INSTANCE.log(logLevel, text, null, throwable);
                    }
                    VideoDecoderListener listener = ((CameraStreamHandler) owner).listener;
                    if (listener != null) {
                        listener.onDecoderError(ErrorCode2.ERROR_GENERAL, message);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onMetadata(final byte []payload) { }

    @Override
    public final void onUnauthorized() {
        switch (this.type) {
            case 2:
                {
                    Log.e("ky5", "[Arlo] [uid " + ((ArloCamera) owner).settings.serverUrl + "] RTSP failed unauthorized");
                    return;
                }
            default:
                {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("k56");
                    CameraStreamHandler cameraStreamHandler = (CameraStreamHandler) owner;
                    LogLevel logLevel = LogLevel.ERROR;
                    Throwable throwable = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        String message = Strings.concat("[Tapo] [uid ", cameraStreamHandler.settings.serverUrl,
                                "] RTSP failed unauthorized (check Camera Account credentials)");
                        Logger2.INSTANCE.log(logLevel, message, null, throwable);
                    }
                    VideoDecoderListener listener = ((CameraStreamHandler) owner).listener;
                    if (listener != null) {
                        listener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, "Unauthorized");
                    }
                    return;
                }
        }
    }

}
