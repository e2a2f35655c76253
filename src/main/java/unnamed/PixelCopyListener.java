package unnamed;

import android.graphics.Bitmap;
import android.view.PixelCopy;

/**
 * Finishes AdvancedSurfaceView.captureFrame: the copied bitmap goes to the callback when the copy
 * succeeded and the view still shows the decoder generation the copy was asked for; otherwise
 * the bitmap is recycled and the callback gets null.
 */
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    private final com.dalralix.dvr.view.AdvancedSurfaceView view;
    private final Converter callback;
    private final Bitmap bitmap;
    private final int generation;

    public PixelCopyListener(com.dalralix.dvr.view.AdvancedSurfaceView view, Converter callback, Bitmap bitmap, int generation) {
        this.view = view;
        this.callback = callback;
        this.bitmap = bitmap;
        this.generation = generation;
    }

    @Override
    public void onPixelCopyFinished(int result) {
        boolean current;
        synchronized (view) {
            current = view.getDecoderGeneration() == generation;
        }
        if (result == PixelCopy.SUCCESS && current) {
            callback.convert(bitmap);
        } else {
            bitmap.recycle();
            callback.convert(null);
        }
    }
}
