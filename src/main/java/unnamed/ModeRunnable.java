package unnamed;

/**
 * Stand-in: kind 15, the broadcast thread of FoscamDiscoverer's mode 0 pass (the Sricam search,
 * whose replies parseSricamReply reads). The search request and its port are not in the code, so
 * nothing is broadcast: the thread logs that and ends.
 */
public final class ModeRunnable implements Runnable {
    public final FoscamDiscoverer discoverer;
    public final byte kind;

    public ModeRunnable(FoscamDiscoverer discoverer, byte kind) {
        this.discoverer = discoverer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Throwable trace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
            Logger2.INSTANCE.log(LogLevel.WARN, "[Sricam] The search request and its port are not in the code; nothing is broadcast", null, trace);
        }
    }
}
