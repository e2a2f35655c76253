package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in: kind 3, ReolinkDiscovery's receiver, which counts the latch down once it listens (the
 * broadcast waits for it) and would hand each reply to onPacketReceived. The port the replies come
 * to is not in the code, so nothing is received: it releases the latch, logs that and ends.
 */
public final class LatchRunnable implements Runnable {
    public final ReolinkDiscovery discovery;
    public final CountDownLatch latch;
    public final byte kind;

    public LatchRunnable(ReolinkDiscovery discovery, CountDownLatch latch, byte kind) {
        this.discovery = discovery;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public final void run() {
        latch.countDown();
        Throwable trace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
            Logger2.INSTANCE.log(LogLevel.WARN, "[Reolink] The reply port is not in the code; nothing is received", null, trace);
        }
    }
}
