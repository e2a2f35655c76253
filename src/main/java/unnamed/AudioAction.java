package unnamed;

/**
 * The audio action waiting for the microphone permission (AudioClickListener): kind 0 starts
 * receiving audio; kind 1 is the voice button, which starts sending the microphone to the camera
 * (uri null) when sending is idle and stops it otherwise, as the music button does for a file.
 */
public final class AudioAction implements PermissionCallback {
    public final AudioPanel panel;
    public final byte kind;

    public AudioAction(AudioPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onPermissionGranted() {
        if (kind == 0) {
            panel.startReceive();
            return;
        }
        AudioStreamer streamer = panel.mediaProcessor;
        if (panel.sendState == AudioState.AUDIO_STATE_ON_READY) {
            panel.setSendButtonsEnabled(true, false);
            panel.setSendState(AudioState.AUDIO_STATE_CONNECTING);
            streamer.setDataSource(panel, null);
        } else {
            panel.setSendState(AudioState.AUDIO_STATE_ON_READY);
            streamer.onStop();
            panel.setSendButtonsEnabled(true, true);
        }
    }
}
