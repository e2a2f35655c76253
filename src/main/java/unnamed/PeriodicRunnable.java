package unnamed;

import com.selsavo.ui.widget.JoystickControl;

/**
 * JoystickControl's repeat task: while the knob is held with periodic updates on, the current
 * direction is sent again every second until a release removes the task.
 */
public final class PeriodicRunnable implements Runnable {
    public final Object target;
    public final byte kind;

    public PeriodicRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        JoystickControl joystick = (JoystickControl) target;
        joystick.notifyDirection();
        if (joystick.periodicUpdate) {
            joystick.handler.postDelayed(this, 1000L);
        }
    }
}
