/*
 * Declares a sink that records text with a long start time, can be closed, and describes itself as
 * a string.
 */
package unnamed;

public interface Recorder {

    void record(long startTimeUs, String text);

    void close();

    String describe();

}
