/*
 * Reacts to system audio focus changes for an AudioFocusController by recording a focus state code
 * on it. When a focus listener is attached, it also posts message 33 to that playback controller's
 * handler, with arg1 set to 1 on gain, 0 on transient loss and -1 on permanent loss. Ducking only
 * updates the state, permanent loss also abandons focus, and unknown codes are logged as warnings.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    /*  Data  */

    public final AudioFocusController audioFocusManager;

    /*  Constructors  */

    public AudioFocusListener(AudioFocusController audioFocusManager) {
        this.audioFocusManager = audioFocusManager;
    }

    /*  Methods  */

    @Override
    public final void onAudioFocusChange(int focusChange) {
        AudioFocusController audioFocusManager = this.audioFocusManager;
        // Throws NullPointerException here when no controller was given, before any state changes.
        audioFocusManager.getClass();
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Ducking only changes the focus state; the player is not notified
                audioFocusManager.setFocusState(4);
                return;
            }
            // On transient loss the pause message is posted before the state becomes 3.
            if (audioFocusManager.focusListener != null) {
                PlaybackController audioFocusListener = (PlaybackController) audioFocusManager.focusListener;
                MessageHandler messenger = audioFocusListener.playbackHandler;
                messenger.getClass();
                PendingMessage message = MessageHandler.obtainFromPool();
                message.message = messenger.handler.obtainMessage(33, 0, 0);
                message.sendToTarget();
            }
            audioFocusManager.setFocusState(3);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // On gain the state is set to 2 before the listener is told, the reverse of the order
            // used in the loss branches.
            audioFocusManager.setFocusState(2);
            if (audioFocusManager.focusListener != null) {
                PlaybackController audioFocusListener = (PlaybackController) audioFocusManager.focusListener;
                MessageHandler messenger = audioFocusListener.playbackHandler;
                messenger.getClass();
                PendingMessage message = MessageHandler.obtainFromPool();
                message.message = messenger.handler.obtainMessage(33, 1, 0);
                message.sendToTarget();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (audioFocusManager.focusListener != null) {
                PlaybackController audioFocusListener = (PlaybackController) audioFocusManager.focusListener;
                MessageHandler messenger = audioFocusListener.playbackHandler;
                messenger.getClass();
                PendingMessage message = MessageHandler.obtainFromPool();
                message.message = messenger.handler.obtainMessage(33, -1, 0);
                message.sendToTarget();
            }
            // Focus is abandoned first and only then is the state set to 1.
            audioFocusManager.abandonFocus();
            audioFocusManager.setFocusState(1);
        } else {
            // Any other code, such as AUDIOFOCUS_GAIN_TRANSIENT, leaves the state as it is and is
            // only logged.
            MessageTypes.logWarning(focusChange, "Unknown focus change type: ", "AudioFocusManager");
        }
    }

}
