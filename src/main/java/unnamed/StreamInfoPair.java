package unnamed;

/** The tracks an RTSP session set up: first the video track, second the audio track (either may be null). */
public final class StreamInfoPair {
    public final Object first;
    public final Object second;

    public StreamInfoPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
