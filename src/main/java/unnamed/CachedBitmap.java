package unnamed;

import android.graphics.Bitmap;

/**
 * A camera frame kept for later display (widgets, the camera list, the preview before a stream
 * starts): the bitmap and when it was taken. ActiveMediaSession and CachedWidgetBitmap callers
 * point here.
 */
public final class CachedBitmap {
    public Bitmap bitmap;
    public long timestamp;
    /** The widget has shown this frame. */
    public boolean displayed;
    /** A copy of a stored frame, not the live one. */
    public boolean fromCache;

    public CachedBitmap() {
    }

    public CachedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.timestamp = System.currentTimeMillis();
    }
}
