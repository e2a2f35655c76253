package unnamed;

/**
 * The back reference a camera connection keeps to the cloud camera that built it, by kind (kind 2: the
 * WyzeCamera of a Wyze TUTK connection, set by CameraSessionTask kind 13). Nothing in the code calls back
 * through it yet.
 */
public final class BloomFilter {
    public final Object host;
    public final byte kind;

    public BloomFilter(Object host, byte kind) {
        this.host = host;
        this.kind = kind;
    }
}
