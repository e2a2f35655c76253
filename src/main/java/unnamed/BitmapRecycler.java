package unnamed;

/**
 * What an image view is given to recycle its bitmaps with (ZoomImageView.setRecycler only checks
 * it is there; nothing is kept in it).
 */
public final class BitmapRecycler {
}
