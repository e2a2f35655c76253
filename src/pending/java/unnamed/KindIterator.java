/*
 * Iterates the source's nodes, yielding each node itself when kind is 0 and otherwise that node's
 * key.
 */
package unnamed;

public final class KindIterator extends BaseIterator {
    public final byte kind;

    public KindIterator(SourceNode sourceNode, byte b) {
        super(sourceNode, (byte) 0);
        this.kind = b;
    }

    @Override // unnamed.BaseIterator
    public final Object next() {
        byte b = this.kind;
        if (b == 0) {
            return nextNode();
        }
        return nextNode().key;
    }
}
