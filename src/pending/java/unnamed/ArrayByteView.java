/*
 * Fixed-length byte view over a backing array, reporting a size of 47 and offering a
 * bounds-checked byteAt and an unchecked unsafeByteAt.
 */
package unnamed;

public final class ArrayByteView extends ByteArrayBase {
    // The view always covers exactly 47 bytes.
    @Override
    public final byte byteAt(int i) {
        // One test covers both bounds: the OR is negative when i is negative or when i is 47 or
        // more. For i = 47 it gives -1 | 47, which is -1.
        if (((47 - (i + 1)) | i) < 0) {
            if (i < 0) {
                throw new ArrayIndexOutOfBoundsException(IndexMessages.describe(i, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(ProtocolUtils.describeRange(i, "Index > length: ", ", 47"));
        }
        return this.bytes[i];
    }

    @Override
    public final byte unsafeByteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public final int size() {
        return 47;
    }

    public ArrayByteView(byte[] bs) {
        super(bs);
    }
}
