package unnamed;

import android.view.View;

/**
 * Focus listener of the PTZ direction buttons under focus navigation (TV, PtzPanel kind 2): a
 * button the D-pad moves away from while its center key still holds it down stops its move, as
 * the key release would (KeyListener2 kind 2).
 */
public final class DirectionFocusListener implements View.OnFocusChangeListener {
    public final PtzControls controls;
    public final View rootView;
    public final byte kind;

    public DirectionFocusListener(PtzControls controls, View rootView, byte kind) {
        this.controls = controls;
        this.rootView = rootView;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && controls.lastKeyCode != 0 && controls.activeButtonId == view.getId()) {
            controls.lastKeyCode = 0;
            controls.onButtonReleased(view.getId());
        }
    }
}
