package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;

/** Press feedback of the PTZ panel's automation command buttons (PtzTouchListener kind 1): a short haptic tap. */
public final class TouchFeedback {
    private TouchFeedback() {
    }

    public static void onPress(View view) {
        if (view != null) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }
}
