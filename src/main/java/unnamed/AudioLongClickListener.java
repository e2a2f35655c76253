package unnamed;

import android.view.View;
import android.widget.Toast;

/**
 * Long press on a tile's audio button (ImageLayout binds kind 0 to the Listen button): shows the
 * button's label, the hint a long press gives for an icon-only button.
 */
public final class AudioLongClickListener implements View.OnLongClickListener {
    public final AudioPanel panel;
    public final byte kind;

    public AudioLongClickListener(AudioPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        CharSequence label = view.getContentDescription();
        if (label == null || label.length() == 0) {
            return false;
        }
        Toast.makeText(panel.context, label, Toast.LENGTH_SHORT).show();
        return true;
    }
}
