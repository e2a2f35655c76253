package unnamed;

import java.util.Arrays;

/**
 * Base of the RTP depacketisers: keeps the pieces of one fragmented unit (fragments[0] is the
 * start piece, fragmentIndex the last piece stored, fragmentBytes their total size) until its end
 * packet arrives.
 */
public abstract class BaseDepacketizer {
    public Object fragments;
    public int fragmentIndex;
    public int fragmentBytes;

    public BaseDepacketizer(byte mode) {
        this.fragments = new byte[1024][];
    }

    /** Takes one RTP payload; returns a whole frame when marker ends it, else null. */
    public abstract byte[] depacketize(int length, boolean marker, byte[] packet);

    public abstract void reset();

    public final void releaseFragments() {
        Arrays.fill((byte[][]) this.fragments, null);
        this.fragmentIndex = 0;
        this.fragmentBytes = 0;
    }
}
