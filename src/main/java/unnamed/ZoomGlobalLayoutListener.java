package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dalralix.dvr.view.AdvancedSurfaceView;
import com.otaliastudios.zoom.ZoomLayout;
import com.selsavo.ui.widget.ImageLayout;

/**
 * Keeps a single-camera tile's video surface the size of the ZoomLayout that holds it
 * (CameraLogMessage mode 4, set up once the zoom layout is attached): the ZoomLayout measures its
 * content unconstrained, so after each layout the surface is given the zoom layout's size and
 * letterboxes the video inside it (AdvancedSurfaceView.onMeasure); zooming then starts from the
 * whole picture.
 */
public final class ZoomGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AdvancedSurfaceView surface;
    public final ZoomLayout zoomLayout;
    public final ImageLayout imageLayout;

    public ZoomGlobalLayoutListener(AdvancedSurfaceView surface, ZoomLayout zoomLayout, ImageLayout imageLayout) {
        this.surface = surface;
        this.zoomLayout = zoomLayout;
        this.imageLayout = imageLayout;
    }

    @Override
    public void onGlobalLayout() {
        int width = zoomLayout.getWidth();
        int height = zoomLayout.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = surface.getLayoutParams();
        if (lp != null && (lp.width != width || lp.height != height)) {
            lp.width = width;
            lp.height = height;
            surface.setLayoutParams(lp);
        }
    }
}
