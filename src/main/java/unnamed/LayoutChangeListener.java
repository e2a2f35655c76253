package unnamed;

import android.view.View;

import com.dalralix.dvr.exoplayer.AdvancedTextureVideoView;

/**
 * Re-applies an AdvancedTextureVideoView's zoom when its parent frame is laid out again, since in
 * zoom mode the view's size follows the frame's.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final AdvancedTextureVideoView view;
    public final byte kind;

    public LayoutChangeListener(AdvancedTextureVideoView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.applyZoomTransform();
    }
}
