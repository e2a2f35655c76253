package unnamed;

/**
 * PTZ zoom direction. Order matters: vendor sessions map ordinal 0 to zoom in, 1 to zoom out and 2
 * to stop.
 */
public enum PtzZoomCommand {
    ZOOM_TELE,
    ZOOM_WIDE,
    ZOOM_STOP
}
