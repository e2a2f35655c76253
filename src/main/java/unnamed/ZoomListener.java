package unnamed;

import com.selsavo.ui.widget.ZoomControl;

/** Ties a ZoomControl to the PtzControls that send its zoom commands. */
public final class ZoomListener {
    public final PtzControls ptzControls;
    public final ZoomControl zoomControl;

    public ZoomListener(PtzControls ptzControls, ZoomControl zoomControl) {
        this.ptzControls = ptzControls;
        this.zoomControl = zoomControl;
    }
}
