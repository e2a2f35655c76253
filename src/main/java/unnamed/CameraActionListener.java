package unnamed;

import android.view.View;

/**
 * A camera tile's live, record and audio action listeners (ImageLayout.setCameraSource hands the
 * three on to the tile's PTZ panel, whose buttons and ImageLayoutClickListener forward their
 * clicks here).
 */
public interface CameraActionListener {
    void onClick(View v);
}
