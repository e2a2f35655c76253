package unnamed;

/**
 * VisibilityClickListener's follow-up once the bottom panels are hidden: a bar button whose panel
 * was visible just closes it; otherwise its panel (mode 0 audio graph, 1 pan/tilt, 2 control,
 * 3 custom) is shown with the animation and its icon tinted as selected, as ImageLayout pairs them.
 */
public final class PtzPanelUpdateTask implements PanelCallback {
    public final PtzPanel panel;
    public final boolean wasVisible;
    public final byte mode;

    public PtzPanelUpdateTask(PtzPanel panel, boolean wasVisible, byte mode) {
        this.panel = panel;
        this.wasVisible = wasVisible;
        this.mode = mode;
    }

    @Override
    public final void onHidden() {
        panel.resetIcons();
        if (wasVisible) {
            return;
        }
        switch (mode) {
            case 0:
                panel.showAudioGraph(true);
                panel.tintPanTiltIcon(PtzState.StateSelected);
                break;
            case 1:
                panel.showPanTilt(true);
                panel.tintControlIcon(PtzState.StateSelected);
                break;
            case 2:
                panel.showControl(true);
                panel.tintCustomIcon(PtzState.StateSelected);
                break;
            default:
                panel.showCustom(true);
                panel.tintAudioIcon(PtzState.StateSelected);
                break;
        }
    }
}
