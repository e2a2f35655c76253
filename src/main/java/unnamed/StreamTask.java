package unnamed;

/**
 * Work a RaltaraCameraSource posts to the main thread when something stops (kind 0 talk stopped,
 * 2 talk to stop, 3 video stopped, 4 audio stopped): talk is ended for kind 2, and once nothing
 * is wanted any more the player stops.
 */
public final class StreamTask implements Runnable {
    public final RaltaraCameraSource source;
    public final byte kind;

    public StreamTask(RaltaraCameraSource source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RaltaraCameraSource source = this.source;
        if (this.kind == 2) {
            source.onRecordingStopped();
        }
        if (((CameraState2) source.state).isIdle()) {
            source.stopPlayer();
        }
    }
}
