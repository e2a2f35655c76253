/*
 * Stops orientation watching: it disables the watcher and then quits the handler thread with
 * quitSafely, which lets messages already due still run. Every type value takes this same path.
 */
package unnamed;

import android.os.HandlerThread;

public final class OrientationStopTask implements Runnable {
    public final byte type;
    public final OrientationWatcher listener;
    public final HandlerThread thread;
    public OrientationStopTask(OrientationWatcher listener, HandlerThread thread, byte type) {
        this.type = type;
        this.listener = listener;
        this.thread = thread;
    }
    @Override
    public void run() {
        switch (type) {
            case 0:
            default:
                // Either part may be null and is then skipped.
                if (listener != null) {
                    listener.disable();
                }
                if (thread != null) {
                    thread.quitSafely();
                }
                break;
        }
    }
}
