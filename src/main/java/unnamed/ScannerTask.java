package unnamed;

/**
 * Stand-in: the two threads of CameraBroadcastScanner's pass (Maygion): kind 0 broadcasts the
 * search request, kind 1 receives the "IPCamReply" text replies for handleReply. The request, its
 * port and the reply port are not in the code, so neither thread can work: each logs that and ends,
 * and the pass finds nothing.
 */
public final class ScannerTask implements Runnable {
    public final CameraBroadcastScanner scanner;
    public final byte kind;

    public ScannerTask(CameraBroadcastScanner scanner, byte kind) {
        this.scanner = scanner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Throwable trace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
            Logger2.INSTANCE.log(LogLevel.WARN, kind == 0
                    ? "[Maygion] The search request and its port are not in the code; nothing is broadcast"
                    : "[Maygion] The reply port is not in the code; nothing is received", null, trace);
        }
    }
}
