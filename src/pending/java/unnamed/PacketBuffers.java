/*
 * Runs data through a chain of nodes. The caller's buffer feeds the first node, and each node's
 * output buffer feeds the next one. pump keeps sweeping the chain until a full pass moves nothing,
 * so a single call drains as much as the chain will take. bufferNodes and buffers are parallel,
 * and entry i of one belongs to entry i of the other, so they must have the same length. Two
 * instances are equal when their source lists hold the same elements by identity, in the same
 * order.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class PacketBuffers {
    public final ImmutableObjectArrayList source;
    public final ArrayList bufferNodes = new ArrayList();
    public ByteBuffer[] buffers = new ByteBuffer[0];
    public boolean finished;

    public PacketBuffers(ImmutableObjectArrayList source) {
        this.source = source;
    }

    public final int getLastIndex() {
        return this.buffers.length - 1;
    }

    public final void pump(ByteBuffer drainProbe) {
        boolean progressed = true;
        while (progressed) {
            progressed = false;
            int n = getLastIndex();
            for (int i = 0; i <= n; i++) {
                // A node is fed only after its previous output has been fully taken by the next
                // stage.
                if (!buffers[i].hasRemaining()) {
                    NativeBufferHandler node = (NativeBufferHandler) bufferNodes.get(i);
                    if (node.isFinished()) {
                        // A finished node whose output is drained asks the next node to flush. The
                        // last node has no successor, so it is skipped.
                        if (!buffers[i].hasRemaining() && i < getLastIndex()) {
                            ((NativeBufferHandler) bufferNodes.get(i + 1)).flush();
                        }
                    } else {
                        ByteBuffer source;
                        // Each later node reads its predecessor's output. The first node reads the
                        // caller's buffer while that buffer still has bytes, and a shared empty
                        // buffer after that.
                        if (i > 0) {
                            source = buffers[i - 1];
                        } else if (drainProbe.hasRemaining()) {
                            source = drainProbe;
                        } else {
                            source = NativeBufferHandler.EMPTY_BUFFER;
                        }
                        long before = source.remaining();
                        node.setBuffer(source);
                        buffers[i] = node.getBuffer();
                        // A step counts as progress if it consumed input or left output waiting.
                        // For example, 100 bytes remaining before and 40 after counts, so another
                        // sweep follows.
                        boolean produced = (before - (long) source.remaining()) > 0L || buffers[i].hasRemaining();
                        progressed |= produced;
                    }
                }
            }
        }
    }

    public final boolean isComplete() {
        // Complete only once finished is set, the last node reports finished, and all of its
        // output has been read.
        return finished && ((NativeBufferHandler) bufferNodes.get(getLastIndex())).isFinished() && !buffers[getLastIndex()].hasRemaining();
    }

    public final boolean hasNodes() {
        return !bufferNodes.isEmpty();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PacketBuffers)) return false;
        ImmutableObjectArrayList otherList = ((PacketBuffers) other).source;
        ImmutableObjectArrayList thisList = source;
        if (thisList.length != otherList.length) return false;
        for (int i = 0; i < thisList.length; i++) {
            if (thisList.get(i) != otherList.get(i)) return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return source.hashCode();
    }
}
