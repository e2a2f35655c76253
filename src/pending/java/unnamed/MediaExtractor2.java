/*
 * Contract for a media extractor, with methods to bind an output, test input with sniff, read from
 * the input, seek and release.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public interface MediaExtractor2 {

    void init(ControllerApi extractorOutput);

    boolean sniff(ExtractorInput2 input) throws IOException;

    int read(ExtractorInput2 input, ReadOptions positionHolder) throws IOException;

    void seek(long position, long timeUs);

    void release();

    /**
     * By default no tracks are reported: an empty immutable Guava list is returned.
     */
    default List getTracks() {
        ImmutableIterator emptyIterator = ImmutableCollection2.EMPTY_ITERATOR;
        return com.google.common.collect.ImmutableList.of();
    }
}
