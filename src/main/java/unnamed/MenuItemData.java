package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/**
 * One row of the side drawer. type picks the row layout (0 header, 1 subheader, 2 camera tag, 3 divider,
 * 4 navigation entry, 5 switch, 6 three-way toggle, 7 info text, 8 footer); the other fields fill it.
 * selected marks the current screen (or a switch that is on); highlighted draws the row on red.
 */
public final class MenuItemData {
    public int type;
    public String title;
    public String subtitle;
    public int iconRes;
    public Drawable secondaryIcon;
    public boolean selected;
    public boolean highlighted;
    public boolean enabled = true;
    public CompoundButton.OnCheckedChangeListener checkedListener;
    public CameraHost callback;
    public int toggleIndex;
}
