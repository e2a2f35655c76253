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

    /** The event filter value of a type (EventLogTag.eventFilterIcons). */
    public static int typeOf(MotionType type) {
        return EventTypes.valueFor(type.code);
    }
}
