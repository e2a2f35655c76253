package unnamed;

import android.view.ScaleGestureDetector;

import com.dalralix.dvr.exoplayer.AdvancedTextureVideoView;
import com.dalralix.dvr.view.AdvancedImageView;

/**
 * Pinch zoom. Kind 0 zooms an AdvancedImageView, kind 1 an AdvancedTextureVideoView, each around
 * the pinch focus.
 */
public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final Object view;
    public final byte kind;

    public ScaleGestureListener(Object view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        switch (kind) {
            case 0: {
                AdvancedImageView image = (AdvancedImageView) view;
                image.zoomTo(image.getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
            default: {
                AdvancedTextureVideoView video = (AdvancedTextureVideoView) view;
                video.applyZoom(video.getZoomScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        }
    }
}
