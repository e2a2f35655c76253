package unnamed;

/**
 * Event type codes of the event filters (EventLogTag): 0 motion, 1 sound, 2 person, 3 vehicle,
 * 4 face, 5 doorbell, 6 pet. A filter value is the code plus one, so 0 stays "all events".
 */
public final class EventTypes {
    private EventTypes() {
    }

    public static int valueFor(int code) {
        return code + 1;
    }
}
