/*
 * Extractor factory whose createExtractors call returns a one-element array holding a fresh
 * OffsetExtractor built from startTimeMs.
 */
package unnamed;

public final class DelayedCallback implements androidx.media3.extractor.ExtractorsFactory {

    public final long startTimeMs;

    public DelayedCallback(final long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    @Override
    public androidx.media3.extractor.Extractor[] createExtractors() {
        return new OffsetExtractor[]{new OffsetExtractor(startTimeMs)};
    }
}
