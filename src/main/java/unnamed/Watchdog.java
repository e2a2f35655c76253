package unnamed;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Runs onTimeout on the handler's thread when lastActivityTime has not been refreshed for
 * timeoutMs while the watchdog runs (DelegatingCameraConnection's connect and idle watchdogs;
 * CompositeHandler refreshes lastActivityTime).
 */
public final class Watchdog implements Runnable {
    public volatile long lastActivityTime;
    private final Runnable onTimeout;
    private final long timeoutMs;
    private final Handler handler;
    private boolean running;

    public Watchdog(Runnable onTimeout, long timeoutMs, Handler handler) {
        this.onTimeout = onTimeout;
        this.timeoutMs = timeoutMs;
        this.handler = handler;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastActivityTime = SystemClock.elapsedRealtime();
        handler.postDelayed(this, timeoutMs);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        long idle = SystemClock.elapsedRealtime() - lastActivityTime;
        if (idle >= timeoutMs) {
            lastActivityTime = SystemClock.elapsedRealtime();
            onTimeout.run();
            if (running) {
                handler.postDelayed(this, timeoutMs);
            }
        } else {
            handler.postDelayed(this, timeoutMs - idle);
        }
    }
}
