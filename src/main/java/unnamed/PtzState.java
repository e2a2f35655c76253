package unnamed;

/**
 * The look of a PTZ bottom-bar icon (PtzPanel.tint*Icon): normal (white), selected (accent colour),
 * disabled (left as it is).
 */
public enum PtzState {
    StateNormal,
    StateSelected,
    StateDisabled
}
