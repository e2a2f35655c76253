/*
 * Contract for reading samples from a SampleInput and hearing about samples and seeks.
 */
package unnamed;

import java.io.IOException;

public interface MediaSink {

    boolean readSample(SampleInput input, long limit) throws IOException;

    void onSample(int length, long size);

    void onSeek(long l);

}
