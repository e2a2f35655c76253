package unnamed;

import android.content.Context;

/**
 * Stand-in: one of the scanner's discovery tasks (DiscoverySession's task list, between the TUTK
 * and ONVIF tasks). Which devices it looks for and how is not in the code, so it finds nothing:
 * it reports its start and its end, so the scan's progress still reaches 100.
 */
public final class LanScanner implements ConnectTask {
    public DiscoveryListener listener;

    @Override
    public void connect(Context context, DiscoveryListener listener) {
        this.listener = listener;
    }

    @Override
    public void interrupt() {
    }

    @Override
    public void run() {
        DiscoveryListener listener = this.listener;
        if (listener == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
        listener.onProgress(this, 1);
        Logger2 logger = Logger2.INSTANCE;
        Throwable trace = new Throwable();
        if (logger.isLoggable(LogLevel.WARN)) {
            Logger2.INSTANCE.log(LogLevel.WARN, "[LAN] This discovery is not in the code; nothing is searched", null, trace);
        }
        listener.onProgress(this, 100);
    }
}
