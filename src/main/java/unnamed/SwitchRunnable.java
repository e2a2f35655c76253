package unnamed;

/**
 * Stand-in: kind 14, ReolinkDiscovery's broadcast task, which would send the search request
 * (encodePacket) to broadcastAddresses(port). The request's payload and port are not in the code,
 * so nothing is broadcast: the task logs that and ends.
 */
public final class SwitchRunnable implements Runnable {
    public final ReolinkDiscovery discovery;
    public final byte kind;

    public SwitchRunnable(ReolinkDiscovery discovery, byte kind) {
        this.discovery = discovery;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Throwable trace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
            Logger2.INSTANCE.log(LogLevel.WARN, "[Reolink] The search request and its port are not in the code; nothing is broadcast", null, trace);
        }
    }
}
