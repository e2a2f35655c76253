/*
 * Writes an INFO log line through the shared Logger2 each time WebRTC starts or stops speaker
 * playback for an audio track. Each callback sets the tag first and logs only when INFO is
 * loggable.
 */
package unnamed;

import org.webrtc.audio.JavaAudioDeviceModule;

public final class AudioTrackLogger
implements JavaAudioDeviceModule.AudioTrackStateCallback {
    @Override
    public final void onWebRtcAudioTrackStart() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("cq6");
        // A new Throwable is made on every call, whether or not INFO is logged, and is passed as
        // the origin of the log entry.
        Throwable origin = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Ring] Audio speaker access started", null, origin);
        }
    }

    @Override
    public final void onWebRtcAudioTrackStop() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("cq6");
        Throwable origin = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Ring] Audio speaker access stopped", null, origin);
        }
    }
}
