package unnamed;

/**
 * Told the index the camera/page scroll strip points at while it is dragged
 * (CameraScrollView, ScrollControl).
 */
public interface ThumbnailUpdateListener {
    void updateThumbnail(int index);
}
