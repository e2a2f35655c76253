package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * The PTZ label holder of a camera tile (ImageLayout.mPtzControl), made once per tile from its
 * root view. ImageLayout hides the label when a camera is bound and dims it with the controls;
 * label stays null until a label view is set.
 */
public final class ViewPopup {
    public final View rootView;
    public TextView label;

    public ViewPopup(View rootView) {
        this.rootView = rootView;
    }
}
