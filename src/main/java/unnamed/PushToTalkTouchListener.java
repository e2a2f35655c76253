package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Push-to-talk on the voice button (AppSettings "pref_push_to_talk"): pressing starts sending the
 * microphone after the record permission, as a click does without push-to-talk (AudioAction of
 * the given kind); lifting or cancelling the press stops a send that is running.
 */
public final class PushToTalkTouchListener implements View.OnTouchListener {
    public final AudioPanel panel;
    public final byte kind;

    public PushToTalkTouchListener(AudioPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                if (panel.sendState == AudioState.AUDIO_STATE_ON_READY) {
                    panel.requestRecordPermission(new AudioAction(panel, kind));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                if (panel.sendState != AudioState.AUDIO_STATE_ON_READY
                        && panel.sendState != AudioState.AUDIO_STATE_OFF) {
                    // AudioAction's voice kind stops a send that is not idle.
                    new AudioAction(panel, kind).onPermissionGranted();
                }
                return true;
            default:
                return true;
        }
    }
}
