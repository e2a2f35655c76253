package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * The bitmap a ZoomImageView shows, with its aspect-ratio correction (0 = none) and the matrix
 * that applies it.
 */
public final class BitmapHolder {
    public Bitmap bitmap;
    public float aspectRatio;
    public final Matrix aspectMatrix = new Matrix();

    /** The bitmap's height after aspect correction (height = width / aspectRatio); 0 without a bitmap. */
    public int getDisplayHeight() {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            return 0;
        }
        return aspectRatio > 0f ? (int) (bitmap.getWidth() / aspectRatio) : bitmap.getHeight();
    }
}
