/*
 * Logs WebRTC microphone record start and stop callbacks at INFO under the tag "cq6". Each
 * callback sets the tag and builds a Throwable for the stack argument, and only logs when INFO is
 * loggable.
 */
package unnamed;

import org.webrtc.audio.JavaAudioDeviceModule;

public final class RecordStateLogger implements JavaAudioDeviceModule.AudioRecordStateCallback {
    @Override
    public final void onWebRtcAudioRecordStart() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("cq6");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            String message = "[Ring] Audio mic access started";
            Logger2.INSTANCE.log(level, message, null, trace);
        }

    }

    @Override
    public final void onWebRtcAudioRecordStop() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("cq6");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            String message = "[Ring] Audio mic access stopped";
            Logger2.INSTANCE.log(level, message, null, trace);
        }

    }
}
