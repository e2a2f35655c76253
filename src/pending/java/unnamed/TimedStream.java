/*
 * Stream positioned in microseconds that supports seeking, readiness and position queries, and
 * frame reads.
 */
package unnamed;

public interface TimedStream {
    void seekToUs(long positionUs);

    boolean isReady();

    long getPositionUs();

    long getBufferedPositionUs();

    boolean readData(Frame frame);
}
