package unnamed;

import android.content.Context;

import com.dalralix.dvr.activity.LiveViewActivity;
import com.selsavo.ui.widget.ImageLayout;

/**
 * One camera shown in one camera tile: the live view, the quick-controls view and the floating
 * windows each make one per camera, give it the camera's settings and a tile, and start and stop
 * it. The camera implementation chosen for the model (see CameraWrapper) draws into the tile.
 */
public class LiveViewController2 extends CameraWrapper implements LiveViewController {
    public ImageLayout imageLayout;
    /** Turns the camera's frames into the tile's picture while the camera streams. */
    public ImageProcessor imageProcessor;
    /**
     * What the processor does with the frames: a shown camera records (1: FrameRecorder) and detects
     * motion (2: MotionDetector); each runs only where the camera's own Recording / in-app motion
     * detection setting is on. Background mode sets them from the camera's background settings.
     */
    public int featureFlags = 1 | 2;
    private boolean active;

    @Override
    public final boolean isActive() {
        return active;
    }

    @Override
    public final void attach(LiveViewActivity host) {
        initialize(host);
    }

    /** Takes the context and hands the camera its settings. */
    public final void attach(Context context) {
        initialize(context);
    }

    public final void initialize(Context context) {
        setContext(context);
        getCameraImplChecked().configure(context, getCameraSettings(), modelSettings, 0);
    }

    @Override
    public final void detach() {
        stop();
        getCameraImplChecked().release();
    }

    public final void bindLayout(ImageLayout layout) {
        setImageLayout(layout);
    }

    /** Shows this camera in the tile. */
    public final void setImageLayout(ImageLayout layout) {
        imageLayout = layout;
        layout.setCameraSource(this, null, null, null, true, 0);
        getCameraImplChecked().configureLayout(layout);
        if (imageProcessor != null) {
            imageProcessor.attachLayout(layout, 0);
        }
    }

    public final void start() {
        initConnection();
    }

    public final void initConnection() {
        active = true;
        imageProcessor = new ImageProcessor(getContext(), getCameraSettings());
        imageProcessor.featureFlags = featureFlags;
        if (imageLayout != null) {
            imageProcessor.attachLayout(imageLayout, 0);
        }
        imageProcessor.startThread();
        // The camera sends its frames to the processor from now on.
        getCameraImplChecked().addListener(imageProcessor);
        getCameraImplChecked().startStreaming();
    }

    public final void stop() {
        deinitConnection();
    }

    public final void deinitConnection() {
        if (!active) return;
        active = false;
        getCameraImplChecked().stopStreaming();
        if (imageProcessor != null) {
            imageProcessor.stopProcessing();
            imageProcessor = null;
        }
    }

    /** The screen went off: the camera stops streaming until resume. */
    public final void pause() {
        stop();
    }

    public final void resume() {
        if (!active) {
            start();
        }
    }
}
