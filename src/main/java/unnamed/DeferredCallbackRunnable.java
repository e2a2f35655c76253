/*
 * Hands a finished frame result back to an ImageProcessor and shows it only if the result is still
 * current. run clears the processor's running flag, then checks that the processor is not stopped,
 * still holds the same ImageLayout and that its cached frame has the same timestamp. When those
 * hold, it shows the preview bitmap and records it as the last bitmap and frame time, or shows the
 * place bitmap when no preview exists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Parcelable;
import android.view.Surface;

import com.selsavo.ui.widget.ImageLayout;

public final class DeferredCallbackRunnable implements Runnable {
    public final byte mode;
    public final Object first;
    public final Object second;
    public final Parcelable third;
    public final Parcelable fourth;
    public final long timestamp;

    public DeferredCallbackRunnable(ImageProcessor imageProcessor, ImageLayout imageViewer, long frameTimestamp, Bitmap previewBitmap, Bitmap placeBitmap) {
        // This constructor always sets mode to 1, and run has only a default branch.
        this.mode = 1;
        this.first = imageProcessor;
        this.second = imageViewer;
        this.timestamp = frameTimestamp;
        this.third = previewBitmap;
        this.fourth = placeBitmap;
    }


    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            default:
                ImageProcessor imageProcessor = (ImageProcessor) this.first;
                ImageLayout imageLayout = (ImageLayout) this.second;
                long frameTimestamp = this.timestamp;
                Bitmap previewBitmap = (Bitmap) this.third;
                Bitmap placeBitmap = (Bitmap) this.fourth;
                // Cleared before the staleness check, so the processor is freed for its next job
                // even when this result is dropped.
                imageProcessor.running = false;
                // Only apply the result if the processor still shows the same layout and frame
                if (!imageProcessor.stopped && imageProcessor.imageLayout == imageLayout && imageProcessor.cachedFrame.timestamp == frameTimestamp) {
                    if (previewBitmap != null) {
                        imageProcessor.lastBitmap = previewBitmap;
                        imageProcessor.frameTimestamp = frameTimestamp;
                        imageLayout.showFrame(previewBitmap);
                        return;
                    }
                    // The place bitmap is shown without touching lastBitmap or frameTimestamp, so
                    // those keep the last real preview.
                    imageLayout.showFrame(placeBitmap);
                    return;
                }
                return;
        }
    }
}
