/*
 * Listener told of computed paths together with their context and a float origin.
 */
package unnamed;

import java.util.List;

public interface PathLayoutListener {
    void onPathsComputed(List paths, PathContext context, float originX, float originY);
}
