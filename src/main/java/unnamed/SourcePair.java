/*
 * Pairs a cloud event source with a camera wrapper sink; a null sink throws NullPointerException
 * at construction, while a null source is accepted.
 */
package unnamed;

public final class SourcePair extends RecordingListItem {
    public final CloudEvent source;
    public final CameraWrapper sink;

    public SourcePair(CloudEvent source, CameraWrapper sink) {
        super();
        sink.getClass();
        this.source = source;
        this.sink = sink;
    }
}
