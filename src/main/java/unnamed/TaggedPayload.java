/*
 * Pairs a one-byte tag with a ByteBuffer payload. An int tag is narrowed, so 300 becomes 44.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class TaggedPayload {
    public final byte tag;
    public final ByteBuffer payload;

    public TaggedPayload(int tag, ByteBuffer payload) {
        this.tag = (byte) tag;
        this.payload = payload;
    }

}
