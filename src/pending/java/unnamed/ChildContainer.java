/*
 * Base layout node that keeps its children in an array, registers each one with a layout pass and
 * then finds or creates a widget group for each child.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ChildContainer extends LayoutNode
{
    public LayoutNode[] children;
    public int childCount;
    
    public ChildContainer() {
        // Starting array length; only the first childCount slots hold children.
        this.children = new LayoutNode[4];
        this.childCount = 0;
    }
    
    public final void collectWidgetGroups(final int n, final LayoutPass layoutPass, final ArrayList list) {
        for (int i = 0; i < this.childCount; ++i) {
            final LayoutNode child = this.children[i];
            final ArrayList widgets = layoutPass.widgets;
            // The linear contains check keeps each child in widgets only once.
            if (!widgets.contains(child)) {
                widgets.add(child);
            }
        }
        for (int j = 0; j < this.childCount; ++j) {
            ApiUtils.findOrCreateWidgetGroup(this.children[j], n, list, layoutPass);
        }
    }
    
    public void reset() {
    }
}
