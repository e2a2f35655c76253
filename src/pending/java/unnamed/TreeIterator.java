/*
 * Walks the leaves of a binary tree from left to right. Kind 0 walks ConcatNode/LeafNode trees
 * using a Stack, and kind 1 walks RopeNode3 ropes with ComparatorBase leaves using an ArrayDeque.
 * The constructors push each node down the left spine and keep the leftmost leaf pending. Each
 * next call returns the pending leaf, then pops a node, takes its right child and descends left
 * again, skipping leaves whose size is zero.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Stack;

public final class TreeIterator implements Iterator {
    public final byte kind;

    public final AbstractCollection stack;
    public Iterable nextNode;

    public TreeIterator(ByteNode node) {
        this.kind = 0;
        this.stack = new Stack();
        while (node instanceof ConcatNode) {
            ConcatNode concat = (ConcatNode) node;
            ((Stack) this.stack).push(concat);
            node = concat.left;
        }
        // This first leaf is kept even if it is empty; only later leaves are checked for zero
        // length.
        this.nextNode = (LeafNode) node;
    }

    public TreeIterator(ByteString3 root) {
        this.kind = 1;
        if (root instanceof RopeNode3) {
            RopeNode3 rope = (RopeNode3) root;
            // The deque's initial capacity comes from the rope's depth field.
            this.stack = new ArrayDeque(rope.depth);
            ((ArrayDeque) this.stack).push(rope);
            ByteString3 child = rope.left;
            while (child instanceof RopeNode3) {
                rope = (RopeNode3) child;
                ((ArrayDeque) this.stack).push(rope);
                child = rope.left;
            }
            this.nextNode = (ComparatorBase) child;
        } else {
            // A root that is not a rope is a single leaf, so there is no stack; nextTerminal's
            // loop checks for the null deque before popping.
            this.stack = null;
            this.nextNode = (ComparatorBase) root;
        }
    }

    public final LeafNode nextLeaf() {
        LeafNode result;
        Stack s = (Stack) this.stack;
        LeafNode currentNode = (LeafNode) this.nextNode;
        LeafNode next = null;
        // Calling next with nothing pending calls ErrorLog.fail and then returns null.
        if (currentNode == null) {
            ErrorLog.fail();
            result = null;
        } else {
            while (!s.isEmpty()) {
                ByteNode node;
                // For Concat(Concat(A,B),C), the constructor pushes both concats and leaves A
                // pending. Popping the inner concat gives B, popping the root gives C, and the
                // empty stack then leaves nothing pending.
                for (node = ((ConcatNode) s.pop()).right; node instanceof ConcatNode; node = ((ConcatNode) node).left) {
                    s.push((ConcatNode) node);
                }
                LeafNode candidate = (LeafNode) node;
                if (candidate.bytes.length != 0) {
                    next = candidate;
                    break;
                }
            }
            this.nextNode = next;
            result = currentNode;
        }
        return result;
    }

    public final ComparatorBase nextTerminal() {
        ArrayDeque deque = (ArrayDeque) this.stack;
        ComparatorBase currentNode = (ComparatorBase) this.nextNode;
        ComparatorBase next = null;
        // As in nextLeaf, an exhausted iterator calls ErrorLog.fail, and the null currentNode is
        // what gets returned.
        if (currentNode == null) {
            ErrorLog.fail();
        } else {
            while (deque != null && !deque.isEmpty()) {
                ByteString3 child;
                for (child = ((RopeNode3) deque.pop()).right; child instanceof RopeNode3; child = ((RopeNode3) child).left) {
                    deque.push((RopeNode3) child);
                }
                ComparatorBase candidate = (ComparatorBase) child;
                if (candidate.size() != 0) {
                    next = candidate;
                    break;
                }
            }
            this.nextNode = next;
        }
        // The node returned is the one pending on entry; the search above only sets up the
        // following call.
        return currentNode;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return ((LeafNode) this.nextNode) != null;
            default:
                return ((ComparatorBase) this.nextNode) != null;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                return nextLeaf();
            default:
                return nextTerminal();
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
