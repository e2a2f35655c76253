package unnamed;

/** An audio frame with its 90 kHz PTS. */
public final class TimedFrame {
    public final long pts;
    public final byte[] data;

    public TimedFrame(long pts, byte[] data) {
        this.pts = pts;
        this.data = data;
    }
}
