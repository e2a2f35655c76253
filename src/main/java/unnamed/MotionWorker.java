package unnamed;

import android.graphics.Bitmap;

/**
 * The in-app motion detection thread of one camera: MotionDetector.queueFrame leaves the newest
 * frame here (an older one not yet taken is dropped) and this thread runs processFrame on it.
 */
public final class MotionWorker extends Thread {
    public final MotionDetector detector;
    public final Object lock = new Object();
    public Bitmap frame;
    public int sensitivity;
    public volatile boolean stopped;

    public MotionWorker(MotionDetector detector) {
        super("MotionWorker");
        this.detector = detector;
    }

    public void shutdown() {
        stopped = true;
        synchronized (lock) {
            lock.notify();
        }
        interrupt();
    }

    @Override
    public void run() {
        while (!stopped) {
            Bitmap next;
            int level;
            synchronized (lock) {
                while (frame == null && !stopped) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                next = frame;
                level = sensitivity;
                frame = null;
            }
            if (next != null && !stopped) {
                try {
                    detector.processFrame(next, level);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
