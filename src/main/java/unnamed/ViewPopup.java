package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;

/**
 * The sensor label of a camera tile (ImageLayout.mPtzControl), made once per tile from its root
 * view: CallbackTask kind 26 looks the label (txt_sensors) up on the first reading and lists the
 * readings in it; values maps a sensor name to its text and the time it came. ImageLayout hides
 * the label when a camera is bound and dims it with the controls.
 */
public final class ViewPopup {
    public View rootView;
    public TextView label;
    public final LinkedHashMap values = new LinkedHashMap();

    public ViewPopup(View rootView) {
        this.rootView = rootView;
    }
}
