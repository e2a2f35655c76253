package unnamed;

/**
 * Stand-in: kind 0, the receiver thread of FoscamDiscoverer's mode 0 pass, which would hand each
 * reply to parseSricamReply. The port the replies come to is not in the code, so nothing is
 * received: the thread logs that and ends.
 */
public final class DiscoveryRunnable implements Runnable {
    public final FoscamDiscoverer discoverer;
    public final byte kind;

    public DiscoveryRunnable(FoscamDiscoverer discoverer, byte kind) {
        this.discoverer = discoverer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Throwable trace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
            Logger2.INSTANCE.log(LogLevel.WARN, "[Sricam] The reply port is not in the code; nothing is received", null, trace);
        }
    }
}
