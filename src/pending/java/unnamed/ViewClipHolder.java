/*
 * Holds the clip owner given at construction and a clip rectangle that stays null until it is
 * assigned.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

public final class ViewClipHolder extends HolderBase {

    static { new PointF(2.0F, 2.0F); }

    public final ClipOwner owner;

    public Rect clipRect = null;

    public ViewClipHolder(ClipOwner owner) {
        this.owner = owner;
    }
}
