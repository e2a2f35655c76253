/*
 * Plain holder for one item's title and subtitle text views, icon and checkbox, all as mutable
 * public fields.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.github.angads25.filepicker.widget.MaterialCheckbox;

public final class ItemViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public MaterialCheckbox checkbox;
}
