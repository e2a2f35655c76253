package unnamed;

/** A local recording of one camera in the events list. */
public final class VideoListItem extends RecordingListItem {
    public final CameraSnapshotRecord record;
    public final CameraWrapper camera;

    public VideoListItem(CameraSnapshotRecord record, CameraWrapper camera) {
        this.record = record;
        this.camera = camera;
    }
}
