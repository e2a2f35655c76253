/*
 * Static helpers that forward directly to ViewGroup's child drawing order lookup and its layout
 * suppression switch, adding no logic.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ViewGroupHelper
{
    public static int drawingOrderOf(final ViewGroup viewGroup, final int n) {
        return viewGroup.getChildDrawingOrder(n);
    }
    
    public static void setLayoutSuppressed(final ViewGroup viewGroup, final boolean b) {
        viewGroup.suppressLayout(b);
    }
}
