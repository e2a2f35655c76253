package unnamed;

/** A recording stored on this device, as an item of CameraFragment's timeline. */
public final class RecordingTimelineItem extends TimelineItem {
    public final CameraSnapshotRecord record;

    public RecordingTimelineItem(CameraSnapshotRecord record) {
        this.record = record;
    }

    @Override
    public final TimelineRecord createRequest(boolean audioOnly) {
        int flags = -1;
        if (!audioOnly && record.detection != null) {
            switch (record.detection) {
                case Person:
                case Face:
                    flags = NetworkUtils.toFlag(2);
                    break;
                case Pet:
                    flags = NetworkUtils.toFlag(4);
                    break;
                case Vehicle:
                    flags = NetworkUtils.toFlag(3);
                    break;
                default:
                    break;
            }
        }
        // The record's timestamp is its end (CameraFragment.seekToEvent).
        return new TimelineRecord(record.timestamp - record.durationMs, record.durationMs, record, flags);
    }

    @Override
    public final boolean isAudio() {
        return record.detection == MotionType.Audio;
    }

    @Override
    public final boolean isAiObject() {
        return record.detection == MotionType.Person || record.detection == MotionType.Vehicle;
    }
}
