/*
 * Feeds camera frames to asynchronous processing while holding at most one frame in reserve.
 * offerImage closes every frame that arrives while the source is not started. When nothing is
 * being processed, the frame starts a new task; otherwise it becomes the single waiting frame, but
 * only if its S().f() value is greater than that of the frame in progress. A waiting frame that is
 * replaced, or removed by clearLatest, is closed. The lock guards both the task and the waiting
 * frame.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class FrameBuffer3 extends BaseFrameSource {
    public final Executor executor;
    /**
     * Non-null while a frame is being processed, and only then are new frames held back.
     */
    public OnceCloseable activeTask;
    /**
     * The single frame waiting for processing, or null when none is waiting.
     */
    public qo3 latestFrame;
    public final Object lock = new Object();

    public FrameBuffer3(Executor executor) {
        this.executor = executor;
    }

    @Override
    public qo3 fetchImage(ImageProxyReader imageReader) {
        return imageReader.acquireImage();
    }

    @Override
    public void clearLatest() {
        synchronized (this.lock) {
            ImageHandle imageHandle = this.latestFrame;
            if (imageHandle != null) {
                imageHandle.close();
                this.latestFrame = null;
            }
        }
    }

    @Override
    public void offerImage(qo3 image) {
        synchronized (this.lock) {
            if (super.started) {
                if (this.activeTask != null) {
                    // Keep only the newest frame while one is being analyzed
                    if (image.S().f() <= this.activeTask.image.S().f()) {
                        // A frame whose value is not newer is closed at once; for example, with
                        // 100 in progress, an incoming 100 or 90 is dropped.
                        image.close();
                    } else {
                        // The earlier waiting frame is closed before it is replaced, so only one
                        // waiting frame is ever held open.
                        ImageHandle handle2 = this.latestFrame;
                        if (handle2 != null) {
                            handle2.close();
                        }
                        this.latestFrame = image;
                    }
                } else {
                    this.activeTask = new OnceCloseable(image, this);
                    fh4 future2 = processAsync(this.activeTask);
                    Callback9 callback9 = new Callback9(this.activeTask, (byte) 11);
                    CallingThreadExecutor callingThreadExecutor = CallingThreadExecutor.instance();
                    future2.f(new FutureCallbackListener(future2, callback9, (byte) 0), callingThreadExecutor);
                }
            } else {
                // Frames that arrive before start are closed so they are not left open.
                image.close();
            }
        }
    }
}
