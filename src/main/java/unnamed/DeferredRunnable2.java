/*
 * Defers a refresh of a playback control view to a later run. Kind 0 updates its progress and any
 * other kind updates its layout.
 */
package unnamed;

public final class DeferredRunnable2 implements Runnable {
    public final byte kind;
    public final ExoPlaybackControlView target;

    public DeferredRunnable2(final ExoPlaybackControlView target, final byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.target.updateProgress();
                return;
            default:
                this.target.updateLayout();
                return;
        }
    }
}
