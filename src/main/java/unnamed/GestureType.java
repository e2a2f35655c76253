package unnamed;

/**
 * What moved the zoomed image (ZoomImageView.clampToBounds): a pinch keeps only a tenth of the
 * bottom-edge correction per step, the others snap to the edge.
 */
public enum GestureType {
    PAN,
    PINCH,
    ANIMATED_ZOOM
}
