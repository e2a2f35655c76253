package unnamed;

import android.view.InputDevice;
import android.view.MotionEvent;

/** Joystick axis reading for AdvancedImageView's gamepad panning. */
public final class MotionHelper {
    private MotionHelper() {
    }

    /**
     * The axis value at historyPos (a negative position reads the current value), or 0 inside
     * the axis' flat (dead) zone or when the device has no such axis.
     */
    public static float getAxisValue(MotionEvent event, InputDevice device, int axis, int historyPos) {
        InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
        if (range == null) {
            return 0f;
        }
        float value = historyPos < 0 ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos);
        return Math.abs(value) > range.getFlat() ? value : 0f;
    }
}
