package unnamed;

/**
 * SocketVendorSession's connection worker (createStream, kind 1): the Maygion talk. How the talk
 * connection is opened and the speaking started is not in the code (only the "stopspeak" request
 * that release() sends on it is), so no socket is opened here: the worker fails plainly and stops
 * the talk (onStop), as a failed send does.
 */
public final class StreamWorker extends Thread implements StoppableTask {
    public final SocketVendorSession owner;
    public final byte kind;
    public volatile boolean stopRequested;
    public volatile long stopTimeMillis;

    public StreamWorker(SocketVendorSession owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void requestStop() {
        this.stopTimeMillis = System.currentTimeMillis();
        this.stopRequested = true;
        this.interrupt();
    }

    @Override
    public final long getStopTime() {
        return this.stopTimeMillis;
    }

    @Override
    public final void run() {
        if (this.stopRequested) {
            return;
        }
        String message = "Maygion talk session is not in the code";
        Logger2 logger = Logger2.INSTANCE;
        LogLevel errorLevel = LogLevel.ERROR;
        Throwable trace = new Throwable();
        if (logger.isLoggable(errorLevel)) {
            Logger2.INSTANCE.log(errorLevel, "[Maygion] Talk failed: " + message, null, trace);
        }
        AudioPanel panel = (AudioPanel) this.owner.getListener();
        if (panel != null) {
            panel.onMessage(message);
        }
        this.owner.onStop();
    }
}
