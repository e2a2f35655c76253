package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a tree of TraceNode objects for the elements list and uses the items of stack as the
 * chain of open parents. addChild attaches a node under the last item of that chain. When the
 * chain is empty, addChild makes the node current instead. toString reports only the elements
 * list.
 */
public final class TraceTree {
    public TraceNode current;
    public TraceSpan root;
    public final NodeStack stack;
    public final ArrayList children;
    public final List elements;

    public TraceTree(TraceSource source, List input) {
        this.elements = input;

        this.stack = new NodeStack((byte) 2);
        this.children = new ArrayList();
    }

    public final void addChild(TraceNode child) {
        ArrayList list = this.stack.items;
        if (list.isEmpty()) {
            // With an empty stack, the node overwrites any earlier current.
            this.current = child;
            return;
        }

        if (!list.isEmpty()) {
            // The last stack item is taken as the parent of the new node.
            TraceNode currentParent = (TraceNode) CollectionUtils.last(list);
            currentParent.getClass();

            ArrayList children = currentParent.children;
            // A node's children list is created on its first child, so a node with no children
            // keeps null.
            if (children == null) {
                children = new ArrayList();
                currentParent.children = children;
            }
            children.add(child);
        } else {
            CrashTransportHelper.failNoSuchElement("Unable to peek an element into empty stack");
        }
    }

    @Override
    public final String toString() {
        return "Trace for " + this.elements;
    }
}
