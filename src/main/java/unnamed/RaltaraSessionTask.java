package unnamed;

/**
 * Work a RaltaraSession posts to the main thread after a control call changed its state flags.
 * kind 3: something is wanted (video, audio or talk), so connect unless a connection is up or
 * being made; 0: if nothing is wanted any more, drop the connection (a worker still connecting
 * sees the changed connectionId and stops); 1: talk is to stop; 2: the talk encoder could not be
 * made, which the talk panel shows.
 */
public final class RaltaraSessionTask implements Runnable {
    public final RaltaraSession session;
    public final byte kind;

    public RaltaraSessionTask(RaltaraSession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RaltaraSession session = this.session;
        switch (this.kind) {
            case 0: {
                if (session.isActive2()) {
                    return;
                }
                session.connectionId++;
                session.retryScheduler.cancelTimeout();
                ProbeSender stream = session.activeStream;
                session.activeStream = null;
                if (stream != null) {
                    stream.disconnect();
                }
                return;
            }
            case 1:
                session.onRecordingStopped();
                return;
            case 2: {
                AudioLevelListener sink = session.audioSink;
                if (sink != null) {
                    ((AudioPanel) sink).onStatus("Failed to create AMR encoder");
                }
                return;
            }
            default: {
                Thread worker = session.workerThread;
                if (session.isActive2() && session.activeStream == null && (worker == null || !worker.isAlive())) {
                    session.startConnect();
                }
            }
        }
    }
}
