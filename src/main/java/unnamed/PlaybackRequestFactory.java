/*
 * Wraps one CloudEvent and builds a TimelineRecord from its timestamp, duration and the event
 * itself, plus a flag value chosen from the event type's ordinal. It also reports whether the
 * event is audio, or an AI vehicle or person object, by comparing its type.
 */
package unnamed;

public final class PlaybackRequestFactory extends TimelineItem {
    public final CloudEvent segment;

    public PlaybackRequestFactory(CloudEvent segment) {
        this.segment = segment;
    }

    @Override
    public final TimelineRecord createRequest(boolean audioOnly) {
        int flags;
        // Mapped by the ordinal of the segment's kind.
        switch (segment.type.ordinal()) {
            // Reordering EventType constants changes this mapping; ordinals 2, 3, 4, 5 pass 2, 4,
            // 3, 5, so 3 and 4 are swapped.
            case 2:
                flags = NetworkUtils.toFlag(2);
                break;
            case 3:
                flags = NetworkUtils.toFlag(4);
                break;
            case 4:
                flags = NetworkUtils.toFlag(3);
                break;
            case 5:
                flags = NetworkUtils.toFlag(5);
                break;
            default:
                // Ordinals 0, 1 and any above 5 get no flag and fall back to -1.
                flags = -1;
                break;
        }
        // When audioOnly is true the record gets -1 whatever the type, so a type-3 event yields
        // toFlag(4) normally but -1 for audio-only.
        return new TimelineRecord(segment.timestamp, segment.duration, segment, audioOnly ? -1 : flags);
    }

    @Override
    public final boolean isAudio() {
        return segment.type == EventType.Audio;
    }

    @Override
    public final boolean isAiObject() {
        return segment.type == EventType.AiVehicle || segment.type == EventType.AiPerson;
    }
}
