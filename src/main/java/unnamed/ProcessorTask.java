package unnamed;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.dalralix.dvr.R;
import com.selsavo.ui.widget.ImageLayout;

/**
 * ImageProcessor's steps on the main thread, posted through its mainHandler; kind picks the step.
 * 0: no frame came for retryDelay: the last frame is shown greyed (ImageTask), or the placeholder
 * when there is none. 1: the camera is switched off: sleep image. 2: the camera shows no video:
 * error image. 3: show the last decoded frame. 4 / 5: the camera asks for a verification code /
 * refused the login: the tile's AuthenticationListener is told. 6: the native video codec failed
 * to load.
 */
public final class ProcessorTask implements Runnable {
    public final ImageProcessor processor;
    public final byte kind;

    public ProcessorTask(ImageProcessor processor, byte kind) {
        this.processor = processor;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final ImageProcessor processor = this.processor;
        final ImageLayout layout = processor.imageLayout;
        if (processor.stopped || layout == null) {
            return;
        }
        switch (this.kind) {
            case 0: {
                final Bitmap bitmap = processor.cachedFrame.bitmap;
                if (bitmap == null) {
                    layout.clearImage();
                } else if (!processor.running) {
                    // DeferredCallbackRunnable clears running once the grey frame is shown.
                    processor.running = true;
                    ImageProcessor.executor.execute(new ImageTask(bitmap, processor, layout, processor.cachedFrame.timestamp));
                }
                return;
            }
            case 1:
                layout.showSleepImage();
                return;
            case 2:
                layout.showErrorImage();
                return;
            case 3: {
                final Bitmap bitmap = processor.cachedFrame.bitmap;
                if (bitmap != null) {
                    layout.showFrame(bitmap);
                }
                return;
            }
            case 4:
            case 5: {
                final AuthenticationListener listener = layout.getMAuthListener();
                if (listener != null) {
                    if (this.kind == 4) {
                        listener.onVerificationRequired();
                    } else {
                        listener.onUnauthorized();
                    }
                }
                return;
            }
            default:
                Toast.makeText(processor.appContext, R.string.processor_native_codec_failed, Toast.LENGTH_LONG).show();
        }
    }
}
