/*
 * Wraps an ImageExtractor set up for either PNG or BMP images and forwards init, sniff, read and
 * seek to it unchanged. The extractor is chosen once in the constructor from type, and release
 * does nothing.
 */
package unnamed;

import java.io.IOException;

public final class ImageExtractorWrapper implements ContainerExtractor {
    // 1 selects PNG, any other value BMP
    public final byte type;
    public final ImageExtractor extractor;

    /**
     * Every value other than 1, including 0, gets the BMP extractor.
     */
    public ImageExtractorWrapper(byte type) {
        this.type = type;
        if (type == 1) {
            this.extractor = new ImageExtractor(35152, 2, "image/png");
        } else {
            this.extractor = new ImageExtractor(16973, 2, "image/bmp");
        }
    }

    private void releaseBmp() {}

    private void releasePng() {}

    @Override
    public void init(ExtractorSink output) {
        this.extractor.init(output);
    }

    @Override
    public int read(ExtractorInput3 input, ReadOptions output) throws IOException {
        return this.extractor.read(input, output);
    }

    @Override
    public void release() {
    }

    @Override
    public boolean sniff(ExtractorInput3 input) throws IOException {
        return this.extractor.sniff(input);
    }

    @Override
    public void seek(long position, long timeUs) {
        this.extractor.seek(position, timeUs);
    }
}
