/*
 * Gives a track count, the samples at a time in microseconds, and the sample time for each index.
 */
package unnamed;

import java.util.ArrayList;

public interface TrackSampleSource {
    int getTrackCount();

    ArrayList getSamplesAt(long timeUs);

    long getSampleTime(int index);
}
