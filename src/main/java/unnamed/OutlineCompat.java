/*
 * Static helper that sets an outline's shape from a convex path.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineCompat {
    public static void setConvexOutline(final Outline outline, final Path path) {
        outline.setConvexPath(path);
    }
}
