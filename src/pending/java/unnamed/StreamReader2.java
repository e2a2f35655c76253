/*
 * Reads samples from an input, gives a seek map, and seeks to a time in microseconds.
 */
package unnamed;

import java.io.IOException;

public interface StreamReader2 {

  SeekMap getMetadata();

  void seekTo(long timeUs);

  long readSample(ExtractorInput input) throws IOException;

}
