/*
 * Runnable whose mode byte picks one of three jobs, with target, payload and extra cast to
 * different types in each. Mode 0 posts a LayoutRunnable for an ImageLayout through UiDispatcher.
 * Mode 1 builds a colour-matrix copy of a bitmap and posts both bitmaps to the processor's main
 * handler. Any other mode polls a condition every 200 ms and closes a socket once the condition
 * holds or 15 s pass, unless a shared AtomicBoolean was already set.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dalralix.dvr.view.AdvancedSurfaceView;
import com.selsavo.ui.widget.ImageLayout;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageTask implements Runnable {
    public final Object payload;
    public final byte mode;
    public final Object extra;
    public final Object target;
    public final long startTime;

    /**
     * The type each of target, payload and extra must have depends on mode and is fixed by the
     * casts in run.
     */
    public ImageTask(Object target, Object payload, long startTime, Object extra, byte mode) {
        this.mode = mode;
        this.payload = payload;
        this.target = target;
        this.startTime = startTime;
        this.extra = extra;
    }

    @Override
    public final void run() {
        byte taskMode = mode;
        Object extraValue = extra;
        Object targetValue = target;
        Object payloadValue = payload;
        switch (taskMode) {
            default:
                // Any mode but 0 or 1: target is the shared flag, payload the condition to poll
                // and extra holds the socket in its value field.
                AtomicBoolean atomicReference = (AtomicBoolean) targetValue;
                DispatchCallable handler = (DispatchCallable) payloadValue;
                ApiResponse provider = (ApiResponse) extraValue;
                // Poll until the condition holds or 15 s have passed, then close the socket
                while (true) {
                    // Flag already set: the task returns without closing the socket.
                    if (atomicReference.get()) {
                        return;
                    }
                    if (((Boolean) handler.invoke()).booleanValue()) {
                        break;
                    }
                    // startTime is in System.currentTimeMillis milliseconds; started at 1000, a
                    // check at 16001 gives 15001 > 15000 and stops polling, while at 16000 it
                    // sleeps again.
                    if (System.currentTimeMillis() - startTime > 15000) {
                        break;
                    }
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        // Interruption ends the task without setting the flag or closing the
                        // socket.
                        return;
                    }
                }
                // Reached on success and on timeout alike; only the caller that flips the flag
                // from false to true closes the socket, so if another party set it meanwhile this
                // task returns.
                if (!atomicReference.compareAndSet(false, true)) {
                    return;
                }
                try {
                    // A failure to close is swallowed and the task simply ends.
                    ResultUtils.closeSocket((Socket)provider.value);
                    return;
                }
                catch (IOException ex) {
                    return;
                }
            case 0:
                ImageLayout layout = (ImageLayout) targetValue;
                AdvancedSurfaceView widget = (AdvancedSurfaceView) extraValue;
                int i = ImageLayout.DEFAULT_MODE;
                // The layout is passed both as the post target and twice into the LayoutRunnable,
                // with the payload, startTime and surface view.
                UiDispatcher.post(layout, new LayoutRunnable(layout, layout, payloadValue, startTime, widget));
                return;
            case 1:
                Bitmap bitmap = (Bitmap) payloadValue;
                ImageProcessor processor = (ImageProcessor) extraValue;
                ImageLayout imageLayout = (ImageLayout) targetValue;
                Bitmap greyBitmap = null;
                try {
                    // If this throws, greyBitmap stays null and the post below still runs with the
                    // original bitmap.
                    greyBitmap = MediaUtils2.applyColorMatrix(bitmap, 1.0F, 0.0F, null);
                } catch (OutOfMemoryError outOfMemoryError) {
                    // continue without a grey bitmap
                } catch (Exception e) {
                    // Only non-OOM exceptions are logged, at WARN, after setting tag mo3 on the
                    // shared logger instance.
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("mo3");
                    LogLevel level = LogLevel.WARN;
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "Failed to create grey bitmap", e, e);
                    }
                }

                // Posted whether or not the grey copy was made, so DeferredCallbackRunnable
                // receives null in that slot on failure.
                processor.mainHandler.post(new DeferredCallbackRunnable(processor, imageLayout, startTime, greyBitmap, bitmap));
                return;
        }
    }

    /**
     * Shortcut for mode 1, filling the fields in the roles that run's case 1 casts them back to.
     */
    public ImageTask(Bitmap bitmap, ImageProcessor processor, ImageLayout layout, long startTime) {
        this.mode = 1;
        this.payload = bitmap;
        this.extra = processor;
        this.target = layout;
        this.startTime = startTime;
    }
}
