/*
 * Pairs a LayoutSource with media info wrapped from a SourceDescriptor, and returns each one
 * unchanged through its own getter.
 */
package unnamed;

public final class WrappedSource extends BaseMediaSource {
    public final LayoutSource source;
    public final Element2 sourceInfo;

    public WrappedSource(LayoutSource layoutSource, SourceDescriptor sourceDescriptor) {
        super();
        // A null descriptor is rejected with NullPointerException before any field is stored.
        sourceDescriptor.getClass();
        this.source = layoutSource;
        this.sourceInfo = BitReader2.wrap(sourceDescriptor);
    }

    @Override
    public final MediaCollection getMediaItem() {
        return this.sourceInfo;
    }

    @Override
    public final LayoutSource getSource() {
        return this.source;
    }
}
