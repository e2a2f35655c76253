/*
 * Handles touches on the pan-tilt buttons of a PtzControls instance, and the byte kind picks one
 * of two behaviours. Kind 0 runs the full press cycle. A down records the pressed button, moves by
 * it, and may schedule the dpad runnable on the shared handler after one second. An up clicks,
 * plays the click sound and releases, and a cancel releases without clicking. Any other kind only
 * gives press feedback on the root view. Every path returns false, so the view's own touch
 * handling still runs after this listener.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.dalralix.dvr.R;

public final class PtzTouchListener implements View.OnTouchListener {
    public final byte kind;
    public final PtzControls controls;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PtzControls ptzControls = this.controls;
        // Non-zero kinds need the view tag to be a non-null Integer: getClass throws on null and
        // the cast throws on any other type, even though the id read here is not used further.
        if (this.kind != 0) {
            Object tag = view.getTag();
            tag.getClass();
            Integer buttonId = (Integer) tag;
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                TouchFeedback.onPress(ptzControls.rootView);
            }
            return false;
        }
        view.getClass();
        // The click hook runs on every kind-0 event before the action is inspected, so it sees
        // down, move, up and cancel alike.
        ptzControls.onButtonClick(view);
        ActionRunnable3 repeatRunnable = ptzControls.dpadListener;
        Handler handler = ptzControls.handler;
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ptzControls.activeButtonId = view.getId();
            ptzControls.moveByButton(ptzControls.activeButtonId);
            int i = ptzControls.activeButtonId;
            Integer[] numArr = {Integer.valueOf(R.id.ptz_home), Integer.valueOf(R.id.ptz_up), Integer.valueOf(R.id.ptz_down), Integer.valueOf(R.id.ptz_left), Integer.valueOf(R.id.ptz_right), Integer.valueOf(R.id.ptz_up_left), Integer.valueOf(R.id.ptz_up_right), Integer.valueOf(R.id.ptz_down_left), Integer.valueOf(R.id.ptz_down_right)};
            // A button group schedules the repeat only when its own flag is set: direction buttons
            // need zoomEnabled, focus buttons presetsVisible, iris buttons joystickVisible and
            // zoom buttons periodicUpdateEnabled. For example, ptz_up with zoomEnabled false fails
            // every test and returns without posting.
            if (!(java.util.Arrays.asList(numArr).contains(Integer.valueOf(i)) && ptzControls.zoomEnabled)) {
                int i2 = ptzControls.activeButtonId;
                Integer[] numArr2 = {Integer.valueOf(R.id.ptz_focus_far), Integer.valueOf(R.id.ptz_focus_near), Integer.valueOf(R.id.ptz_focus_auto)};
                if (!(java.util.Arrays.asList(numArr2).contains(Integer.valueOf(i2)) && ptzControls.presetsVisible)) {
                    int i3 = ptzControls.activeButtonId;
                    Integer[] numArr3 = {Integer.valueOf(R.id.ptz_iris_open), Integer.valueOf(R.id.ptz_iris_close), Integer.valueOf(R.id.ptz_iris_auto)};
                    if (!(java.util.Arrays.asList(numArr3).contains(Integer.valueOf(i3)) && ptzControls.joystickVisible)) {
                        int i4 = ptzControls.activeButtonId;
                        Integer[] numArr4 = {Integer.valueOf(R.id.ptz_zoom_tele1), Integer.valueOf(R.id.ptz_zoom_tele2), Integer.valueOf(R.id.ptz_zoom_wide1), Integer.valueOf(R.id.ptz_zoom_wide2)};
                        if (!(java.util.Arrays.asList(numArr4).contains(Integer.valueOf(i4)) && ptzControls.periodicUpdateEnabled)) {
                            return false;
                        }
                    }
                }
            }
            handler.postDelayed(repeatRunnable, 1000L);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            view.performClick();
            view.playSoundEffect(SoundEffectConstants.CLICK);
            ptzControls.onButtonReleased(view.getId());
            // Removing the callbacks on release cancels a repeat that is still waiting, so a press
            // shorter than one second never fires the post made on the down.
            handler.removeCallbacks(repeatRunnable);
            return false;
        }
        // Moves and any other actions end here, so only a cancel reaches the release below, which
        // skips performClick and the click sound.
        if (action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        ptzControls.onButtonReleased(view.getId());
        handler.removeCallbacks(repeatRunnable);
        return false;
    }

    public PtzTouchListener(PtzControls ptzControls, byte kind) {
        this.kind = kind;
        this.controls = ptzControls;
    }
}
