package unnamed;

import org.webrtc.MediaStreamTrack;
import org.webrtc.audio.AudioDeviceModule;

/**
 * CameraDelegate's (Ring) state changes, run on the main thread after the state flags are set:
 * 0 talk started, 1 talk stopped, 2 video stopped, 3 audio stopped, 4 audio started, 5 video
 * started. A start opens the WebRTC session when there is none; a stop closes it once the state
 * is idle (closeSession keeps it otherwise). Talk switches the microphone of the open session.
 */
public final class MainThreadTask implements Runnable {
    public final CameraDelegate delegate;
    public final byte kind;

    public MainThreadTask(CameraDelegate delegate, byte kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraDelegate delegate = this.delegate;
        RingWebRtcSession session = delegate.rtcSession;
        switch (kind) {
            case 0:
                if (session == null) {
                    // openSession unmutes the new session itself while talk (flag 4) is on.
                    delegate.openSession();
                    return;
                }
                setMicrophone(session, true);
                if (session.cameraOptionsSent) {
                    session.sendCameraOptions();
                }
                return;
            case 1:
                if (session != null) {
                    setMicrophone(session, false);
                }
                delegate.closeSession();
                return;
            case 2:
            case 3:
                delegate.closeSession();
                return;
            default:
                if (session == null) {
                    delegate.openSession();
                }
                return;
        }
    }

    /** As openSession does for a new session: the module's mute, the flag, and the track under the lock. */
    public static void setMicrophone(RingWebRtcSession session, boolean enabled) {
        AudioDeviceModule audioDeviceModule = session.audioDeviceModule;
        if (audioDeviceModule != null) {
            audioDeviceModule.setMicrophoneMute(!enabled);
        }
        session.microphoneEnabled = enabled;
        synchronized (session.lock) {
            if (session.active) {
                MediaStreamTrack track = session.audioTrack;
                if (track != null) {
                    track.setEnabled(enabled);
                }
            }
        }
    }
}
