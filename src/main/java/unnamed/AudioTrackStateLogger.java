/*
 * Receives WebRTC audio-track start and stop callbacks and writes one INFO log line for each
 * through the shared Logger2 instance; the class holds no state.
 */
package unnamed;

import org.webrtc.audio.JavaAudioDeviceModule;

public final class AudioTrackStateLogger implements JavaAudioDeviceModule.AudioTrackStateCallback {
    @Override
    public final void onWebRtcAudioTrackStart() {
        Logger2 logger = Logger2.INSTANCE;
        logger.getClass();
        // The Throwable is created before the level check, so each callback captures a stack trace
        // even when INFO is not loggable.
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Nest] Audio speaker access started", null, trace);
        }
    }

    @Override
    public final void onWebRtcAudioTrackStop() {
        Logger2 logger = Logger2.INSTANCE;
        logger.getClass();
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Nest] Audio speaker access stopped", null, trace);
        }
    }
}
