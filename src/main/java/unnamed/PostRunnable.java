package unnamed;

import com.dalralix.dvr.exoplayer.AdvancedTextureVideoView;

/**
 * Posted by an AdvancedTextureVideoView in zoom mode once sizes are known: kind 0 after attach
 * applies the zoom, kind 1 after a size change also re-clamps the pan to the new size.
 */
public final class PostRunnable implements Runnable {

    public final AdvancedTextureVideoView view;
    public final byte kind;

    public PostRunnable(AdvancedTextureVideoView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                view.applyZoomTransform();
                return;
            default:
                view.clampTranslation();
                return;
        }
    }
}
