/*
 * Captures a ViewNodeInfo for a view and its runtime class's canonical name, which Java gives as
 * null for anonymous or local classes.
 */
package unnamed;

import android.view.View;

public final class ViewSnapshot {
    public final ViewNodeInfo viewInfo;
    public final String className;

    public ViewSnapshot(View view) {
        this.viewInfo = new ViewNodeInfo(view);
        this.className = view.getClass().getCanonicalName();
    }
}
