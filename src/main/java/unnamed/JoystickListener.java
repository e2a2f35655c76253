package unnamed;

/** Ties a JoystickControl to the PtzControls that send its moves. */
public final class JoystickListener {
    public final PtzControls value;

    public JoystickListener(PtzControls value) {
        this.value = value;
    }
}
