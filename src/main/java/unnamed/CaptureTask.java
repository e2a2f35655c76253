package unnamed;

import kotlin.jvm.internal.Ref;

/**
 * Kind 16: the device subscription took too long. The flow goes on as if it had succeeded, and
 * the flag stops the late subscription answer from notifying the caller a second time.
 */
public final class CaptureTask implements Runnable {
    public final Ref.BooleanRef timedOut;
    public final AppLinkCallback listener;
    public final byte kind;

    public CaptureTask(Ref.BooleanRef timedOut, AppLinkCallback listener, byte kind) {
        this.timedOut = timedOut;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.timedOut.element = true;
        this.listener.onSuccess();
    }
}
