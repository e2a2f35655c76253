package unnamed;

import android.view.SurfaceView;
import android.view.View;

/**
 * AdvancedSurfaceView's posted surface steps: 0 shows the view again after a surface that was
 * drawn on by the canvas decoder was destroyed (a fresh surface is created), 1 re-measures the
 * view for a new video size, 2 hides the view so its canvas-used surface is destroyed.
 */
public final class SurfaceTask implements Runnable {
    private final SurfaceView view;
    private final byte kind;

    public SurfaceTask(SurfaceView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                view.setVisibility(View.VISIBLE);
                break;
            case 1:
                view.requestLayout();
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }
}
