/*
 * Runs one discovery pass. connect stores the listener and builds a BroadcastTask, so it must come
 * before run. run logs the start, reports progress 1, posts completionTask to the main looper,
 * runs the broadcast on the calling thread, then reports 100 and logs the end.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TutkDeviceDiscovery implements ConnectTask {
    public static final int STATE_IDLE = 0;

    public DiscoveryListener listener;
    public BroadcastTask     broadcastTutkTask;
    public int               listenerState;

    @Override
    public final void connect(Context context, DiscoveryListener listener) {
        this.listener = listener;
        broadcastTutkTask = new BroadcastTask(context, this, listener, (byte) 4);
    }

    @Override
    public final void interrupt() {
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ActionRunnable3 completionTask = new ActionRunnable3(this, (byte) 7);

    @Override
    public final void run() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("mw6");
        Throwable startTrace = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[TUTK] Discovery started", null, startTrace);
        }

        listener.onProgress(this, 1);

        // completionTask is queued on the main thread before the blocking broadcast starts, so it
        // can fire while the broadcast is still running.
        mainHandler.post(completionTask);
        broadcastTutkTask.run();
        // removeCallbacksAndMessages(null) clears everything still pending on mainHandler, so
        // completionTask is dropped if the main thread has not run it yet.
        mainHandler.removeCallbacksAndMessages(null);

        listener.onProgress(this, 100);

        logger.setTag("mw6");
        Throwable endTrace = new Throwable();
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[TUTK] Discovery completed", null, endTrace);
        }
    }
}
