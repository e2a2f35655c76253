/*
 * Iterates all values of a SizedTree by combining two iterators. TreeIterator walks the nodes, and
 * NodeIterator walks the values within the current node. The tree's size, not the iterators,
 * decides when iteration ends. Removal is not supported.
 */
package unnamed;

import java.util.Iterator;

public final class ChainedIterator implements Iterator {

    public final TreeIterator treeIterator;
    public NodeIterator nodeIterator;
    public int remaining;

    public ChainedIterator(final SizedTree tree) {
        treeIterator = new TreeIterator(tree);
        final TreeNode root = treeIterator.nextNode();
        nodeIterator = new NodeIterator(root);
        // The countdown from tree.size is the only end condition used by hasNext.
        remaining = tree.size;
    }

    @Override
    public final boolean hasNext() {
        return remaining > 0;
    }

    @Override
    public final Object next() {
        // Moves to the next node once the current node's values run out.
        if (!nodeIterator.hasNext()) {
            final TreeNode root = treeIterator.nextNode();
            nodeIterator = new NodeIterator(root);
        }
        remaining--;
        return nodeIterator.nextValue();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
