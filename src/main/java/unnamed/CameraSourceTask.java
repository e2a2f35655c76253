package unnamed;

/**
 * Main-thread task of a Raltara camera source. Kind 1: once the player reports it is connected
 * (status 4, ForwardingCallback kind 12) and the camera has talk (state flag 4), talk starts.
 */
public final class CameraSourceTask implements Runnable {
    public final RaltaraCameraSource source;
    public final byte kind;

    public CameraSourceTask(RaltaraCameraSource source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final void run() {
        source.startTalk();
    }
}
