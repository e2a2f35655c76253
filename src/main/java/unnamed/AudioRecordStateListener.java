package unnamed;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Logs microphone capture start and stop of the Wyze WebRTC session (WyzeWebRtcClient), as
 * RecordStateLogger does for Ring.
 */
public final class AudioRecordStateListener implements JavaAudioDeviceModule.AudioRecordStateCallback {
    @Override
    public final void onWebRtcAudioRecordStart() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("qj8");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Wyze] Audio mic access started", null, trace);
        }
    }

    @Override
    public final void onWebRtcAudioRecordStop() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("qj8");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Wyze] Audio mic access stopped", null, trace);
        }
    }
}
