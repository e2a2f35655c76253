package unnamed;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Logs speaker playback start and stop of the Wyze WebRTC session (WyzeWebRtcClient), as
 * AudioTrackLogger does for Ring.
 */
public final class AudioTrackStateListener implements JavaAudioDeviceModule.AudioTrackStateCallback {
    @Override
    public final void onWebRtcAudioTrackStart() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("qj8");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Wyze] Audio speaker access started", null, trace);
        }
    }

    @Override
    public final void onWebRtcAudioTrackStop() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("qj8");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Wyze] Audio speaker access stopped", null, trace);
        }
    }
}
