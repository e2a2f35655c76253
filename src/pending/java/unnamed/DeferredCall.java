/*
 * A Runnable that calls target.update(item) when it runs. The kind is stored, but both branches of
 * the switch make the same call, so every kind behaves alike.
 */
package unnamed;

public final class DeferredCall implements Runnable {
    public final byte kind;
    public final RecorderCallback target;
    public final CameraRecorderController item;
    public DeferredCall(RecorderCallback fragment, CameraRecorderController item, byte kind) {
        this.kind = kind;
        this.target = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        final byte kind = this.kind;
        final CameraRecorderController item = this.item;
        final RecorderCallback target = this.target;
        switch (kind) {
            case 0:
                target.update(item);
                break;

            default:
                target.update(item);
                break;
        }
    }
}
