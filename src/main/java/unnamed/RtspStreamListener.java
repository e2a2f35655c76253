/*
 * Handles the RTSP and IMMIS callbacks for one camera. Each state change is logged, tagged with
 * the camera's server URL, and progress goes to the owner in steps of 70, 85 and 90. Stream info
 * sends the joined SPS and PPS to the decoder listener and builds an audio codec context from the
 * audio track. Video frames then go to the decoder listener. Audio frames go to the live view
 * session only while the owner has alarms and a context exists. Disconnects clear the context, so
 * audio is dropped until the next stream info.
 */
package unnamed;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

public final class RtspStreamListener implements RtspCallback {

    public final BlinkCloudCamera owner;
    public final VideoCodecContext videoContext;

    /**
     * Volatile so that a context written by one callback is seen by onAudioFrame on another
     * thread; null means incoming audio frames are dropped.
     */
    public volatile AudioCodecContext audioContext;

    /**
     * Both branches store the owner and create a video context with codec value 1, so the variant
     * byte does not change the result.
     */
    public RtspStreamListener(BlinkCloudCamera owner, byte variant) {
        switch (variant) {
            case 1:
                this.owner = owner;
                videoContext = new VideoCodecContext((short) 1);
                return;
            default:
                this.owner = owner;
                videoContext = new VideoCodecContext((short) 1);
                return;
        }
    }

    @Override
    public void onConnecting() {
        BlinkCloudCamera camera = owner;
        // Captures the call site for the log entry
        Throwable origin = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Blink] [uid " + camera.settings.serverUrl + "] RTSP connecting", null, origin);
        }
        // The first progress step; IMMIS connect reports 85 and stream info reports 90.
        camera.notifyProgress(70);
    }

    @Override
    public void onFailed(String message) {
        BlinkCloudCamera camera = owner;
        Throwable origin = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
            Logger2.INSTANCE.log(LogLevel.ERROR, "[Blink] [uid " + camera.settings.serverUrl + "] RTSP failed with message '" + message + "'", null, origin);
        }
    }

    @Override
    public void onUnauthorized() {
        BlinkCloudCamera camera = owner;
        Throwable origin = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
            Logger2.INSTANCE.log(LogLevel.ERROR, "[Blink] [uid " + camera.settings.serverUrl + "] RTSP failed unauthorized", null, origin);
        }
    }

    public void onImmisConnected() {
        BlinkCloudCamera camera = owner;
        Throwable origin = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Blink] [uid " + camera.settings.serverUrl + "] IMMIS connected", null, origin);
        }
        camera.notifyProgress(85);
    }

    public void onImmisDisconnected() {
        BlinkCloudCamera camera = owner;
        Throwable origin = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Blink] [uid " + camera.settings.serverUrl + "] IMMIS disconnected", null, origin);
        }
        // Clearing here makes onAudioFrame drop any audio that still arrives after the IMMIS link
        // goes down.
        audioContext = null;
    }

    @Override
    public void onDisconnecting() {
        BlinkCloudCamera camera = owner;
        Throwable origin = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Blink] [uid " + camera.settings.serverUrl + "] RTSP disconnecting", null, origin);
        }
    }

    @Override
    public void onDisconnected() {
        BlinkCloudCamera camera = owner;
        Throwable origin = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Blink] [uid " + camera.settings.serverUrl + "] RTSP disconnected", null, origin);
        }
        audioContext = null;
    }

    @Override
    public void onStreamInfo(StreamInfoPair tracks) {
        BlinkCloudCamera camera = owner;
        Throwable origin = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Blink] [uid " + camera.settings.serverUrl + "] RTSP connected", null, origin);
        }
        // Reported before the decoder setup below, so progress reaches 90 even if the track data
        // is unusable.
        camera.notifyProgress(90);

        // Feed SPS and PPS to the decoder ahead of the first frame
        VideoTrackInfo video = (VideoTrackInfo) tracks.first;
        // If either parameter set is missing, no config data is sent and video frames reach the
        // decoder without it.
        byte[] sps = video != null ? video.sps : null;
        byte[] pps = video != null ? video.pps : null;
        if (sps != null && pps != null) {
            // SPS first, then PPS: a 10-byte SPS and a 4-byte PPS give a 14-byte array with the
            // PPS starting at index 10.
            byte[] spsPpsNal = new byte[sps.length + pps.length];
            System.arraycopy(sps, 0, spsPpsNal, 0, sps.length);
            System.arraycopy(pps, 0, spsPpsNal, sps.length, pps.length);
            VideoDecoderListener listener = camera.listener;
            if (listener != null) {
                // Sent with timestamp 0 and the same video context that later frames use.
                listener.onFrameDecoded(spsPpsNal, 0, spsPpsNal.length, 0L, videoContext);
            }
        }

        AudioStreamInfo audioTrack = (AudioStreamInfo) tracks.second;
        if (audioTrack != null) {
            // codecOf returns -1 for a codec id it does not map; that case logs a warning and
            // falls through to clear the context.
            short codecType = RtpAudioCodecs.codecOf(audioTrack.codecId);
            if (codecType == -1) {
                Throwable warnOrigin = new Throwable();
                if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN, "[Blink] [uid " + camera.settings.serverUrl + "] Unsupported RTSP audio codec " + audioTrack.codecId, null, warnOrigin);
                }
            } else {
                // The debug line's own text is not in the sources; it names the track's codec.
                Logger2.INSTANCE.logLazy(() -> "[Blink] [uid " + camera.settings.serverUrl + "] RTSP audio codec " + audioTrack.codecId + " -> " + codecType);
                // The last codec parameter is 1 for codec type 11 and -1 for every other type.
                int offset = codecType == 11 ? 1 : -1;
                AudioCodecContext context = new AudioCodecContext(codecType);
                context.setCodecParams(codecType, 0, audioTrack.sampleRate, (short) audioTrack.channels, (short) offset);
                context.extraData = audioTrack.extraData;
                this.audioContext = context;
                // Returning here skips the reset below, which runs only when there is no audio
                // track or its codec is unsupported.
                return;
            }
        }
        this.audioContext = null;
    }

    @Override
    public void onAudioFrame(int length, long timestamp, byte[] data) {
        if (owner.hasAlarms()) {
            // Reads the volatile field once, so the null check and the call use the same context
            // even if a disconnect clears it meanwhile.
            AudioCodecContext context = this.audioContext;
            if (context != null) {
                AudioCodecCallbacks callback = owner.liveViewSession;
                if (callback != null) {
                    // Stamped with wall-clock time in milliseconds; the RTP timestamp parameter is
                    // not passed on.
                    callback.onAudioFrame(context, data, 0, length, System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public void onMetadata(byte[] packet) {
        // no-op
    }

    @Override
    public void onVideoFrame(int length, long timestamp, byte[] data) {
        BlinkCloudCamera camera = owner;
        // Each frame's byte length is recorded as a sample before the frame is forwarded, whether
        // or not a listener is set.
        camera.battery.addSample(length);
        VideoDecoderListener listener = camera.listener;
        if (listener != null) {
            // Unlike audio, video keeps the stream's own timestamp.
            listener.onFrameDecoded(data, 0, length, timestamp, videoContext);
        }
    }
}
