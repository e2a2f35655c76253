package unnamed;

/**
 * A PtzPanel follow-up. Kind 1 (ImageLayout, once the panels of a camera without PTZ are hidden)
 * resets the bar icons; kind 16 (ImageLayout's PTZ info callback) binds the panels again with the
 * camera's new PTZ data.
 */
public final class PanelRunnable implements PanelCallback {
    public final PtzPanel panel;
    public final byte kind;

    public PanelRunnable(PtzPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onHidden() {
        if (kind == 1) {
            panel.resetIcons();
        } else {
            panel.setupPanels();
        }
    }
}
