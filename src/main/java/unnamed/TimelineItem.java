package unnamed;

/**
 * One item on CameraFragment's timeline: a cloud event (PlaybackRequestFactory) or a recording
 * stored on this device (RecordingTimelineItem).
 */
public abstract class TimelineItem {
    /** The timeline record of the item; audio-only requests carry flags -1. */
    public abstract TimelineRecord createRequest(boolean audioOnly);

    public abstract boolean isAudio();

    public abstract boolean isAiObject();
}
