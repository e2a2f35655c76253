package unnamed;

/** The PtzPanel that owns a PtzControls; the controls' Back key toggles it. */
public final class PtzControlListener {
    public final PtzPanel panel;

    public PtzControlListener(PtzPanel panel) {
        this.panel = panel;
    }
}
