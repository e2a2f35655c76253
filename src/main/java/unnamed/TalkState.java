package unnamed;

import android.net.Uri;

/**
 * Stand-in for one talk of a Tuya camera (TuyaSession.activeTalk, TalkSession.state): the class
 * stands in no source under any name, and the Tuya session that starts a talk is not in the code.
 * It holds what the talk code reads: the audio panel that shows the send volume and the audio file
 * the talk sender plays to the camera (null talks from the microphone: DelegateHolder).
 */
public final class TalkState {
    public final Object panel;
    public final Uri audioUri;

    public TalkState(Object panel, Uri audioUri) {
        this.panel = panel;
        this.audioUri = audioUri;
    }
}
