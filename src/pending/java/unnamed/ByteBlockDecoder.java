/*
 * Wraps, in a one-element list from ListFactory.of, the result of ArrayUtils.slice called with 0,
 * entryIndex and the given block.
 */
package unnamed;

import java.util.List;

public final class ByteBlockDecoder extends ListMerger {
    public final byte kind;

    public ByteBlockDecoder(byte decoderKind) {
        this.kind = decoderKind;
    }

    @Override
    public final List processBlock(int entryIndex, byte[] byteBlock) {
        switch (this.kind) {
            case 0:
                return ListFactory.of(ArrayUtils.slice(0, entryIndex, byteBlock));
            default:
                return ListFactory.of(ArrayUtils.slice(0, entryIndex, byteBlock));
        }
    }
}
