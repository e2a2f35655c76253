package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Kind of a detected event. The ordinals are used as indexes (FrameDecoder's names and colours,
 * ServiceHub's per-type time stamps), so the order stays.
 */
public enum MotionType {
    Face(4), Person(2), Vehicle(3), Pet(6), Motion(0), Audio(1);

    public static final List<MotionType> ALL = Collections.unmodifiableList(Arrays.asList(values()));

    /** The event type code of the filters (EventTypes). */
    public final int code;

    MotionType(int code) {
        this.code = code;
    }

    /**
     * The events-list filter position of a type (EventLogTag.eventFilterNames, EventsListFragment's
     * eventFilter): 1 motion, 2 sound, 3 person (and face), 4 vehicle, 5 pet.
     */
    public static int typeOf(MotionType type) {
        switch (type) {
            case Motion:
                return 1;
            case Audio:
                return 2;
            case Face:
            case Person:
                return 3;
            case Vehicle:
                return 4;
            case Pet:
                return 5;
            default:
                return 0;
        }
    }
}
