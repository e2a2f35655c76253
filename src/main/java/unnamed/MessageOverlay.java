package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The message shown over a camera tile's image (ImageLayout.showMessage): a grey frame with a
 * centred label, built on first use inside the tile and removed when an image arrives. scale is
 * the tile's UI scale (text shrinks below 1).
 */
public final class MessageOverlay {
    public final Context context;
    public final ViewGroup container;
    public final float scale;
    public FrameLayout frame;
    public TextView label;

    public MessageOverlay(Context context, ViewGroup container, float scale) {
        this.context = context;
        this.container = container;
        this.scale = scale;
    }
}
