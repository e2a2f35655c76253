package unnamed;

/**
 * What PtzPanel.hidePanels runs once its visible panels are hidden (at once when none was
 * visible, else from HideOnAnimationEnd when the hide animation ends).
 */
public interface PanelCallback {
    void onHidden();
}
