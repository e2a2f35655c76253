package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.dalralix.dvr.R;

/**
 * Hardware-key listener, chosen by kind: 0 the PIN pad of PasscodeDialog (target: its content
 * view; digit keys and Delete press the matching pad buttons), 3 the playback timeline (target:
 * PlaybackTimelineFragment; left/right jump to the previous/next event, centre plays/pauses).
 * 1 a view inside a dialog (the motion sensitivity slider; target: the dialog): BACK closes the
 * dialog instead of being taken by the focused slider.
 * 2 PtzControls' zoom buttons (target: the controls): D-pad centre/Enter held on a button zooms
 * like holding it by touch, from the first key-down until the key comes up.
 */
public final class KeyListener2 implements View.OnKeyListener {
    private static final int[] DIGIT_BUTTONS = {
            R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9
    };

    public final Object target;
    public final int kind;

    public KeyListener2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public KeyListener2(DialogInterface dialog, byte kind) {
        this.target = dialog;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (kind == 1) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    ((DialogInterface) target).dismiss();
                }
                return true;
            }
            return false;
        }
        if (kind == 2) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                return false;
            }
            PtzControls controls = (PtzControls) target;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    controls.lastKeyCode = keyCode;
                    controls.activeButtonId = view.getId();
                    controls.moveByButton(view.getId());
                }
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && controls.lastKeyCode == keyCode) {
                controls.lastKeyCode = 0;
                controls.onButtonReleased(view.getId());
                return true;
            }
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (kind) {
            case 0: {
                View content = (View) target;
                int id;
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    id = DIGIT_BUTTONS[keyCode - KeyEvent.KEYCODE_0];
                } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
                    id = DIGIT_BUTTONS[keyCode - KeyEvent.KEYCODE_NUMPAD_0];
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    id = R.id.btn_clear;
                } else {
                    return false;
                }
                return content.findViewById(id).performClick();
            }
            case 3: {
                PlaybackTimelineFragment fragment = (PlaybackTimelineFragment) target;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        fragment.seekToPrevMajor(true);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        fragment.seekToNextMajor(true);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        fragment.toggleControls();
                        fragment.updatePlayPauseState();
                        return true;
                    default:
                        return false;
                }
            }
            default:
                return false;
        }
    }
}
