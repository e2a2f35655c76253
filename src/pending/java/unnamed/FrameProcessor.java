/*
 * Interface for creating a HashSegment from a SegmentConfig, and for merging, transforming and
 * recycling its HashEntry objects.
 */
package unnamed;

public interface FrameProcessor {
    HashSegment create(SegmentConfig s, int t);
    HashEntry merge(HashSegment s, HashEntry h1, HashEntry h2);
    HashEntry transform(HashSegment s, Object k, int h, HashEntry h2);
    void recycle(HashSegment s, HashEntry k, Object v);
}
