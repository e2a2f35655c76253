/*
 * Source that reports its format as a FormatFuture and its track type as an int.
 */
package unnamed;

public interface SampleSource {
    FormatFuture getFormat();

    int getTrackType();
}
