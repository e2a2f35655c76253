package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A frame handed to a ProcessingThread: the decoded bitmap and the part of it to process (the crop
 * rectangle's area, or the whole bitmap when there is no crop). result is a separate bitmap only
 * when cropped; ProcessingThread.releaseItem recycles it then.
 */
public final class BitmapResult {
    public final Bitmap original;
    public final Bitmap result;

    public BitmapResult(Bitmap original, Rect crop) {
        this.original = original;
        this.result = crop == null || crop.isEmpty() ? original
                : Bitmap.createBitmap(original, crop.left, crop.top, crop.width(), crop.height());
    }
}
